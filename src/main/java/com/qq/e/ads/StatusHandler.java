/*
 * Accepts status requests from the page; it reads the status and callback parameters and takes no
 * further action.
 */
package com.qq.e.ads;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

/**
 * 读取状态参数，不做其他处理
 * 
 */
public final class StatusHandler implements UrlHandler
{

	@Override
	public void handle(Uri uri, ContextProvider renderView, WebView webView)
	{
		String status = uri.getQueryParameter("status");
		String cb = uri.getQueryParameter("callback");
	}
}
