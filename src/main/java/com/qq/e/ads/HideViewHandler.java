/*
 * Makes the web view INVISIBLE, so it keeps its layout space, and leaves the container as it is.
 */
package com.qq.e.ads;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

/**
 * 隐藏WebView
 *
 */
public final class HideViewHandler implements UrlHandler
{

	@Override
	public void handle(Uri uri, ContextProvider renderView, WebView webView)
	{
		webView.setVisibility(View.INVISIBLE);
	}

}
