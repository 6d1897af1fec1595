/*
 * Shows a full-screen promotion splash. When GameAd allows a game ad and its image file decodes,
 * the image becomes the background and sets the orientation; otherwise a plain layout with a
 * download button is used. Taps open the promoted game's URL or the main market URL, then finish
 * the activity. onCreate ends by starting countdownTimer, which runs countdownTask after 20, 30 or
 * 40 seconds and then every 100 ms until finish() or onDestroy() cancels it. finish() always stops
 * GameAd, then either kills the process in exit mode or calls GameAd.createPaths().
 */
package com.obvelin.game.fight2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class AdSplash extends Activity implements OnClickListener {

	/**
	 * True only between onResume and the next onPause or onStop; nothing in this class reads it.
	 */
	boolean inForeground = false;
	/**
	 * Exit mode is read from the launching Intent in onCreate; it lengthens the countdown and
	 * makes finish() kill the process.
	 */
	private boolean dialogExit;
	private int screenWidth;
	private int screenHeight;

	/**
	 * Becomes true only when the ad image decodes to a non-null bitmap; it picks the click
	 * routing, the countdown length and the orientation.
	 */
	private boolean hasSplashImage = false;
	/**
	 * Set to null in finish() and onDestroy(), so a later call skips cancelling it.
	 */
	private Timer countdownTimer = new Timer();
	private TimerTask countdownTask = new AdSplashTimerTask(this);
	Handler handler = new AdSplashHandler(this);
	
	@Override
	public void finish() {
		// The null check lets finish() run more than once, or after onDestroy, without cancelling
		// an already cancelled timer.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		
		Log.v("AdSplash", "finish()....is call!");
		
		// The activity is marked finishing before the process may be killed below, and
		// GameAd.stop() runs on both paths.
		super.finish();
		if (dialogExit){
			GameAd.stop();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		else{
			GameAd.stop();
			GameAd.createPaths();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// With an image, taps on the background, layout or download button open the promoted game;
		// without one they open the main market.
		if (hasSplashImage){
			if ((id == R.id.ad_splash_bg)|| (id == R.id.ad_splash_layout) || (id == R.id.btn_download) ){
				// The show is recorded before the launch attempt, so it counts even when no
				// activity can handle the URL.
				GameAd.recordShowGame();
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GameAd.getShowGameUrl()));
					startActivity(intent);
				} catch (Exception e) {
				}
				
				// A failed launch was ignored above, so the splash still closes here.
				finish();
			}
			else
			if (id == R.id.btn_more2){
				// The more-games button also records a show; the tertiary market URL then chooses
				// between the in-app web view and the main market.
				GameAd.recordShowGame();
				boolean useWap = false;
				Intent intent = new Intent();

				String wap = GameAd.getTertiaryMarketUrl();
				String prefix = wap.substring(0, 4);
				if (prefix.compareToIgnoreCase("http") == 0) {
					useWap = true;
				}

				if (useWap) {
					// The package name is appended as the p query parameter; AdWebMoreGame loads
					// the URL from the gamead.webview.url extra.
					String url = wap + "?p=" + getPackageName();
					intent.setClass(AdSplash.this, AdWebMoreGame.class);
					Log.v("MenuActivity", "url=" + url);
					intent.putExtra("gamead.webview.url", url);
				} else {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GameAd.getMainMarketUrl()));
				}
				startActivity(intent);

				finish();
			}
		}
		else{
			if ((id == R.id.ad_splash_bg)|| (id == R.id.ad_splash_layout) || (id == R.id.btn_download) ){
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GameAd.getMainMarketUrl()));
					startActivity(intent);
				} catch (Exception e) {}
				
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		WindowManager windowService = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowService.getDefaultDisplay();

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Extras present but no Dialog_is_exit key means normal mode; no extras at all means
			// exit mode.
			dialogExit = extras.getBoolean("Dialog_is_exit", false);
		} else {
			dialogExit = true;
		}
		
		// Read before the orientation request below, so these are the display dimensions as the
		// activity started.
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();
		
		// Stays true when no image loads, so the landscape margins are used then.
		boolean landscape = true;
		setContentView(R.layout.ad_splash);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.ad_splash_layout);
		View adSplashBg = findViewById(R.id.ad_splash_bg);
		RelativeLayout adSplashBorder = (RelativeLayout) findViewById(R.id.ad_splash_border);
		Button downloadBtn = (Button) findViewById(R.id.btn_download);
		Button moreBtn = (Button) findViewById(R.id.btn_more2);

		Button closeBtn = (Button) findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(new AdSplashClickListener(this));
		
		// Example: exit mode gives 40 * 1000 = 40000 ms and normal mode 30000 ms; both are lowered
		// to 20000 ms further down when no image loaded.
		int delayInMS = (dialogExit ? 40 : 30) * 1000;		
		// load adsplash image.
		if (GameAd.canShowGameAd()) {
			String imgFile = GameAd.getAdFilePath(GameAd.getShownGameId());
			Log.v("AdSplash", "show adsplash...imgFile=" + imgFile);
			try {
				Bitmap image = BitmapFactory.decodeFile(imgFile);
				if (image != null) {
					hasSplashImage = true;
					int width = image.getWidth();
					int height = image.getHeight();
					// A square image counts as portrait.
					if (width > height) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						landscape = true;
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						landscape = false;
					}
					layout.setBackgroundDrawable(new BitmapDrawable(image));
					downloadBtn.setVisibility(View.VISIBLE);
					moreBtn.setVisibility(View.GONE);
					downloadBtn.setOnClickListener(this);
					layout.setOnClickListener(this);
				}
			} catch (Exception e) {
				// A decode failure falls back to the no-image layout set up further down.
				hasSplashImage = false;
			}
		}
		
		int left = 45;
		int top = 35;
		int bottom = 55;
		if(landscape){
			//landscape
			left = 45 ;
			top = 35;
			bottom = 55;
		}else{
			//portrait
			left = 60;
			top = 60;
			bottom = 60;
			// Portrait swaps the width and height read from the display before they feed the
			// scaling below.
			int t = screenHeight;
			this.screenHeight = screenWidth;
			this.screenWidth = t;
		}
		
		float scale = 1.0f;
		// Only the side margin is scaled, by width over height; top and bottom stay fixed.
		// Example: a landscape 800x480 display gives 45 * 1.0 / 480 * 800 = 75. In portrait, a
		// display reporting 800x480 is swapped and gives 60 / 800 * 480 = 36.
		left = (int)(left * scale / screenHeight * screenWidth); 

		//update ui
		RelativeLayout.LayoutParams adSplashBorderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		// The border's margins are 3 pixels smaller on every side, so it shows as a 3-pixel frame
		// around the content layout.
		adSplashBorderParams.setMargins(left - 3, top - 3, left - 3, bottom - 3);
		adSplashBorder.setLayoutParams(adSplashBorderParams);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		params.setMargins(left, top, left, bottom);
		layout.setLayoutParams(params);

		// no splash image loaded
		if (!hasSplashImage) {
			// Replaces the 30 or 40 second delay chosen above.
			delayInMS = 20 * 1000;			
			downloadBtn.setVisibility(View.VISIBLE);
			moreBtn.setVisibility(View.GONE);
			layout.setOnClickListener(this);
			downloadBtn.setOnClickListener(this);
		}

		// The first run comes after delayInMS, then every 100 ms; a TimerTask can be scheduled
		// only once.
		countdownTimer.schedule(countdownTask, delayInMS, 100);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back counts as a shown game ad before closing, like the promotion taps.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameAd.recordShowGame();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		inForeground = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		inForeground = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		inForeground = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash destroyed without finish() (recreated on its orientation request) ends its countdown here.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}
}
