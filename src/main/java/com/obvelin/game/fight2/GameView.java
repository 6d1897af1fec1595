/*
 * A SurfaceView that creates a GameRenderThread with its holder and a GameViewHandler. It forwards
 * presses, pausing, offset changes and state reads to the GameModel returned by the thread's
 * getGameState(). The thread starts on the first surfaceChanged, after the screen size is set, and
 * surfaceDestroyed marks the game over.
 */
package com.obvelin.game.fight2;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obvelin.game.fight2.effects.GameModel;
import com.obvelin.game.fight2.effects.Screen;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	Context context;
	public boolean running;
	private Handler handler;
	private GameView gameView;
	MainActivity mainActivity=null;
	private GameRenderThread gameThread;
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		SurfaceHolder holder = getHolder();

		holder.addCallback(this);

		running = true;
		gameView=this;
		handler=new GameViewHandler(this);
		this.gameThread = new GameRenderThread(gameView, holder, context, handler);

		setFocusable(true);

	}
	/**
	 * Returns 0 while the thread has no model yet; otherwise returns the model's own result.
	 */
	public final int handlePress(int x, int y){
		int result=0;
		GameModel model = gameThread.getGameState();
		if(model!=null)
			result= model.handlePress(x,y);

		return result;
	}
	public final void pauseGame(){
		GameModel model = gameThread.getGameState();
		if(model!=null)
			model.pauseGame();
	}
	public final void adjustOffset(int offset){
		GameModel model = gameThread.getGameState();
		if(model!=null)
			model.adjustOffset(offset);
	}
	public final void setActivity(MainActivity activity){
		mainActivity=activity;
	}
	/**
	 * Unlike the press, pause and offset calls, this and the next two expect a model to exist.
	 */
	public final int getState(){
		return gameThread.getGameState().state;
	}

	public final void setGameOver(){
		// MainActivity treats only playing and paused as active play.
		gameThread.getGameState().state=GameModel.STATE_GAME_OVER;
	}
	public final void resetControls(){
		gameThread.getGameState().resetControls();
	}
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The size is updated on every surface change, before the early return.
		Screen.setScreenSize(width, height);
		// A later change of the same surface keeps the running game: the thread starts once.
		if (gameThread.getState() != Thread.State.NEW)
			return;
		// The game is set up and its loop reset before the thread starts running it.
		gameThread.startGame();
		gameThread.restartLoop();
		gameThread.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
    }

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		// After this, back in MainActivity skips the quit dialog, since the state is no longer
		// playing or paused.
		setGameOver();
		Log.v("","Exit Main Activity");
	}
}
