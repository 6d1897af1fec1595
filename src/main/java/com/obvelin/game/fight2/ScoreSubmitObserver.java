package com.obvelin.game.fight2;

import android.app.AlertDialog;
import android.util.Log;

import com.scoreloop.client.android.core.d.b;
import com.scoreloop.client.android.core.d.z;

final class ScoreSubmitObserver implements b
{
	private GameOver gameOver;
	
	ScoreSubmitObserver(GameOver gameOverActivity) {
		gameOver = gameOverActivity;	
	}

	@Override
	public final void a(z arg0)
	{
		Log.v("Bubble", "ScoreSubmitObserver(): ok");
		GameOver.dismissProgressDialog(gameOver);
	}

	@Override
	public final void a(Exception arg0)
	{
		String message = "Network error, submit failed!";

		new AlertDialog.Builder(gameOver)
		  .setMessage(message)
		  .setTitle("Error")
		  .setPositiveButton("Ok", 
			  new ErrorDialogCloseListener(gameOver))
		  .create()
		  .show();
		
		GameOver.dismissProgressDialog(gameOver);
	}
	
}
