/*
 * Closes the app wall activity when the page asks; the activity comes from the constructor or
 * setActivity, and with none set, or if finish throws, nothing happens.
 */
package com.qq.e.appwall;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

public final class CloseHandler implements UrlHandler {

    private AppwallActivity activity;

    protected CloseHandler(AppwallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handle(Uri uri, ContextProvider wall, WebView webView) {
        try {
            if (this.activity != null) {
                this.activity.finish();
            }
        } catch (Throwable t) {
        }
    }

    protected final void setActivity(AppwallActivity activity) {
        this.activity = activity;
    }
}
