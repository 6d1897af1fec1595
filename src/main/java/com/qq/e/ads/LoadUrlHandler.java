/*
 * Loads the page-given url into the same web view and stores the time in AdTrackingInfo.loadTime,
 * which TimePotHandler later reports.
 */
package com.qq.e.ads;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

/**
 * 在WebView中加载url并记录时间
 * 
 */
public final class LoadUrlHandler implements UrlHandler
{

	@Override
	public final void handle(Uri uri, ContextProvider renderView, WebView webView)
	{
		String loadurl = uri.getQueryParameter("url");
		AdTrackingInfo.loadTime = System.currentTimeMillis();
		webView.loadUrl(loadurl);
	}
}
