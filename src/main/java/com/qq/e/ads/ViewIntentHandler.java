/*
 * Opens a url that passes AdTrackingInfo.isNotEmpty with a plain VIEW intent from the render
 * view's context, letting the system pick the app; no flags are set and start failures are not
 * caught.
 */
package com.qq.e.ads;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

/**
 * 以VIEW意图打开url
 * 
 */
public final class ViewIntentHandler implements UrlHandler
{

	@Override
	public final void handle(Uri parsedUrl, ContextProvider renderView, WebView webView)
	{
		String openUrl = parsedUrl.getQueryParameter("url");
		if (AdTrackingInfo.isNotEmpty(openUrl))
		{
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(openUrl));
			renderView.getContext().startActivity(intent);
		}
	}
}
