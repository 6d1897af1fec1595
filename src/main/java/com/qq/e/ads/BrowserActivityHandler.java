/*
 * Opens the url query parameter in the SDK's own browser activity as the url extra, starting it
 * from the render view's context with no extra flags.
 */
package com.qq.e.ads;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

/**
 * 在内置浏览器页面中打开url
 * 
 */
public final class BrowserActivityHandler implements UrlHandler
{
	@Override
	public final void handle(Uri parsedUrl, ContextProvider renderView, WebView webView)
	{
		String url = parsedUrl.getQueryParameter("url");
		Intent i = new Intent(renderView.getContext(), GdtBrowserActivity.class);
		i.putExtra("url", url);
		renderView.getContext().startActivity(i);
	}
}
