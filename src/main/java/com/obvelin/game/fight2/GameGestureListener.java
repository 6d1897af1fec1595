/*
 * Turns touch gestures on the game screen into game-view calls and ad visibility changes, using
 * MainActivity's gameView and screenHeight.
 */
package com.obvelin.game.fight2;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obvelin.game.fight2.effects.GameModel;

final class GameGestureListener extends GestureDetector.SimpleOnGestureListener
{
	private MainActivity activity;
	
	GameGestureListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final boolean onDown(MotionEvent e)
	{
		int regionPressed = activity.gameView.handlePress(
				(int) e.getX(), (int)e.getY());

		// While playing or paused, only a press that the game view reports as region 3 shows the
		// bottom ad; every other press hides both ads, and other states leave the ads as they are.
		switch (activity.gameView.getState()) {
		case GameModel.STATE_PLAYING:
		case GameModel.STATE_PAUSED:
		    if (regionPressed == 3) {
				activity.showTopAd(false);
				activity.showBottomAd(true);
			} else {
				activity.showTopAd(false);
				activity.showBottomAd(false);
			}
			break;
		default:
			// nothing
			break;
		}

		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e)
	{
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e)
	{
		return true;
	}

	// Show press is unused for now
	@Override
	public final void onShowPress(MotionEvent e) { }


	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
	                              float distanceX, float distanceY)
	{
		// Scrolls and single taps only reset the controls.
		activity.gameView.resetControls();
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
	                             float velocityX, float velocityY)
	{
		activity.gameView.resetControls();
		
		// Only flings that start in the upper half of the screen shift the offset. A rightward
		// fling gives -1, a leftward one +1, and no horizontal movement does nothing.
		if (e1.getY() < (activity.screenHeight / 2)) {
			if (e2.getX() > e1.getX()) {
				activity.gameView.adjustOffset(-1);
			} else if (e2.getX() < e1.getX()) {
				activity.gameView.adjustOffset(1);
			}
		}
		
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e)
	{
		activity.gameView.resetControls();

		return true;
	}
	
}
