/*
 * Dialog button handler that ends the current game by calling setGameOver on MainActivity's game
 * view.
 */
package com.obvelin.game.fight2;

import android.content.DialogInterface;

final class QuitButtonListener implements DialogInterface.OnClickListener
{
	private MainActivity activity;

	QuitButtonListener(MainActivity mainActivity)
	{
		super();
		activity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.gameView.setGameOver();
	}
}
