package com.qq.e.ads;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

public final class LogHandler implements UrlHandler
{
	@Override
	public final void handle(Uri parsedUrl, ContextProvider renderView, WebView webView)
	{
		String info = parsedUrl.getQueryParameter("info");
		com.qq.e.a.c.b(info);
	}
}
