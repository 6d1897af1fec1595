package com.obvelin.game.fight2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Shared steps of the game tests: the screens as the app opens them. */
public final class GameScreens {
	/** SLDemoApplication.finalize() recycles the shared art of the running app, so earlier Applications stay reachable. */
	private static final List<Object> APPS = new ArrayList<>();

	/**
	 * Private, so the class holds only static steps.
	 */
	private GameScreens() {
	}

	/** Every test calls this first (tests of all packages): keeps its Application reachable. */
	public static void begin() {
		// Added for every test and never removed, so the list grows over the whole run.
		APPS.add(RuntimeEnvironment.getApplication());
		// A default MediaInfo for any data source lets sounds the app plays start under
		// Robolectric without registering each one.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
	}

	/** Creates the activity that {@code from} started last, checking it is {@code type}. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity gives null when nothing was started, so a missing start fails
		// here with a NullPointerException.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() runs the lifecycle through resume and makes the window visible, so its views are
		// ready to click.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Menu, Start, the intro, a tap: the game screen. */
	static MainActivity openGame() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.start_game).performClick();
		GameIntro intro = next(menu, GameIntro.class);
		intro.findViewById(R.id.game_intro).performClick();
		return next(intro, MainActivity.class);
	}
}
