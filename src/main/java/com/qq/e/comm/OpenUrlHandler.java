package com.qq.e.comm;

import android.net.Uri;
import android.webkit.WebView;

/**
 * Loads the "src" URL off screen. A missing or empty "src" does nothing.
 */
public final class OpenUrlHandler implements UrlHandler {

	@Override
	public final void handle(Uri uri, ContextProvider contextProvider, WebView webView) {

		final String url = uri.getQueryParameter("src");

		if (url == null || url.length() == 0) {
			return;
		}

		// Loads the URL in a detached WebView that is never shown
		final WebView w = new WebView(contextProvider.getContext());
		// Keeps this view's state out of saved instance state.
		w.setSaveEnabled(false);

		w.loadUrl(url);
	}
}
