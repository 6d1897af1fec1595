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
		int state = msg.getData().getInt("STATE");

		// a non-negative result is the final score; -100 and -1 are state
		// signals from the game thread
		if (state == -100) {
			gameView.mainActivity.showBottomAd(false);
			gameView.mainActivity.showBottomAd(false);
			gameView.running = false;
		} else if (state == -1) {
			gameView.mainActivity.showTopAd(false);
			gameView.mainActivity.showBottomAd(true);
		} else if (state >= 0) {
			Intent intent = new Intent(gameView.context, GameOver.class);
			intent.putExtra("score", state);
			gameView.context.startActivity(intent);
			gameView.mainActivity.finish();
		}
	}
}
