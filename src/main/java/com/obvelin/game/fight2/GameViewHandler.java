package com.obvelin.game.fight2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * The handler that handles the messages sent by the game thread on the UI
 * thread.
 * */
final class GameViewHandler extends Handler {
	private GameView gameView;

	GameViewHandler(GameView gameView) {
		this.gameView = gameView;
	}

	@Override
	public final void handleMessage(Message msg) {
		// get the game result after the run from the bundle
		int scrollSteps = msg.getData().getInt("STATE");

		// a non-negative result is the final score; -100 and -1 are state
		// signals from the game thread
		if (scrollSteps == -100) {
			gameView.mainActivity.showBottomAd(false);
			gameView.mainActivity.showBottomAd(false);
			gameView.running = false;
		} else if (scrollSteps == -1) {
			gameView.mainActivity.showTopAd(false);
			gameView.mainActivity.showBottomAd(true);
		} else if (scrollSteps >= 0) {
			Intent intent = new Intent(gameView.context, GameOver.class);
			intent.putExtra("score", scrollSteps);
			gameView.context.startActivity(intent);
			gameView.mainActivity.finish();
		}
	}
}
