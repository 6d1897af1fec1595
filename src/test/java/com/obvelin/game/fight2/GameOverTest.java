/*
 * Robolectric tests of the GameOver screen in an 800x480 landscape configuration, each built from
 * an intent with a "score" extra. The first shows scores 800, 500 and 900 in turn to check the
 * stored best only rises, then taps Restart and expects GameIntro. The second checks that Exit at
 * 1100 finishes without a dialog, that at 1300 a rating dialog holds the screen and its neutral
 * button opens this package's store page, and that a later Exit at 1300 finishes without asking
 * again.
 */
package com.obvelin.game.fight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The end screen (without Submit): the score and the stored best, Restart, and Exit with the one-time rating request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameOverTest {

	@Before
	public void setUp() {
		GameScreens.begin();
	}

	private static GameOver over(int score) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOver.class).putExtra("score", score);
		// setup runs the activity through resume, so its views are filled when returned.
		return Robolectric.buildActivity(GameOver.class, intent).setup().get();
	}

	private static String text(GameOver over, int id) {
		return ((TextView) over.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheScoreAndTheBestWhichOnlyRisesAndRestartOpensTheIntro() {
		// The best is stored between screens in one test, so the order counts: 800 sets it, 500
		// leaves it, 900 raises it.
		GameOver first = over(800);
		assertEquals("800M", text(first, R.id.tv_cur_score));
		assertEquals("800M", text(first, R.id.tv_high_score));
		GameOver lower = over(500);
		assertEquals("500M", text(lower, R.id.tv_cur_score));
		assertEquals("800M", text(lower, R.id.tv_high_score));
		GameOver higher = over(900);
		assertEquals("900M", text(higher, R.id.tv_high_score));

		higher.findViewById(R.id.Button02).performClick();
		assertTrue(higher.isFinishing());
		assertEquals(GameIntro.class.getName(), shadowOf(higher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitClosesBelow1200AndAsksForARatingOnceFrom1200() {
		GameOver low = over(1100);
		low.findViewById(R.id.Button03).performClick();
		assertTrue(low.isFinishing());
		// Zero here makes the later count of one prove that only the first 1300 exit showed a
		// dialog.
		assertEquals(0, ShadowDialog.getShownDialogs().size());

		GameOver high = over(1300);
		high.findViewById(R.id.Button03).performClick();
		AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		assertFalse(high.isFinishing());
		rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // Yes
		// Idling runs work the click queued on the main thread before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(high).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=" + high.getPackageName()), store.getData());
		assertTrue(high.isFinishing());

		GameOver again = over(1300);
		again.findViewById(R.id.Button03).performClick();
		assertEquals("asked once", 1, ShadowDialog.getShownDialogs().size());
		assertTrue(again.isFinishing());
	}
}
