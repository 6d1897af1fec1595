/*
 * Loads the page's url query parameter into the same wall web view, replacing the current page.
 */
package com.qq.e.appwall;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

public final class LoadUrlHandler implements UrlHandler {

    @Override
    public final void handle(Uri uri, ContextProvider wall, WebView webView) {
        String url = uri.getQueryParameter("url");
        webView.loadUrl(url);
    }
}
