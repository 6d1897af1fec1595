/*
 * Shows the run's score (the score Intent extra, or 0 if absent) next to the stored best, saves
 * the higher of the two, and from then on works with that best value. Button01 submits it through
 * a ScoreController under a progress dialog. Button02 restarts from GameIntro. Button03 either
 * closes or first asks for a rating. The rating flag lives in the stick2rate preferences and the
 * best score in a separate preferences file. The two static helpers let objects holding this
 * activity close the progress dialog and set the rating flag.
 */
package com.obvelin.game.fight2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.qq.e.ads.AdContainer;
import com.scoreloop.client.android.core.controller.ScoreController;

public class GameOver extends Activity implements OnClickListener {
	SharedPreferences prefs;
	private int score;
	ProgressDialog dialog = null;
	private Window window;
	
	/**
	 * Expects dialog to be non-null, so call it once per dialog shown by Button01; a second call
	 * would hit the nulled field.
	 */
	static void dismissProgressDialog(GameOver gameOver) {
		gameOver.dialog.dismiss();
		gameOver.dialog = null;
	}
	
	static void markRated(GameOver gameOver) {
		// Once stored, the rating prompt on exit never appears again.
		gameOver.prefs.edit().putBoolean("stickkeyrate", true).commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button01:
			dialog = ProgressDialog.show(GameOver.this, "", "Please wait,Submit Score...", true);
			dialog.setCancelable(true);
		
			ScoreSubmitObserver observer = new ScoreSubmitObserver(this);
			// By now score holds the best value, not this run's result; it goes in as a Double
			// with mode 0 for the current session's user.
			com.scoreloop.client.android.core.model.Score submittedScore = new com.scoreloop.client.android.core.model.Score(Double.valueOf(score),
					com.scoreloop.client.android.core.model.Session.getCurrent().getUser());
			submittedScore.setMode(Integer.valueOf(0));
		    ScoreController submitController=new ScoreController(observer);	
		    submitController.submitScore(submittedScore);

			break;
		case R.id.Button02:
			Intent intent=new Intent(this, GameIntro.class);
			intent.putExtra("resume", false);
			finish();
			startActivity(intent);
			break;
		case R.id.Button03:
			boolean handled = false;
			// This also uses the best score: a stored best of 1500 after a run of 300 still
			// prompts.
			if (score >= 1200) {
				if (!prefs.getBoolean("stickkeyrate", false)) { // never rated
					AlertDialog ad = new AlertDialog.Builder(this).setMessage(
							"Rate this game on market with 5 stars!").setIcon(
							R.drawable.icon).setNeutralButton("Yes",
							new RateClickListener(this)).setNegativeButton(
							"Cancel", new GameOverCloseListener(this)).create();

					ad.setOnDismissListener(new GameOverDismissListener(this));
					// With the dialog shown, closing is left to its listeners instead of finishing
					// here.
					handled = true;
					ad.show();
				}
			}
			if (!handled) {
				finish();
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getBaseContext().getSharedPreferences("stick2rate", MODE_PRIVATE);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gameover);
		
		if (SLDemoApplication.chinaMode) {
			com.qq.e.ads.AdContainer bottomQqBanner= new AdContainer(GameOver.this, com.qq.e.ads.AdSize.BANNER, "QQ_APP_ID_PLACEHOLDER", "QQ_BANNER_POS_ID_PLACEHOLDER");
			com.qq.e.ads.AdRequest qqconfig = new com.qq.e.ads.AdRequest();
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
			qqconfig.setTestAd(true);
			bottomQqBanner.loadAd(qqconfig);
			adLayout.addView(bottomQqBanner);
			
		} else {
			if (SLDemoApplication.getPublisherId().length() > 0) {
				AdView adview = new AdView(
						GameOver.this, AdSize.BANNER,
						SLDemoApplication.getPublisherId());
				LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
				adLayout.addView(adview);
				AdRequest request = new AdRequest();
				adview.loadAd(request);
			}
		}
		
		score = 0;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			score = extras.getInt("score", 0);
			Log.v("", "Score is :" + score);
		}

		TextView textView = (TextView)findViewById(R.id.tv_cur_score);
		textView.setText(score + "M");
		SharedPreferences settings = getSharedPreferences("com.monkeytouch.game.stick2", MODE_PRIVATE);
		int best = settings.getInt("com.monkeytouch.game.stick2.best", 0);
		// Together these keep the larger of the stored and new scores. Stored 800 with score 1000
		// gives 1000; stored 1500 with score 1000 keeps 1500; a missing best (0) always takes the
		// score.
		if (best == 0){
			best = score;
		}
		if (best <= score){
			best = score;
		}
		TextView highScoreTv = (TextView) findViewById(R.id.tv_high_score);
		highScoreTv.setText(best + "M");
		settings.edit().putInt("com.monkeytouch.game.stick2.best", best).commit();

		// From here score means the best score, for both the submission and the rating threshold.
		score = best;
		Button submit = (Button) findViewById(R.id.Button01);
		submit.setOnClickListener(this);
		Button restart = (Button) findViewById(R.id.Button02);
		restart.setOnClickListener(this);

		Button exit = (Button) findViewById(R.id.Button03);
		exit.setOnClickListener(this);
	}


}
