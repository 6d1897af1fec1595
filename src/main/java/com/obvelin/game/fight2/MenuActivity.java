/*
 * Main menu screen: onCreate makes the window fullscreen, stores the display size in Screen, hands
 * the shared sprite sheets to the sprite classes, adds a banner from one of two ad SDKs chosen by
 * SLDemoApplication.chinaMode, registers this activity as the click handler for five buttons, and
 * sets up Scoreloop. onClick dispatches on the view id. Start, score board and settings build an
 * intent that one shared step launches. Exit and the back key both open AdSplash and then finish,
 * and finish saves the publisher id.
 */
package com.obvelin.game.fight2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.obvelin.game.fight2.effects.Screen;
import com.qq.e.ads.AdContainer;
import com.scoreloop.android.coreui.HighscoresActivity;

/**
 * Acting as its own OnClickListener lets a single switch in onClick serve every button registered
 * in onCreate.
 */
public class MenuActivity extends Activity implements
		android.view.View.OnClickListener {
	private ImageView logoImage = null;

	/**
	 * Kept from onCreate, where it is used to set the fullscreen flag.
	 */
	private Window window = null;
	private boolean active = true;

	@Override
	public void finish() {
		// The publisher id is saved after the base finish, so every exit path stores it,
		// including back and the exit button.
		super.finish();
		SLDemoApplication.savePublisherId();
	}

	@Override
	public void onClick(View v) {
		// Stays null for exit, share and unmatched ids, so the shared launch step at the end does
		// nothing for them.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.start_game:
			// Every navigating button plays the same effect number before its screen opens.
			SLDemoApplication.engine.playEffect(5);
			intent = new Intent(this, GameIntro.class);
			// A game started from the menu always passes resume as false to GameIntro.
			intent.putExtra("resume", false);
			break;

		// Exit opens AdSplash and then finishes this activity. That path runs the overridden
		// finish, which saves the publisher id.
		case R.id.exit:
			SLDemoApplication.engine.playEffect(5);
			// AdSplash is started before finishing, so the splash is already queued when this
			// activity goes away.
			this.startActivity(new Intent(this, AdSplash.class));
			this.finish();
			break;

		case R.id.score_board:
			SLDemoApplication.engine.playEffect(5);
			intent = new Intent(this, HighscoresActivity.class);
			break;

		case R.id.setting:
			SLDemoApplication.engine.playEffect(5);
			intent = new Intent(this, Prefs.class);
			break;

		case R.id.btn_share:
			// Builds a plain-text share with a store link made from this app's package name, and
			// wraps it in a chooser so the user picks the target app.
			Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Share Game");
			sendIntent
					.putExtra(
							android.content.Intent.EXTRA_TEXT,
							"I enjoy this game 'Stick Fighter II' , https://market.android.com/details?id="
									+ getPackageName());
			startActivity(Intent.createChooser(sendIntent,
					"Complete action using"));

		default:
			break;
		}

		// The one launch point for the intents built by start, score board and settings.
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		// Window features have to be requested before setContentView adds content, which is why
		// this step comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.window = getWindow();
		this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		WindowManager windowManager = getWindowManager();
		// Records the display width and height in pixels in Screen, where other classes can read
		// them.
		Screen.setScreenSize(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay()
				.getHeight());

		// Runs each time this activity is created. On any call after the first, the runner sheet
		// it passes on is already null, because the first call clears it.
		SLDemoApplication.loadSpriteFrames();

		setContentView(R.layout.splash);

		// Create the adView
		if (SLDemoApplication.chinaMode) {
			// In China mode the banner comes from the com.qq.e.ads SDK, which does not depend on
			// the stored publisher id.
			AdContainer adView = new AdContainer(this, com.qq.e.ads.AdSize.BANNER,
					"YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID");
			com.qq.e.ads.AdRequest request = new com.qq.e.ads.AdRequest();
			request.setTestAd(true);
			// ad_layout in the splash layout hosts the banner in both branches.
			LinearLayout layout = (LinearLayout) findViewById(R.id.ad_layout);
			adView.loadAd(request);
			layout.addView(adView);
		} else {
			// The AdView branch is skipped when the stored publisher id is empty. An empty id means
			// no ad view is added.
			if (SLDemoApplication.getPublisherId().length() > 0) {
				AdView adView = new AdView(this, AdSize.BANNER,
						SLDemoApplication.getPublisherId());
				// Add the adView to it
				LinearLayout layout = (LinearLayout) findViewById(R.id.ad_layout);
				layout.addView(adView);
				// Initiate a generic request to load it with an ad
				adView.loadAd(new AdRequest());
			}
		}

		final Button btnStart = (Button) findViewById(R.id.start_game);
		btnStart.setOnClickListener(this);

		final Button btnScore = (Button) findViewById(R.id.score_board);
		btnScore.setOnClickListener(this);

		final Button btnSetting = (Button) findViewById(R.id.setting);
		btnSetting.setOnClickListener(this);

		final Button btnExit = (Button) findViewById(R.id.exit);
		btnExit.setOnClickListener(this);

		final Button btnShare = (Button) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(this);

		// Scoreloop is initialised with the game id and secret before sync is called, and both
		// steps repeat on every creation of this screen.
		com.scoreloop.android.coreui.ScoreloopManager.init(this,
				"YOUR_SCORELOOP_GAME_ID",

				"YOUR_SCORELOOP_GAME_SECRET");

		com.scoreloop.android.coreui.ScoreloopManager.sync();

	}

	/** Listen for keypresses */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the exit button but plays no sound. Returning true consumes the key,
		// so the default back handling, which would finish without opening AdSplash, does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Stop the activity

			Intent intent = new Intent(this, AdSplash.class);
			this.startActivity(intent);
			this.finish();
			return true;
		} else {

			// Fall back to parent
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
