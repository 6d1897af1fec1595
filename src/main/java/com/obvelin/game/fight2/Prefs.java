/*
 * Options screen: onCreate makes the window fullscreen and keeps the screen on, then shows a
 * banner using the same chinaMode and publisher-id rule as the menu. It opens a private preference
 * file and sets three checkboxes (vibrate, sound, effects) from stored booleans. Each checkbox
 * gets its own toggle listener built with this activity. The back button finishes the screen.
 */
package com.obvelin.game.fight2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.qq.e.ads.AdContainer;

/**
 * Displays the user preferences of the game:
 * 
 * Vibrate
 * 
 * Sound
 * 
 * Sound effects
 */
public class Prefs extends Activity implements
		android.view.View.OnClickListener {
	/**
	 * Opened in onCreate and null before that. It is package-visible, so other classes in this
	 * package holding this activity can reach it.
	 */
	SharedPreferences preferences;

	@Override
	public void onClick(View v) {
		// Only the back button is handled here. The checkboxes report through their own listeners.
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// keep screen on
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the display awake while the options are shown, on top of the fullscreen flag set
		// next.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.options);

		// Create the adView
		if (SLDemoApplication.chinaMode) {
			AdContainer adView = new AdContainer(this, com.qq.e.ads.AdSize.BANNER,
					"YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID");
			com.qq.e.ads.AdRequest request = new com.qq.e.ads.AdRequest();
			request.setTestAd(true);
			LinearLayout layout = (LinearLayout) findViewById(R.id.ad_layout);
			adView.loadAd(request);
			layout.addView(adView);
		} else {
			// An empty publisher id skips the AdMob banner, so no ad view is added.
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

		// Each checkbox below reads its key with a default of true, so settings never written, as
		// on a fresh install, show as checked.
		preferences = getSharedPreferences("com.monkeytouch.game.stick2",
				Context.MODE_PRIVATE);
		CheckBox checkBoxVibrate = (CheckBox) findViewById(R.id.options_vibrate_checkbox);
		checkBoxVibrate.setChecked(preferences.getBoolean(
				"com.monkeytouch.game.stick2.vibrate", true));
		// The listener is attached after setChecked, so setting the stored value does not fire a
		// toggle callback.
		checkBoxVibrate
				.setOnCheckedChangeListener(new VibrateToggleListener(this));

		CheckBox checkBoxSounds = (CheckBox) findViewById(R.id.options_sounds_checkbox);
		checkBoxSounds.setChecked(preferences.getBoolean(
				"com.monkeytouch.game.stick2.sound", true));
		checkBoxSounds
				.setOnCheckedChangeListener(new SoundToggleListener(this));

		CheckBox checkBoxEffect = (CheckBox) findViewById(R.id.options_sounds_effect);
		checkBoxEffect.setChecked(preferences.getBoolean(
				"com.monkeytouch.game.stick2.effect", true));
		checkBoxEffect
				.setOnCheckedChangeListener(new EffectToggleListener(this));

		// Back is wired through onClick, which finishes the activity.
		final Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
	}
}
