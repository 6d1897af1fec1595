/*
 * On a package broadcast, opens the app named in the intent's data when DownloadUtil has a
 * downloaded APK for it; exceptions are dropped.
 */
package com.qq.e.appwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用墙下载的应用安装后将其打开
 */
public final class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        // For a package: URI the scheme-specific part is the package name itself.
        String pkgName = intent.getData().getSchemeSpecificPart();
        try {
            if (DownloadUtil.hasDownloadedApk(pkgName, context.getPackageManager())) {
                DownloadUtil.openApp(pkgName, context);
            }
        } catch (Exception e) {
        }
    }
}
