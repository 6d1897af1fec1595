/*
 * Answers the page with device parameters and the measured ad size. Before an ad is received the
 * answer runs at once. After that, if scripts have run and the view is hidden, the page is told to
 * replay instead; otherwise the answer goes through runScript, so it waits until the page is
 * ready.
 */
package com.qq.e.ads;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

/**
 * 回传设备参数与广告尺寸
 * 
 */
public final class SizeCallbackHandler implements UrlHandler
{

	@Override
	public void handle(Uri uri, ContextProvider renderView, WebView webView)
	{
		String cb = uri.getQueryParameter("callback");
		// 回调只接受普通的脚本名
		if (cb != null && !cb.matches("[\\w$.]+"))
		{
			return;
		}
		AdView adView = (AdView)renderView;
		String js = "javascript:" + cb + "({" + adView.getParamsString() + ",'rw':" + AdView.adWidth + ",'rh':" + AdView.adHeight + "});";
		if (!adView.isAdReceived())
		{
			webView.loadUrl(js);
		} else
		{
			if (adView.isJsLoaded() && !webView.isShown())
			{
				String jsPlayRepeat = "javascript:GBanner.playRepeat();";
				webView.loadUrl(jsPlayRepeat);
			} else
			{
				adView.runScript(js);
			}
		}
	}

}
