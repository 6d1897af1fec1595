/*
 * Pings a url given by the page on its own thread. A type 1 request with no user id, made while
 * the web view is not shown, is deferred through setPendingUrl, and AdView sends it on the next
 * onPageReady.
 */
package com.qq.e.ads;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.PingThread;
import com.qq.e.comm.UrlHandler;

/**
 * 请求指定url
 * 
 */
public final class UrlOpenHandler implements UrlHandler
{

	/**
	 * 请求url；type为1且没有用户标识时，若视图不可见则延后到页面就绪再请求
	 */
	@Override
	public final void handle(Uri uri, ContextProvider renderView, WebView webView)
	{
		String url = uri.getQueryParameter("url");
		if (url == null || "".equals(url))
		{
			return;
		}
		String type = uri.getQueryParameter("type");
		// A missing type counts as 0, which always pings at once.
		if (type == null)
			type = "0";
		String method = uri.getQueryParameter("method");
		String data = uri.getQueryParameter("data");
		AdView adView = (AdView)renderView;
		String userId = adView.getUserState().getUserId();
		// Example: type 1 with a non-empty user id pings at once; type 1 with an empty id pings
		// only if the view is shown.
		if (!type.equals("1") || (userId != null && !userId.equals("")))
		{
			new PingThread(url).start();
		} else
		{
			if (webView.isShown())
			{
				new PingThread(url).start();
			} else
			{
				adView.setPendingUrl(url);
			}
		}
	}
}
