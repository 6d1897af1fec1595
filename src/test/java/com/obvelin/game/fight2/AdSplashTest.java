/*
 * Robolectric tests of the ad splash opened from the menu. The first taps Exit, checks the menu
 * finishes and started AdSplash, builds the splash from that captured intent, taps its background
 * and expects a store search, the splash finishing and the process killed. The second runs a
 * non-exit splash's countdown task by hand and checks it finishes while the process lives, then
 * opens a splash through Back and closes it with its button.
 */
package com.obvelin.game.fight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** Exit or Back in the menu opens the ad splash; with no promoted image (no server here) it offers the store link. */
@RunWith(RobolectricTestRunner.class)
public class AdSplashTest {
	@Before
	public void keepApplication() {
		GameScreens.begin();
	}


	private static Intent splashIntent(MenuActivity menu) {
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// Checking the target here makes a wrong activity fail before the splash is built from the
		// intent.
		assertEquals(AdSplash.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void exitOpensTheSplashWhoseTapOpensTheStoreAndEndsTheProcess() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.exit).performClick();
		assertTrue(menu.isFinishing());
		AdSplash splash = Robolectric.buildActivity(AdSplash.class, splashIntent(menu)).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_download).getVisibility());

		splash.findViewById(R.id.ad_splash_layout).performClick();
		Intent store = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:\"ExampleStudio\"", store.getDataString());
		assertTrue(splash.isFinishing());
		assertTrue("exit mode ends the process", ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void countdownAndCloseButtonCloseTheSplash() {
		// As GameIntro schedules it: not exit mode, so the process stays.
		AdSplash timed = Robolectric.buildActivity(AdSplash.class,
				new Intent().putExtra("Dialog_is_exit", false)).setup().get();
		TimerTask countdown = ReflectionHelpers.getField(timed, "countdownTask");
		// cancel returns true only for a task scheduled and not yet run, so it proves the
		// scheduling and keeps the real timer from firing later.
		assertTrue("the countdown is scheduled", countdown.cancel());
		countdown.run(); // its tick, as the timer thread runs it
		// Idling runs whatever the tick queued on the main thread before the finish check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(timed.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// True means the menu handled Back itself, which here starts the splash as Exit does.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Built from the intent Back started, so this splash is in exit mode and its close ends
		// the process.
		AdSplash splash = Robolectric.buildActivity(AdSplash.class, splashIntent(menu)).setup().get();
		splash.findViewById(R.id.btn_close).performClick();
		assertTrue(splash.isFinishing());
		assertTrue("exit mode ends the process", ShadowProcess.wasKilled(Process.myPid()));
	}
}
