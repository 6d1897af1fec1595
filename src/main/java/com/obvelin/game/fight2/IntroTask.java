/*
 * Timer task that opens AdSplash from the intro with Dialog_is_exit false, then cancels the
 * intro's timer so no further runs are scheduled.
 */
package com.obvelin.game.fight2;

import android.content.Intent;

import java.util.TimerTask;

final class IntroTask extends TimerTask {

	private GameIntro intro;
	
	IntroTask(GameIntro gameIntro) {
		intro = gameIntro;
	}
	
	@Override
	public final void run() {
		Intent intent = new Intent();
		intent.setClass(intro, AdSplash.class);
		intent.putExtra("Dialog_is_exit", false);
		intro.startActivity(intent);
		intro.timer.cancel();
	}

}
