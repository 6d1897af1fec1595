/*
 * Sets PlaceholderAd's default height and width from the height and width query parameters.
 */
package com.qq.e.comm;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.ads.PlaceholderAd;

public final class ContainerConfigHandler implements UrlHandler {

    @Override
    public final void handle(Uri uri, ContextProvider contextProvider, WebView webView) {
        try {
            // Height is assigned first, so if width then fails to parse, height keeps its new
            // value.
            PlaceholderAd.defaultHeight = Integer.parseInt(uri.getQueryParameter("height"));
            PlaceholderAd.defaultWidth = Integer.parseInt(uri.getQueryParameter("width"));
        } catch (Error e) {
            e.printStackTrace();
        }
    }

}
