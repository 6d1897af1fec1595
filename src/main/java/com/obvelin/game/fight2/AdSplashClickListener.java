/*
 * Click handler for the ad splash: each click records a game show through GameAd, then finishes
 * the splash activity.
 */
package com.obvelin.game.fight2;

import android.view.View;

/**
 * Handle the click event
 * */
final class AdSplashClickListener implements View.OnClickListener {
	private AdSplash splash;

	AdSplashClickListener(AdSplash splash) {
		this.splash = splash;
	}

	@Override
	public final void onClick(View v) {
		GameAd.recordShowGame();
		this.splash.finish();
	}
}
