/*
 * Handles one page request, given its URI, a context provider and the WebView.
 */
package com.qq.e.comm;

import android.net.Uri;
import android.webkit.WebView;

public interface UrlHandler {

	void handle(Uri uri, ContextProvider contextProvider, WebView webView);

}
