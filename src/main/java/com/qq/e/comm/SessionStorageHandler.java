/*
 * Gives ad pages a key-value store in the map from AdView.getGlobalInfo. Mod "read" sends a value
 * to a callback, "del" removes it, and any other or missing mod stores the val parameter under the
 * key.
 */
package com.qq.e.comm;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.ads.AdView;

import java.util.Map;

public final class SessionStorageHandler implements UrlHandler {

    @Override
    public final void handle(Uri uri, ContextProvider contextProvider, WebView webView) {
        Map sessionContainer = AdView.getGlobalInfo();
        String mod = uri.getQueryParameter("mod");
        String key = uri.getQueryParameter("key");
        String callback = uri.getQueryParameter("cb");
        if (mod != null && mod.equalsIgnoreCase("read")) {// 读取
            // An absent key reads as null, which String.valueOf turns into the text "null" before
            // it is sent.
            String value = (String) sessionContainer.get(key);
            if (callback != null && callback.matches("[\\w$.]+")) {// 回调只接受普通的脚本名
                // The reply has the shape {re:0,data:'...'}, with the value escaped as in
                // AdWebViewClient.
                webView.loadUrl("javascript:" + callback + "({re:0,data:'" + escapeJsString(String.valueOf(value))
                        + "'});");
            }
        } else if (mod != null && mod.equalsIgnoreCase("del")) {// 删除
            sessionContainer.remove(key);
        } else {// 默认为写
            // A missing val parameter stores null under the key.
            sessionContainer.put(key, uri.getQueryParameter("val"));
        }
    }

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
