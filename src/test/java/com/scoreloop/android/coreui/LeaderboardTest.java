/*
 * Exercises the Scoreloop screens against the in-memory client: GameOver submits a score,
 * HighscoresActivity shows the user's rank and pages through the leaderboard, and ProfileActivity
 * updates the session user. Each test gets a new client and therefore a new Session, whose scores
 * list is the whole leaderboard. The stub controllers answer by posting to the main looper, so
 * each request-sending click is followed by idle() before its result is checked.
 */
package com.scoreloop.android.coreui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvelin.game.fight2.GameScreens;
import com.obvelin.game.fight2.GameOver;
import com.obvelin.game.fight2.MenuActivity;
import com.obvelin.game.fight2.R;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Submit, high scores and profile, from the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
	@Before
	public void freshClient() {
		GameScreens.begin();
		// Statics outlive a test under Robolectric: start each one with a new client, hence a new session
		ScoreloopManager.client = null;
		ScoreloopManager.init(RuntimeEnvironment.getApplication(), "id", "secret");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the intent the activity last started and checks that it names the expected class. It
	 * then builds that activity from the same intent and idles so its first load has answered.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	private static String row(View row) {
		return ((TextView)row.findViewById(R.id.rank)).getText() + " " + ((TextView)row.findViewById(R.id.login)).getText()
				+ " " + ((TextView)row.findViewById(R.id.score)).getText();
	}

	/**
	 * Builds the adapter's view for a position. trim drops the spaces left by empty fields, as in
	 * the Next, Top and Previous rows the tests expect.
	 */
	private static String row(ListView list, int pos) {
		return row(list.getAdapter().getView(pos, null, list)).trim();
	}

	/**
	 * Each score gets mode 0 because the scores controller ranks only scores whose mode equals its
	 * own, which is 0 by default. A score with no mode would never be listed.
	 */
	private static void add(User user, double result) {
		Score score = new Score(result, user);
		score.setMode(0);
		Session.getCurrent().scores().add(score);
	}

	@Test
	public void submitSendsTheBestScoreToTheLeaderboard() {
		// The stored best is 2000 against a game result of 1500. The row checked later must show
		// 2000, so the submit sends the stored best.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.monkeytouch.game.stick2", Context.MODE_PRIVATE).edit()
				.putInt("com.monkeytouch.game.stick2.best", 2000).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOver.class).putExtra("score", 1500);
		GameOver over = Robolectric.buildActivity(GameOver.class, intent).setup().get();
		over.findViewById(R.id.Button01).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		idle();
		assertFalse(progress.isShowing());

		HighscoresActivity scores = Robolectric.buildActivity(HighscoresActivity.class).setup().get();
		idle();
		// The login is read back rather than fixed because the stub session makes one up at
		// sign-in. Rank 1 holds because this is the only score.
		assertEquals("1. " + Session.getCurrent().getUser().getLogin() + " 2000", row(scores.myScoreView));
	}

	@Test
	public void highScoresShowMyRankAndPageThroughTheList() {
		// Rivals score 100 to 2400. My 1250 falls between rival13 (1300) and rival12 (1200), so 12
		// rivals rank above it and it takes rank 13 of 25.
		for (int i = 1; i <= 24; i++) {
			add(new User("rival" + i, null), i * 100);
		}
		add(Session.getCurrent().getUser(), 1250);
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.score_board).performClick();
		HighscoresActivity scores = next(menu, HighscoresActivity.class);

		assertEquals(View.VISIBLE, scores.myScoreView.getVisibility());
		assertEquals("13. " + Session.getCurrent().getUser().getLogin() + " 1250", row(scores.myScoreView));
		ListView list = scores.scoreList;
		assertTrue(list.isEnabled());
		// The first page shows ranks 1 to 20 plus a Next row, 21 rows in all. Rank 20 is rival6,
		// since ranks 14 to 20 run from rival12 down to rival6.
		assertEquals(21, list.getCount());
		assertEquals("1. rival24 2400", row(list, 0));
		assertEquals("12. rival13 1300", row(list, 11));
		assertEquals("20. rival6 600", row(list, 19));
		assertEquals("Next", row(list, 20));

		// Position 20 is the Next row. After the answer, the list holds Top, Previous and ranks 21
		// to 25 (rival5 to rival1), 7 rows in all.
		list.performItemClick(null, 20, 20);
		idle();
		assertEquals(7, list.getCount());
		assertEquals("Top", row(list, 0));
		assertEquals("Previous", row(list, 1));
		assertEquals("21. rival5 500", row(list, 2));
		assertEquals("25. rival1 100", row(list, 6));

		list.performItemClick(null, 1, 1);
		idle();
		assertEquals(21, list.getCount());
		assertEquals("1. rival24 2400", row(list, 0));
	}

	@Test
	public void profileUpdatesAndPutsBackARefusedUpdate() {
		Session.getCurrent().getUser().setLogin("ann");
		Session.getCurrent().getUser().setEmail("ann@example.org");
		HighscoresActivity scores = Robolectric.buildActivity(HighscoresActivity.class).setup().get();
		idle();
		scores.findViewById(R.id.btn_profile).performClick();
		ProfileActivity profile = next(scores, ProfileActivity.class);
		EditText login = profile.findViewById(R.id.login);
		EditText email = profile.findViewById(R.id.email);
		TextView title = profile.findViewById(R.id.title_login);
		assertEquals("ann", login.getText().toString());
		assertEquals("ann@example.org", email.getText().toString());

		login.setText("bob");
		email.setText("bob@example.org");
		profile.findViewById(R.id.update_button).performClick();
		idle();
		assertEquals("bob", Session.getCurrent().getUser().getLogin());
		assertEquals("bob@example.org", Session.getCurrent().getUser().getEmail());
		assertEquals("bob", title.getText().toString());
		assertTrue(login.isEnabled());

		login.setText("carl");
		// This address has no '@', which the stub user controller refuses through onInvalidEmail
		// instead of succeeding.
		email.setText("carl.example.org");
		profile.findViewById(R.id.update_button).performClick();
		idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(profile.getString(R.string.sl_error_email_format), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("bob", Session.getCurrent().getUser().getLogin());
		assertEquals("bob@example.org", Session.getCurrent().getUser().getEmail());
		assertEquals("bob", login.getText().toString());
		assertEquals("bob@example.org", email.getText().toString());
		assertTrue(login.isEnabled());
	}
}
