/*
 * Tells the page, for each package in the comma-separated app parameter, a numeric state: 5
 * installed, 1 downloaded, 3 download failed, 2 download pending, 0 unknown. Installation is
 * checked through the package manager and download state through DownloadTaskManager. The result
 * is delivered to the named callback as a script call.
 */
package com.qq.e.comm;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 向页面返回指定应用的安装/下载状态
 * 
 */
public final class InstalledAppsHandler implements UrlHandler {

    @Override
    public final void handle(Uri uri, ContextProvider contextProvider, WebView webView) {

        String param = uri.getQueryParameter("app");
        if (param == null || param.length() == 0) {
            return;
        }
        String cbName = uri.getQueryParameter("callback");
        String[] pkgNames = param.split(",");
        HashMap map = new HashMap();
        for (String pkg : pkgNames) {
            PackageManager pm = contextProvider.getContext().getPackageManager();
            int state = 0;
            // 首先判断是否安装
            try {
                pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
                state = 5;// 已安装
            } catch (PackageManager.NameNotFoundException e) {
                ;
            }
            // 没安装的话判断是否有下载了的
            if (state == 0) {
                DownloadItem task = DownloadTaskManager.findByPackageName(pkg);
                if (task != null) {
                    if (task.getStatus() == 2) {
                        state = 1;// 下载成功
                    } else if (task.getStatus() == 4) {
                        state = 3;// 下载失败
                    } else {
                        state = 2;// 还没下载完成
                    }
                }
            }
            // Repeated package names collapse into one entry.
            map.put(pkg, state);

        }

        // 回调只接受普通的脚本名
        if (cbName != null && cbName.matches("[\\w$.]+")) {
            // Example: for app "a.b,c.d" with only a.b installed, this calls
            // cb([{'a.b':5},{'c.d':0}]), with the entries in HashMap order rather than input
            // order.
            webView.loadUrl("javascript:" + cbName + "([" + buildResultJson(map) + "]);");
        }

    }

    private static String buildResultJson(HashMap result) {
        Iterator iter = result.keySet().iterator();
        String msg = "";
        while (iter.hasNext()) {
            String key = (String) iter.next();
            // Every entry ends in a comma, and the substring below cuts off the last one.
            msg += "{" + "'" + escapeJsString(key) + "'" + ":" + result.get(key) + "},";
        }
        // 去掉最后一个逗号
        msg = msg.substring(0, msg.length() - 1);
        return msg;
    }

    /**
     * Uses the same whitelist escaping as AdWebViewClient, which keeps a quote in a package name
     * from ending its quoted key.
     */
    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || ".,_-:/?=&#@+*!~;".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
