/*
 * Sends the page the start, create, request and load times as an array passed to GDTMOB.timepot,
 * once per handler instance.
 */
package com.qq.e.ads;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

/**
 * 向页面回传各阶段时间点，只执行一次
 * 
 */
public final class TimePotHandler implements UrlHandler
{
	private boolean loaded = false;

	@Override
	public final void handle(Uri parsedUrl, ContextProvider renderView, WebView webView)
	{
		if (!loaded)
		{
			StringBuilder sb = new StringBuilder();
			sb.append("GDTMOB.timepot([").append((AdTrackingInfo.startTime + ",")).append(AdTrackingInfo.createTime + ",").append(AdTrackingInfo.requestTime + ","
					).append(AdTrackingInfo.loadTime).append("])");
			String js = sb.toString();
			webView.loadUrl("javascript:" + js);
			// Set only after the script has been issued, so every later call on this handler does
			// nothing.
			loaded = true;
		}
	}
}
