/*
 * Receives the result of a score submission request and closes GameOver's progress dialog either
 * way. On failure it first shows an error alert whose Ok button only dismisses that alert.
 */
package com.obvelin.game.fight2;

import android.app.AlertDialog;
import android.util.Log;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;

final class ScoreSubmitObserver implements RequestControllerObserver
{
	private GameOver gameOver;
	
	ScoreSubmitObserver(GameOver gameOverActivity) {
		gameOver = gameOverActivity;	
	}

	@Override
	public final void onSuccess(RequestController controller)
	{
		Log.v("Bubble", "ScoreSubmitObserver(): ok");
		GameOver.dismissProgressDialog(gameOver);
	}

	@Override
	public final void onFailure(Exception exception)
	{
		String message = "Network error, submit failed!";

		new AlertDialog.Builder(gameOver)
		  .setMessage(message)
		  .setTitle("Error")
		  .setPositiveButton("Ok", 
			  new ErrorDialogCloseListener(gameOver))
		  .create()
		  .show();
		
		// The progress dialog is closed after the alert appears, so it does not stay open after a
		// failed submission.
		GameOver.dismissProgressDialog(gameOver);
	}
	
}
