package com.obvelin.game.fight2;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer Task that notifies the splash handler when the timer counts down
 * */
final class AdSplashTimerTask extends TimerTask {
	private AdSplash splash;

	AdSplashTimerTask(AdSplash splash) {
		this.splash = splash;
	}

	@Override
	public final void run() {
		// Runs on the timer thread, so it hands off to the handler, which finishes the splash on
		// its own thread.
		Message message = new Message();
		message.what = 1;

		this.splash.handler.sendMessage(message);
	}
}
