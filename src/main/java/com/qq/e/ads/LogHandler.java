package com.qq.e.ads;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.SdkHandler;

public final class LogHandler implements SdkHandler
{
	@Override
	public final void handle(Uri parsedUrl, ContextProvider renderView, WebView webView)
	{
		String info = parsedUrl.getQueryParameter("info");
		com.qq.e.sdk.SdkConfig.logSdk(info);
	}
}
