/*
 * Builds the app wall from AppwallManager for the "posid" extra, shows its web view and loads its
 * page.
 */
package com.qq.e.appwall;

import android.app.Activity;
import android.os.Bundle;

/**
 * 应用墙入口，intent中的"posid"为广告位
 */
public class AppwallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppwallManager manager = AppwallManager.init(this, getIntent().getStringExtra("posid"));
        AppwallWebView webView = manager.createWebView();
        // 页面的返回链接关闭应用墙
        webView.webViewClient.handlers.put("/closewall", new CloseHandler(this));
        setContentView(webView);
        // The handler is in place before the page loads, so a /closewall link is caught from the
        // start.
        webView.loadPage();
    }
}
