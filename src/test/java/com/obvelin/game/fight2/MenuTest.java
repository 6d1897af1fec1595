/*
 * Starts MenuActivity with Robolectric and checks it from the user's side. It checks the five
 * labelled buttons, the banner, and Scoreloop being set up. It checks that settings changed in
 * Prefs are saved and reach the shared sound engine, and that Share starts a chooser for the store
 * link. Before each test, GameScreens.begin keeps the Application reachable. The Application's
 * static art and engine are read directly.
 */
package com.obvelin.game.fight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.scoreloop.android.coreui.ScoreloopManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

/** Start on the menu, settings and share, from the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Before
	public void keepApplication() {
		GameScreens.begin();
	}


	private MenuActivity startMenu() {
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	@Test
	public void appStartsOnMenuWithButtonsBannerAndScoreloop() {
		// These statics are set by the Application before any activity is built.
		assertNotNull("the Application loads its art", SLDemoApplication.backgroundImage);
		assertNotNull("and its sound engine", SLDemoApplication.engine);
		MenuActivity menu = startMenu();
		// ids and words are parallel arrays: the i-th button must show the i-th word and have a
		// click listener.
		int[] ids = { R.id.start_game, R.id.score_board, R.id.setting, R.id.exit, R.id.btn_share };
		String[] words = { "Start", "Scores", "Settings", "Exit", "Share" };
		for (int i = 0; i < ids.length; i++) {
			Button button = (Button) menu.findViewById(ids[i]);
			assertEquals(words[i], button.getText().toString());
			assertTrue(button.hasOnClickListeners());
		}
		// ad_layout must hold exactly one child.
		assertEquals("a banner", 1, ((LinearLayout) menu.findViewById(R.id.ad_layout)).getChildCount());
		ScoreloopManager.sync(); // throws when the menu did not initialise Scoreloop
	}

	@Test
	public void settingsAreStoredReadBackAndHandedToTheEngine() {
		MenuActivity menu = startMenu();
		menu.findViewById(R.id.setting).performClick();
		Intent toPrefs = Shadows.shadowOf(menu).getNextStartedActivity();
		assertEquals(Prefs.class.getName(), toPrefs.getComponent().getClassName());

		// Prefs is built from the intent the menu started, as the app would open it.
		Prefs prefs = Robolectric.buildActivity(Prefs.class, toPrefs).setup().get();
		int[] boxes = { R.id.options_vibrate_checkbox, R.id.options_sounds_checkbox, R.id.options_sounds_effect };
		// Each box must start checked, and a single click turns it off.
		for (int id : boxes) {
			CheckBox box = (CheckBox) prefs.findViewById(id);
			assertTrue("every option starts on", box.isChecked());
			box.performClick();
		}
		// A second Prefs built without that intent reads what was stored, so all boxes unchecked
		// shows each click was saved.
		Prefs again = Robolectric.buildActivity(Prefs.class).setup().get();
		for (int id : boxes) {
			assertFalse("each change is stored", ((CheckBox) again.findViewById(id)).isChecked());
		}

		// Only create() runs on MainActivity, and the checks below expect the engine to follow the
		// stored settings after that.
		Robolectric.buildActivity(MainActivity.class).create();
		// The engine's private soundPool is read so its shadow can report which sounds were
		// played.
		ShadowSoundPool pool = Shadows.shadowOf((SoundPool) ReflectionHelpers.getField(SLDemoApplication.engine, "soundPool"));
		pool.clearPlayed(); // the menu's click sound
		// With effects and vibration off, neither call may play press_btn or start the vibrator.
		// idle() runs anything these calls posted before the checks.
		SLDemoApplication.engine.playEffect(5);
		SLDemoApplication.engine.vibrate();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertFalse("effects off reach the engine", pool.wasResourcePlayed(R.raw.press_btn));
		assertFalse("vibration off reaches the engine",
				((ShadowVibrator) Shadows.shadowOf(RuntimeEnvironment.getApplication()
						.getSystemService(android.os.Vibrator.class))).isVibrating());
	}

	@Test
	public void shareOpensTheChooserWithTheStoreLink() {
		MenuActivity menu = startMenu();
		menu.findViewById(R.id.btn_share).performClick();
		Intent chooser = Shadows.shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a text/plain ACTION_SEND whose text ends with the store link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://market.android.com/details?id=com.obvelin.game.fight2"));
		// A second read finding nothing shows Share starts exactly one activity.
		assertFalse("nothing else starts", Shadows.shadowOf(menu).getNextStartedActivity() != null);
	}
}
