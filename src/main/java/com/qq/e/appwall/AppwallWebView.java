/*
 * Web view that shows the app wall: its constructor wires in the client that routes page messages,
 * sets up the view and collects device params, and loadPage then loads the manager's HTML, built
 * once and cached.
 */
package com.qq.e.appwall;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

public final class AppwallWebView extends WebView {

    protected AppwallWebViewClient webViewClient;
    private AppwallManager manager;
    private String html;

    protected AppwallWebView(Context context, AppwallManager manager) {
        super(context);
        // The field is still null in a new instance here, so each view gets its own client built
        // from the given manager.
        if (webViewClient == null) {
            webViewClient = new AppwallWebViewClient(manager);
        }
        this.manager = manager;
        this.setWebViewClient(this.webViewClient);
        WebSettings webSettings = getSettings();
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT,
                AbsoluteLayout.LayoutParams.FILL_PARENT, 0, 0));
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // Runs before any loadPage, so the data script built later includes the device params.
        manager.putDeviceParams();
    }

    protected final void loadPage() {
        if (html == null) {
            html = manager.buildHtml();
        }
        loadDataWithBaseURL("http://ads.example", html, "text/html", "utf-8", null);
    }
}
