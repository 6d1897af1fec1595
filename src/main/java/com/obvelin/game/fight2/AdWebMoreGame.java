/*
 * Loads the URL from the gamead.webview.url extra into a WebView, with a banner ad added to
 * ad_layout; back closes the page.
 */
package com.obvelin.game.fight2;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.qq.e.ads.AdContainer;

public class AdWebMoreGame extends Activity{ 
	private WebView webView; 
	  @Override 
	  public void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState); 
	    setContentView(R.layout.ad_web_moregame); 

	    // China mode shows the QQ banner; otherwise an AdView appears only when the publisher
	    // id is non-empty.
	    if(SLDemoApplication.chinaMode){
	    	
	    	com.qq.e.ads.AdContainer bottomQqBanner= new AdContainer(AdWebMoreGame.this, com.qq.e.ads.AdSize.BANNER, "QQ_APP_ID_PLACEHOLDER", "QQ_BANNER_POS_ID_PLACEHOLDER");
			com.qq.e.ads.AdRequest qqconfig = new com.qq.e.ads.AdRequest();
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
			qqconfig.setTestAd(true);
			bottomQqBanner.loadAd(qqconfig);
			adLayout.addView(bottomQqBanner);			
	 
	    }else{
		    if(SLDemoApplication.getPublisherId().length()>0)
		    {
			    AdView adview=new AdView(AdWebMoreGame.this, AdSize.BANNER,SLDemoApplication.getPublisherId());	    
			    LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
			    adLayout.addView(adview);			
			    AdRequest request=new AdRequest();
			    adview.loadAd(request);		    
		    } 
	    }

	    webView = (WebView) findViewById(R.id.ad_webview);
	    Bundle extras = getIntent().getExtras();
	    // With no extras at all the web view stays blank.
	    if (extras != null) {
	    	String url = extras.getString("gamead.webview.url");
	    	webView.loadUrl(url);
	    } 
	  } 
	  
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	  	// Back closes the activity rather than stepping back through the web view's history.
	  	if (keyCode == KeyEvent.KEYCODE_BACK) {
	  		finish();
	  		return true;
	  	}
	  	return super.onKeyDown(keyCode, event);
	  }
	  @Override
		protected void onStop() {
			super.onStop();
		}
}
