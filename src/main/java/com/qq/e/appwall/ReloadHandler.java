/*
 * Reloads the wall page via loadPage and its cached HTML; the view must be an AppwallWebView or
 * the cast throws.
 */
package com.qq.e.appwall;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

public final class ReloadHandler implements UrlHandler {

    @Override
    public final void handle(Uri uri, ContextProvider wall, WebView webView) {
        ((AppwallWebView) webView).loadPage();
    }
}
