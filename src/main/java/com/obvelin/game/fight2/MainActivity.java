/*
 * Hosts the GameView and two banner slots: ad_layout on top and ad_layouttwo at the bottom. In
 * chinaMode, showTopAd and showBottomAd create a com.qq.e.ads container on demand and remove it on
 * hide. Otherwise one AdView per slot is created in onCreate when the publisher id is non-empty,
 * and those calls only toggle its visibility. onCreate also copies the sound, effects and
 * vibration settings from preferences into the shared engine. Back during play pauses the game,
 * swaps the banners and asks to quit; touches go to a GestureDetector, and pausing finishes the
 * activity.
 */
package com.obvelin.game.fight2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.obvelin.game.fight2.effects.GameModel;
import com.qq.e.ads.AdContainer;

public class MainActivity extends Activity {
	private AdView bottomAdView = null;
	private AdView topAdView = null;
	private com.qq.e.ads.AdContainer bottomQqAd = null;
	private com.qq.e.ads.AdContainer topQqAd = null;
	GameView gameView;
	int screenHeight;
	private int screenWidth;
	private Bitmap bitmap;
	private GestureDetector gestureDetector = null;

	/**
	 * Each show call builds and adds a new container, so callers check topQqAd for null first, as
	 * showTopAd does. Hide clears every view in ad_layout and forgets the container.
	 */
	private void setTopQqAd(Boolean show) {
		if (show) {
			topQqAd = new AdContainer(
					MainActivity.this,
					com.qq.e.ads.AdSize.BANNER,
					"QQ_APP_ID_PLACEHOLDER",
					"QQ_BANNER_POS_ID_PLACEHOLDER");

			com.qq.e.ads.AdRequest qqconfig = new com.qq.e.ads.AdRequest();
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);

			qqconfig.setTestAd(true);
			topQqAd.loadAd(qqconfig);

			adLayout.addView(topQqAd);
			topQqAd.setVisibility(View.VISIBLE);

		} else {
			if (topQqAd != null) {
				((LinearLayout) findViewById(R.id.ad_layout)).removeAllViews();
				topQqAd = null;
			}
		}
	}

	/**
	 * Works like setTopQqAd, but for the bottom slot in ad_layouttwo.
	 */
	private void setBottomQqAd(Boolean show) {
		if (show) {
			bottomQqAd = new AdContainer(
					MainActivity.this,
					com.qq.e.ads.AdSize.BANNER,
					"QQ_APP_ID_PLACEHOLDER",
					"QQ_BANNER_POS_ID_PLACEHOLDER");

			com.qq.e.ads.AdRequest qqconfig = new com.qq.e.ads.AdRequest();
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layouttwo);

			qqconfig.setTestAd(true);
			bottomQqAd.loadAd(qqconfig);
			adLayout.addView(bottomQqAd);

			bottomQqAd.setVisibility(View.VISIBLE);
		} else {
			if (bottomQqAd != null) {
				((LinearLayout) findViewById(R.id.ad_layouttwo)).removeAllViews();
				bottomQqAd = null;
			}

		}

	}

	public final void showTopAd(boolean status) {

		if (SLDemoApplication.chinaMode) {

			// Repeated show calls keep the existing container rather than adding a second one.
			if (status) { // status is true show
				if (topQqAd == null) {
					setTopQqAd(true);
				}

			} else {
				setTopQqAd(false);
			}
			return;

		}

		// Outside China mode the views exist only when the publisher id was non-empty; otherwise
		// this does nothing.
		if (topAdView != null) {
			if (status) {
				topAdView.setVisibility(View.VISIBLE);
			} else {
				topAdView.setVisibility(View.GONE);
			}
		}
	}

	public final void showBottomAd(boolean status) {
		if (SLDemoApplication.chinaMode) {
			if (status) {
				if (bottomQqAd == null) {
					setBottomQqAd(true);
				}

			} else {
				setBottomQqAd(false);
			}
			return;
		}
		// Both branches do nothing when no bottom AdView was created.
		if (status) {
			if (bottomAdView != null) {
				bottomAdView.setVisibility(View.VISIBLE);
			}
		} else {
			if (bottomAdView != null) {
				bottomAdView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmap = SLDemoApplication.extraImage;
		SharedPreferences settings = getSharedPreferences("com.monkeytouch.game.stick2", MODE_PRIVATE);

		// Each setting defaults to on when it was never saved.
		SLDemoApplication.engine.setSoundOn(settings.getBoolean("com.monkeytouch.game.stick2.sound", true));
		SLDemoApplication.engine.setEffectsOn(settings.getBoolean("com.monkeytouch.game.stick2.effect", true));
		SLDemoApplication.engine.setVibrationOn(settings.getBoolean("com.monkeytouch.game.stick2.vibrate", true));

		// requestWindowFeature must run before setContentView, which follows after the window
		// flags.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		WindowManager windowService = getWindowManager();
		Display display = windowService.getDefaultDisplay();
		
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();		
			
		setContentView(R.layout.main);

		
		if (!SLDemoApplication.chinaMode) {
			if (SLDemoApplication.getPublisherId().length() > 0) {
    			topAdView = new AdView(
    					MainActivity.this, AdSize.BANNER,
    					SLDemoApplication.getPublisherId());
    			LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);

    			adLayout.addView(topAdView);
    			AdRequest request = new AdRequest();
    			topAdView.loadAd(request);
    			// The banners load at once but stay hidden until showTopAd or showBottomAd makes
    			// them visible.
    			topAdView.setVisibility(View.GONE);

			}

		}

		if (!SLDemoApplication.chinaMode) {
			if (SLDemoApplication.getPublisherId().length() > 0) {

    			bottomAdView = new AdView(
    					MainActivity.this, AdSize.BANNER,
    					SLDemoApplication.getPublisherId());
    			LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layouttwo);

    			adLayout.addView(bottomAdView);
    			AdRequest request = new AdRequest();
    			bottomAdView.loadAd(request);
    			bottomAdView.setVisibility(View.GONE);

			}

		}

		gameView = (GameView) findViewById(R.id.gameview);
		gameView.setActivity(this);
		// Starts with both slots hidden; in chinaMode this does nothing, since no container exists
		// yet.
		showTopAd(false);
		showBottomAd(false);

		// Created last; onTouchEvent relies on it being non-null.
		gestureDetector = new GestureDetector(this, new GameGestureListener(this));
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int state = gameView.getState();
			// Acts only while playing or paused; in any other state back does nothing here, and
			// super.onKeyDown is not called for it.
			if (state == GameModel.STATE_PLAYING || state == GameModel.STATE_PAUSED) {
				// Pausing first keeps the game still while the quit dialog is open, with the
				// bottom banner shown and the top one hidden.
				gameView.pauseGame();
				showTopAd(false);
				showBottomAd(true);
				AlertDialog ad = new AlertDialog.Builder(this).setMessage(
						"Do you really want to quit?").setTitle("Quit")
						.setIcon(R.drawable.icon).setPositiveButton("Cancel",
								new DismissDialogListener(this)).setNeutralButton("Quit", new QuitButtonListener(this)).create();
				ad.show();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		// Back returns false even when the dialog was shown.
		return handled;
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen ends the game activity rather than keeping it for a later resume.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The platform handler still runs, but the gesture detector's answer decides whether the
		// event counts as consumed.
		super.onTouchEvent(event);
		return gestureDetector.onTouchEvent(event);
	}
}
