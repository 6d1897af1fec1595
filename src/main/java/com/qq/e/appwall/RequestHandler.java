package com.qq.e.appwall;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.PingThread;
import com.qq.e.comm.UrlHandler;

public final class RequestHandler implements UrlHandler {

    private boolean postEnabled = false;

    public RequestHandler(String disableGet) {
        if (disableGet != null && disableGet.length() != 0) {
            postEnabled = true;
        }
    }

    private static void startRequest(String method, String pingUrl, String jsonData) {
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
            String doubletry = uri.getQueryParameter("type");
            doubletry = doubletry == null ? "0" : doubletry;
            String method = uri.getQueryParameter("method");
            String data = uri.getQueryParameter("data");
            if (doubletry != null) {
                if (doubletry.equals("1")) {
                    if (postEnabled) {
                        startRequest(method, url, data);
                    } else if (webView.isShown()) {
                        startRequest(method, url, data);
                    } else {
                        AppwallWebView wallWebView = (AppwallWebView)webView;
                        synchronized( wallWebView) {

                        }
                    }
                } else {
                    new PingThread(url, (byte) 0).start();
                }
            }
        }
    }
}
