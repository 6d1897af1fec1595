/*
 * Intro screen that, on each creation, updates a launch counter in ratePreferences and schedules
 * introTask every third counted launch when GameAd has an ad. It then shows a banner and a button
 * that starts MainActivity with resume false. The counter is written back before the layout is
 * built, whether or not the splash was scheduled.
 */
package com.obvelin.game.fight2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.qq.e.ads.AdContainer;

import java.util.Timer;
import java.util.TimerTask;

public class GameIntro extends Activity implements OnClickListener {
	/**
	 * Used only when the splash turn has come in onCreate.
	 */
	Timer timer = new Timer();
	private Window window;
	private TimerTask introTask=new IntroTask(this);
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.game_intro:
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("resume", false);
			// finish() only marks the activity to close, so the startActivity call below still
			// launches MainActivity from it.
			finish();
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// start ad splash
		int notShow = SLDemoApplication.ratePreferences.getInt(
				"gamead_notshow_counter", -1);
		int playCounter = SLDemoApplication.ratePreferences.getInt(
				"playCounter", 0);
		// With no stored counter, players with at least two plays start at 3 so the splash can
		// show at once; others start at 0.
		if (notShow == -1) {
			if (playCounter >= 2) {
				notShow = 3;
			} else {
				notShow = 0;
			}
		}
		// Trace from 0: launches store 1, then 2, and the third reaches 3, shows the splash and
		// stores 0 again. If GameAd cannot show an ad, the counter keeps rising and the splash
		// shows on the next launch where it can.
		notShow++;
		if (notShow >= 3) {
			boolean showed = false;
			if (GameAd.canShowGameAd()) {
				// introTask first runs after 500 ms and then every 300 ms.
				timer.schedule(introTask, 500, 300);
				showed = true;
			}
			if (showed) {
				notShow = 0;
			}
		}
		// commit() writes synchronously, so the count is saved before the screen is built.
		SLDemoApplication.ratePreferences.edit()
				.putInt("gamead_notshow_counter", notShow).commit();
		// end ad splash
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.inroduce);

		if(SLDemoApplication.chinaMode){
			com.qq.e.ads.AdContainer bottomQqBanner= new AdContainer(GameIntro.this, com.qq.e.ads.AdSize.BANNER, "QQ_APP_ID_PLACEHOLDER", "QQ_BANNER_POS_ID_PLACEHOLDER");
			com.qq.e.ads.AdRequest qqconfig = new com.qq.e.ads.AdRequest();
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
			qqconfig.setTestAd(true);
			bottomQqBanner.loadAd(qqconfig);
			adLayout.addView(bottomQqBanner);
		}else{
			if(SLDemoApplication.getPublisherId().length()>0)
			{
				AdView adview=new AdView(GameIntro.this, AdSize.BANNER,SLDemoApplication.getPublisherId());	    
				LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
				adLayout.addView(adview);			
				AdRequest request=new AdRequest();
				adview.loadAd(request);
			} 
		}

		
		Button gameIntroBtn = (Button) findViewById(R.id.game_intro);
		gameIntroBtn.setOnClickListener(this);
	}
}
