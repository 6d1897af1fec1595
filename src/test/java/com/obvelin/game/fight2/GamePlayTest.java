/*
 * Drives the game screen under Robolectric with its render thread running. setUp walks the menu
 * and intro to MainActivity, reads the thread from GameView by reflection, reports an 800×480
 * surface and keeps the thread's GameModel. The play test first lets the loop run freely. It then
 * holds the SurfaceHolder's monitor so the loop waits, and advances the model itself with step and
 * stepUntil while sending touches through dispatchTouchEvent. Both tests end in gameOverOpened,
 * which needs the loop free again to start GameOver with the distance as the score.
 */
package com.obvelin.game.fight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvelin.game.fight2.effects.Brick;
import com.obvelin.game.fight2.effects.GameModel;

import java.lang.management.ManagementFactory;
import java.util.LinkedList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Play and Back during play on the game screen, with its render loop running. Where a
 * step needs exact frames, the test holds the surface lock the loop draws under and steps GameModel
 * itself, as the loop does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GamePlayTest {
	private MainActivity game;
	private GameRenderThread loop;
	private GameModel model;
	/**
	 * Each gesture's down time: down() adds 1000, so a new gesture starts well after the previous
	 * up, which is at most clock + 50.
	 */
	private long clock = 10_000;

	@Before
	public void setUp() {
		GameScreens.begin();
		game = GameScreens.openGame();
		GameView view = game.gameView;
		// The private gameThread field is read so the test can check its state, see its lock waits
		// and join it in tearDown.
		loop = ReflectionHelpers.getField(view, "gameThread");
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 800, 480);
		model = loop.getGameState();
	}

	@After
	public void tearDown() throws InterruptedException {
		// Destroying the surface comes before the join, and the join waits at most 5 s, so a
		// thread that keeps running cannot stall the suite.
		game.gameView.surfaceDestroyed(game.gameView.getHolder());
		loop.join(5000);
	}

	@Test
	public void playRunsTheRoadTakesInputAndEndsInGameOverWithTheDistance() throws Exception {
		waitFor(() -> model.player.getScrollSteps() > 10); // the loop runs: the distance grows
		int distance;
		// From here the test owns the model: waitFor compares the owner of the lock the loop is
		// blocked on with this thread, so no loop update runs alongside step(). The lock is
		// released before gameOverOpened.
		synchronized (game.gameView.getHolder()) {
			// the loop updates outside this lock: wait until it waits for the lock this test holds
			waitFor(() -> ManagementFactory.getThreadMXBean().getThreadInfo(loop.getId()).getLockOwnerId()
					== Thread.currentThread().getId());
			LinkedList<?> bricks = ReflectionHelpers.getField(model, "bricks");
			assertTrue("road built ahead", ((Brick) bricks.getLast()).getRight() >= 569);

			stepUntil(() -> model.player.getState() == 1);
			down(100, 400); // lower left: jump, held = slow mode
			assertEquals(2, model.player.getState());
			int top = model.player.getTop();
			// Worked numbers: seven frames with the touch held raise the top by 15. Four more
			// after the release bring it to top − 20, a rise of 5 in 4 frames.
			step(7);
			assertEquals("slow rise", top - 15, model.player.getTop());
			up(100, 400); // release ends slow mode
			step(4);
			assertEquals("fast rise", top - 20, model.player.getTop());

			stepUntil(() -> model.player.getState() == 1);
			tap(700, 400); // lower right: fire
			assertEquals(5, model.player.getState());

			tap(25, 20); // pause button
			assertEquals(2, model.state);
			distance = model.player.getScrollSteps();
			// While state is 2, fifty updates must leave the distance where it was.
			step(50);
			assertEquals(distance, model.player.getScrollSteps());
			tap(400, 300); // any tap resumes
			assertEquals(1, model.state);

			stepUntil(() -> model.player.getState() == 1);
			// Flings run at y = 100, in the upper half of the 480-high screen. Four rightward
			// flings leave the offset at −7 and four leftward ones at −4, so both ends are
			// checked.
			fling(200, 600); // rightwards in the upper half: faster
			assertEquals(-5, GameModel.rowOffset);
			fling(200, 600);
			fling(200, 600);
			fling(200, 600);
			assertEquals("fastest", -7, GameModel.rowOffset);
			for (int i = 0; i < 4; i++) {
				fling(600, 200);
			}
			assertEquals("slowest", -4, GameModel.rowOffset);

			LinkedList<?> enemies = ReflectionHelpers.getField(model, "enemies");
			// An enemy must appear, then cost health, then the run reaches state 5. The distance
			// is read there because the GameOver score must equal it even after the countdown
			// frames.
			stepUntil(() -> !enemies.isEmpty());
			int health = model.player.getHealth();
			stepUntil(() -> model.player.getHealth() < health);
			stepUntil(() -> model.state == 5); // last health lost: the end screen
			distance = model.player.getScrollSteps();
			stepUntil(model::isGameOver); // its countdown
		}
		// Leaving the synchronized block lets the loop run again, and only then can it notice the
		// game over and start GameOver.
		gameOverOpened(distance);
	}

	@Test
	public void backPausesAndAsksCancelKeepsThePauseQuitEndsTheRun() throws Exception {
		waitFor(() -> model.player.getScrollSteps() > 0);
		// A second surfaceChanged in mid-run must keep the same GameModel and not start a new run.
		game.gameView.surfaceChanged(game.gameView.getHolder(), PixelFormat.RGBA_8888, 800, 480); // e.g. back from the background
		assertSame("the run goes on", model, loop.getGameState());
		back();
		assertEquals("paused", 2, model.state);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// In this dialog the positive button is Cancel. idle() runs the main looper so the
		// dismissal takes effect before the check.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Cancel
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		// The 100 ms gives the free-running loop time to act. The model is still paused, the
		// thread is alive and nothing started, so Cancel neither resumed nor ended the run.
		Thread.sleep(100);
		assertEquals("still paused", 2, model.state);
		assertTrue(loop.isAlive());
		assertNull(shadowOf(game).getNextStartedActivity());

		back();
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// Quit is the neutral button, and the score must be the distance reached at the pause.
		ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // Quit
		shadowOf(Looper.getMainLooper()).idle();
		gameOverOpened(model.player.getScrollSteps());
	}

	/** Lets the loop end and hand on the score: GameOver opens with it and the game screen closes. */
	private void gameOverOpened(int score) throws InterruptedException {
		Intent over = null;
		// Polls up to 200 × 20 ms = 4 s, idling the main looper each round so a start posted by
		// the loop thread is carried out.
		for (int i = 0; i < 200 && over == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			over = shadowOf(game).getNextStartedActivity();
		}
		assertTrue("GameOver opened", over != null);
		assertEquals(GameOver.class.getName(), over.getComponent().getClassName());
		assertEquals(score, over.getIntExtra("score", -1));
		assertTrue(game.isFinishing());
	}

	private void back() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void step(int frames) {
		for (int i = 0; i < frames; i++) {
			model.update();
		}
	}

	private void stepUntil(BooleanSupplier done) {
		// Caps at 20000 updates and then asserts, so a condition that never holds fails instead of
		// looping forever.
		for (int i = 0; i < 20000 && !done.getAsBoolean(); i++) {
			model.update();
		}
		assertTrue(done.getAsBoolean());
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 × 10 ms, about 10 s of real time, for conditions that only the loop thread
		// can make true.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	private void touch(int action, float x, float y, long time) {
		// The down time is the gesture's clock and the event time is passed in. recycle() hands
		// the event back to the pool once it is dispatched.
		MotionEvent event = MotionEvent.obtain(clock, time, action, x, y, 0);
		game.dispatchTouchEvent(event);
		event.recycle();
	}

	private void down(float x, float y) {
		clock += 1000;
		touch(MotionEvent.ACTION_DOWN, x, y, clock);
	}

	private void up(float x, float y) {
		// The release comes 50 ms after its down.
		touch(MotionEvent.ACTION_UP, x, y, clock + 50);
	}

	private void tap(float x, float y) {
		down(x, y);
		up(x, y);
	}

	private void fling(float fromX, float toX) {
		down(fromX, 100);
		// The move is at the midpoint after 10 ms and the up after 20 ms, so 200 → 600 covers 400
		// px in 20 ms.
		touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, clock + 10);
		touch(MotionEvent.ACTION_UP, toX, 100, clock + 20);
	}
}
