/*
 * Makes the web view, its parent and the AdView's container visible, then marks the ad completed.
 * Errors thrown along the way are swallowed; exceptions pass through.
 */
package com.qq.e.ads;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

/**
 * 显示广告视图
 * 
 */
public final class ShowViewHandler implements UrlHandler
{

	@Override
	public void handle(Uri uri, ContextProvider renderView, WebView webView)
	{
		try
		{
			View view = (View)webView.getParent();
			view.setVisibility(View.VISIBLE);
			webView.setVisibility(View.VISIBLE);
			((AdView)renderView).getContainer().setVisibility(View.VISIBLE);
			AdView adView = (AdView)renderView;
			adView.setCompleted();
		} catch (Error e)
		{
		}
	}

}
