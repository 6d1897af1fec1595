/*
 * Closes the ad on the page's request: it pings the optional close url on its own thread, then
 * hides the AdView's container with GONE and closes it.
 */
package com.qq.e.ads;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.PingThread;
import com.qq.e.comm.UrlHandler;

/**
 * 关闭广告
 * 
 */
public final class CloseHandler implements UrlHandler
{

	/**
	 * 请求关闭url并隐藏广告容器
	 */
	@Override
	public final void handle(Uri parsedUrl, ContextProvider renderView, WebView webView)
	{
		String closeUrl = parsedUrl.getQueryParameter("url");
		if (AdTrackingInfo.isNotEmpty(closeUrl))
		{
			new PingThread(closeUrl).start();
		}
		AdView adView = (AdView)renderView;
		adView.getContainer().setVisibility(View.GONE);
		adView.getContainer().close();
	}
}
