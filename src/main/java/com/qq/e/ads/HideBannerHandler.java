/*
 * Hides the AdView's container with GONE, which removes it from layout; the web view keeps its own
 * visibility.
 */
package com.qq.e.ads;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

/**
 * 隐藏广告容器
 *
 */
public final class HideBannerHandler implements UrlHandler
{

	@Override
	public void handle(Uri uri, ContextProvider renderView, WebView webView)
	{
		AdView adView = (AdView)renderView;
		adView.getContainer().setVisibility(View.GONE);
	}

}
