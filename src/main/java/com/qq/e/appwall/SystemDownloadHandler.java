/*
 * Handles a page link carrying "url" and "pkgname" query parameters by enqueueing the file with
 * the system DownloadManager into DownloadUtil's path for that package. The first handled link
 * also registers DownloadUtil's package receiver, once per handler instance, and links missing
 * either parameter are ignored. The static download is also called by the app wall's AdService.
 */
package com.qq.e.appwall;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.ads.AdTrackingInfo;
import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

import java.io.File;

/**
 * 用系统下载管理下载应用到应用墙的下载目录
 */
public final class SystemDownloadHandler implements UrlHandler {

    private String jsVer;
    private boolean receiverRegistered = false;

    public SystemDownloadHandler(String jsVer) {
        this.jsVer = jsVer;
    }

    protected static long download(Context context, String url, String pkgName) {
        File file = new File(DownloadUtil.getDownloadPath(pkgName));
        // mkdirs creates the target folder before the request points at it.
        file.getParentFile().mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(file));
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id is the DownloadManager's handle for this download.
        return dm.enqueue(request);
    }

    @Override
    public final void handle(Uri uri, ContextProvider wall, WebView webView) {
        String url = uri.getQueryParameter("url");
        String pkgName = uri.getQueryParameter("pkgname");
        if (!AdTrackingInfo.isNotEmpty(url) || !AdTrackingInfo.isNotEmpty(pkgName)) {
            return;
        }
        // The application context outlives the activity showing the wall, so the receiver
        // registered on it is not tied to that activity.
        Context context = wall.getContext().getApplicationContext();
        // 安装完成后打开应用
        if (!receiverRegistered) {
            DownloadUtil.registerPackageReceiver(context);
            receiverRegistered = true;
        }
        // Spaces are stripped for the file path, so "my app" saves under the path for "myapp".
        download(context, url, pkgName.replace(" ", ""));
    }
}
