/*
 * Button handler that only dismisses its dialog; dismissing still fires any OnDismissListener set
 * on that dialog.
 */
package com.obvelin.game.fight2;

import android.content.DialogInterface;

final class GameOverCloseListener implements DialogInterface.OnClickListener
{
	private GameOver gameOver;
	
	GameOverCloseListener(GameOver gameOverActivity) {
		gameOver = gameOverActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

}
