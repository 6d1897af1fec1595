/*
 * Builds a transparent WebView without scrollbars that fills its parent's width and wraps its
 * height. JavaScript is enabled so the ad page's scripts and the javascript: callbacks injected by
 * the handlers can run.
 */
package com.qq.e.comm;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.qq.e.ads.AdView;

public final class AdWebView extends WebView {

    public AdWebView(AdView adView) {
        super(adView.getContext());
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(false);
        settings.setSavePassword(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(Color.TRANSPARENT);// 无底色
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Uses the ad view's own client, so URL interception and handler dispatch happen there.
        setWebViewClient(adView.getWebViewClient());
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
