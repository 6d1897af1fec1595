/*
 * Checks the path from the menu's Start button through GameIntro to MainActivity, and when the
 * intro starts AdSplash. launchIntro builds a fresh GameIntro each time and polls briefly for
 * whatever its timer starts, then cancels the timer. The ad test steers the outcome through the
 * gamead_notshow_counter preference, the static GameAd fields and an ad file. tearDown resets the
 * static fields and deletes the file so later tests see no ad.
 */
package com.obvelin.game.fight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Start, the intro (with the ad splash every third launch when an ad image is ready), the game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameStartTest {
	private File adImage;

	@Before
	public void setUp() {
		GameScreens.begin();
	}

	@After
	public void tearDown() {
		if (adImage != null) {
			adImage.delete();
		}
		// These statics outlive the test and are reset even when the ad test fails partway.
		GameAd.shownGameId = -1;
		GameAd.showGameUrl = "";
	}

	@Test
	public void startOpensTheIntroAndATapOpensTheGameScreen() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.start_game).performClick();
		GameIntro intro = GameScreens.next(menu, GameIntro.class);
		intro.findViewById(R.id.game_intro).performClick();
		// Tapping the intro must finish it as well as start the game screen.
		assertTrue(intro.isFinishing());
		MainActivity game = GameScreens.next(intro, MainActivity.class);
		assertNotNull(game.findViewById(R.id.gameview));
		// The gameView field must be the very view inflated under R.id.gameview.
		assertTrue(game.gameView == game.findViewById(R.id.gameview));
	}

	@Test
	public void theAdSplashComesEveryThirdLaunchOnlyWithAnAdImage() throws Exception {
		// due launch, no image: nothing scheduled, the counter keeps climbing
		SLDemoApplication.ratePreferences.edit().putInt("gamead_notshow_counter", 2).commit();
		assertNull(launchIntro());
		// Worked case: the counter is at 2 with no image present, the launch starts nothing and
		// the counter reads 3 afterwards.
		assertEquals(3, SLDemoApplication.ratePreferences.getInt("gamead_notshow_counter", -1));

		GameAd.shownGameId = 7;
		GameAd.showGameUrl = "market://details?id=com.example.seven";
		adImage = new File(GameAd.getAdFilePath(7));
		adImage.getParentFile().mkdirs();
		// One byte is enough: the file only has to exist at the path GameAd gives for id 7.
		try (FileOutputStream out = new FileOutputStream(adImage)) {
			out.write(1);
		}
		// From 0, the first two launches start nothing and the third starts AdSplash. Afterwards
		// the counter reads 0 again.
		SLDemoApplication.ratePreferences.edit().putInt("gamead_notshow_counter", 0).commit();
		assertNull("first launch", launchIntro());
		assertNull("second launch", launchIntro());
		Intent splash = launchIntro();
		assertNotNull("third launch", splash);
		assertEquals(AdSplash.class.getName(), splash.getComponent().getClassName());
		// The default true makes a missing extra fail, so the splash must carry false explicitly.
		assertFalse(splash.getBooleanExtra("Dialog_is_exit", true));
		assertEquals(0, SLDemoApplication.ratePreferences.getInt("gamead_notshow_counter", -1));
	}

	/** Opens the intro and returns the activity its timer started within 1.5 s, or null. */
	private Intent launchIntro() throws InterruptedException {
		GameIntro intro = Robolectric.buildActivity(GameIntro.class).setup().get();
		Intent started = null;
		// 30 polls × 50 ms give the intro's timer 1.5 s, and each idle() lets a start it posted
		// run.
		for (int i = 0; i < 30 && started == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(intro).getNextStartedActivity();
		}
		// Cancelling stops the timer from starting an activity after this launch is done, which
		// would show up in the next launch's result.
		intro.timer.cancel();
		return started;
	}
}
