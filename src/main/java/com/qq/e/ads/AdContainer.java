/*
 * A RelativeLayout holding one AdWebView for an AdView made from the given size and position id;
 * the constructor also passes appId to EventReporter.init. loadAd stamps
 * AdTrackingInfo.requestTime and then loads the HTML the AdView builds from the request, while
 * close removes and destroys the web view.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.qq.e.report.EventReporter;

/**
 * 广告容器，加入界面布局中显示横幅
 * 
 */
public class AdContainer extends RelativeLayout
{
	private AdView adView;
	private AdWebView webView;

	public AdContainer(Activity activity, AdSize adSize, String appId, String posId)
	{
		super(activity);
		EventReporter.init(activity.getApplicationContext(), appId);
		this.adView = new AdView(activity, adSize, posId);
		this.adView.setContainer(this);
		this.webView = new AdWebView(activity, adSize, this.adView);
		this.webView.setWebViewClient(this.adView.getWebViewClient());
		this.webView.getSettings().setJavaScriptEnabled(true);
		addView(this.webView);
	}

	/**
	 * 生成广告页并加载
	 */
	public final void loadAd(AdRequest adRequest)
	{
		AdTrackingInfo.requestTime = System.currentTimeMillis();
		this.webView.loadHtml(this.adView.buildHtml(adRequest));
	}

	public final AdWebView getWebView()
	{
		return this.webView;
	}

	public final void close()
	{
		removeView(this.webView);
		// After close the container still holds the destroyed web view, so getWebView and loadAd
		// belong before close.
		this.webView.destroy();
	}
}
