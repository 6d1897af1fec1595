/*
 * Shows the intent's "detailUrl" extra in an AdWebView built around the AdView from
 * AdView.getInstance, after giving that AdView this activity.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.os.Bundle;

/**
 * 详情页，页面消息交给同一广告的处理器
 * 
 */
public class AdActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AdView adView = AdView.getInstance();
		adView.setActivity(this);
		com.qq.e.comm.AdWebView webView = new com.qq.e.comm.AdWebView(adView);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("detailUrl"));
	}
}
