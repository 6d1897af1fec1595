/*
 * Sends tracking requests the page asks for through /ping messages. A request needs a non-empty
 * url; type 1 goes out only when detection is off or the view is on screen, and other types go as
 * plain pings.
 */
package com.qq.e.appwall;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.PingThread;
import com.qq.e.comm.UrlHandler;

public final class RequestHandler implements UrlHandler {

    private boolean noDetect = false;

    public RequestHandler(String noDetectDownload) {
        // Any non-empty config value, even false, turns detection off.
        if (noDetectDownload != null && noDetectDownload.length() != 0) {
            noDetect = true;
        }
    }

    private static void startRequest(String method, String pingUrl, String jsonData) {
        // Only a method of post, in any case, uses PostRequestThread with the data; null or any
        // other method sends a PingThread to the url alone.
        if (method == null || !"post".equalsIgnoreCase(method)) {
            new PingThread(pingUrl, (byte) 0).start();
        } else {
            new PostRequestThread(pingUrl, jsonData).start();
        }
    }

    @Override
    public final void handle(Uri uri, ContextProvider wall, WebView webView) {
        String url = uri.getQueryParameter("url");
        if (url != null && !"".equals(url)) {
            String type = uri.getQueryParameter("type");
            // A missing type counts as 0, taking the plain ping path below.
            type = type == null ? "0" : type;
            String method = uri.getQueryParameter("method");
            String data = uri.getQueryParameter("data");
            if (type != null) {
                if (type.equals("1")) {
                    if (noDetect) {
                        startRequest(method, url, data);
                    } else if (webView.isShown()) {
                        startRequest(method, url, data);
                    } else {
                        AppwallWebView wallWebView = (AppwallWebView)webView;
                        synchronized( wallWebView) {

                        }
                    }
                } else {
                    // Other types ignore method and data, e.g. type=2&method=post still sends a
                    // plain ping.
                    new PingThread(url, (byte) 0).start();
                }
            }
        }
    }
}
