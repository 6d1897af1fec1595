/*
 * Runs whenever the dialog closes, by any means: it calls GameOver.markRated with the activity and
 * then finishes that activity.
 */
package com.obvelin.game.fight2;

import android.content.DialogInterface;

final class GameOverDismissListener implements DialogInterface.OnDismissListener
{
	private GameOver gameOver;
	
	GameOverDismissListener(GameOver gameOverActivity) {
		gameOver = gameOverActivity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
        GameOver.markRated(gameOver);
        gameOver.finish();
	}

}
