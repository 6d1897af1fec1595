/*
 * Handles the log route by writing its msg query parameter to the ad log, and builds the intent
 * that asks the system installer to open a downloaded APK.
 */
package com.qq.e.comm;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

public final class AdLogHandler implements UrlHandler {

    @Override
    public final void handle(Uri uri, ContextProvider contextProvider, WebView webView) {

        // msg值直接日志打印
        String msg = uri.getQueryParameter("msg");
        if (msg != null && msg.length() != 0) {
            AdLogger.log(msg);
        }

    }

    protected static Intent buildInstallIntent(String fullPath) {
        // 开启安装的主要步骤
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file:///" + fullPath),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }
}
