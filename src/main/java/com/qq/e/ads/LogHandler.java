/*
 * Passes the page's info parameter to SdkConfig.logSdk; a missing parameter is passed as null.
 */
package com.qq.e.ads;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;
import com.qq.e.sdk.SdkConfig;

public final class LogHandler implements UrlHandler
{
	@Override
	public final void handle(Uri parsedUrl, ContextProvider renderView, WebView webView)
	{
		String info = parsedUrl.getQueryParameter("info");
		SdkConfig.logSdk(info);
	}
}
