package com.obvelin.game.fight2;

import android.os.Handler;
import android.os.Message;

/**
 * Handle the Timer Task event
 * */
final class AdSplashHandler extends Handler {
	private AdSplash splash;

	AdSplashHandler(AdSplash splash) {
		this.splash = splash;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Timer ticks are ignored while the splash is not in the foreground.
		if (this.splash.inForeground) {
			this.splash.finish();
		}
	}
}
