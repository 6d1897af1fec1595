package com.obvelin.game.fight2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.obvelin.game.fight2.effects.GameModel;
import com.obvelin.game.fight2.effects.SoundEngine;

/** The thread that actually draws the animation */
final class GameRenderThread extends Thread {

	private boolean running = true;
	private long lastFrameTime;
	private GameView gameView;
	private SurfaceHolder surfaceHolder;
	private Context context;
	private GameModel gameState;
	private Canvas canvas = null;
	private Handler handler = null;
	private Paint paint = new Paint();
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private boolean paused;

	/**
	 * Constructor
	 * 
	 * @param gameView
	 *            - reference to the game view
	 * @param surfaceHolder
	 *            - reference to the surface holder of the canvas
	 * @param context
	 *            - the context for the canvas
	 * @param handler
	 *            - handler that receives the game state messages
	 * */
	public GameRenderThread(GameView gameView, SurfaceHolder surfaceHolder,
			Context context, Handler handler) {
		this.gameView = gameView;
		this.surfaceHolder = surfaceHolder;
		this.context = context;
		this.handler = handler;
		this.creationTime = System.currentTimeMillis();
		this.paused = false;
		this.paint.setFilterBitmap(true);
	}

	private long creationTime;

	/**
	 * @return the game state
	 * */
	public final GameModel getGameState() {
		return gameState;
	}

	/**
	 * Start the game
	 * */
	public final void startGame() {
		gameState = new GameModel();
		SLDemoApplication.engine.playMusic(SoundEngine.MUSIC_TRACKS[0]);
	}

	/**
	 * Lets the main loop run again
	 * */
	public final void restartLoop() {
		this.running = true;
	}

	/**
	 * The Main loop method that draws the animation
	 * */

	@Override
	public final void run() {
			while (running) {
				long frameTime;
				try {
					frameTime = (System.nanoTime() - lastFrameTime) / 1000000l;
					// Frames are capped at one per 10 ms. The first pass measures against a
					// lastFrameTime of zero, so it never sleeps.
					if (frameTime < 10)  {
						Thread.sleep(10 - frameTime);
					}
					lastFrameTime = System.nanoTime();
					canvas = null;
					try {
						if (!gameState.isGameOver()) {
							if (gameState.state == GameModel.STATE_PLAYING) {
								gameState.update();
							} else if (gameState.state == GameModel.STATE_PAUSED) {
								gameState.update();
							} else if (gameState.state == GameModel.STATE_CONTROLS_DISPLAY) {
								gameState.update();
							}
							// States other than 1, 2 and 5 are drawn without updating, which
							// freezes the scene while it is still shown.
							canvas = this.surfaceHolder.lockCanvas(null);
							synchronized (this.surfaceHolder) {
								gameState.draw(canvas);
							}
							if (gameState.state == GameModel.STATE_CONTROLS_DISPLAY) {
								// Signal state 5 to the view's handler
								Message msg = handler.obtainMessage();
								Bundle data = new Bundle();
								// -1 is the signal code for state 5. It stays separate from the
								// final score, which is always sent as a non-negative value.
								data.putInt("STATE", -1);
								msg.setData(data);
								handler.sendMessage(msg);
							}
						} else {
							break;
						}
					} catch (Exception e) {
						Log.d("", "Error at 'run' method", e);
					} finally {
						// The canvas is posted even if drawing threw, so the surface is never left
						// locked.
						if (canvas != null) {
							surfaceHolder.unlockCanvasAndPost(canvas);
						}
					}

				} catch (Exception e2) {
					Log.d("", "Error at 'run' method", e2);
				}
			}
			// After the loop ends on game over, or when running is cleared, the score is sent once
			// for the handler to open GameOver.
			SLDemoApplication.engine.stopMusic();
			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putInt("STATE", gameState.player.getScrollSteps());
			msg.setData(data);
			handler.sendMessage(msg);
			this.running = false;
			Log.v("", "Exit The Thread");
		}
	}
