/*
 * Intercepts every URL an ad page tries to load. URLs on the custom message scheme and host are
 * first echoed back to the page's receiveMessage function and then dispatched by path to a handler
 * from the table built in the constructor. Any other URL is handed to the system as a VIEW intent.
 * A load error is reported as a "loaderr" event carrying the path of the failing URL.
 */
package com.qq.e.comm;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qq.e.ads.AdTrackingInfo;
import com.qq.e.ads.AdView;
import com.qq.e.ads.BrowserActivityHandler;
import com.qq.e.ads.BrowserIntentHandler;
import com.qq.e.ads.AppsInfoHandler;
import com.qq.e.ads.CallbackTypeHandler;
import com.qq.e.ads.CloseHandler;
import com.qq.e.ads.DetailPageHandler;
import com.qq.e.ads.DownloadDialogHandler;
import com.qq.e.ads.HideBannerHandler;
import com.qq.e.ads.HideViewHandler;
import com.qq.e.ads.LoadUrlHandler;
import com.qq.e.ads.LogHandler;
import com.qq.e.ads.PackageDownloadHandler;
import com.qq.e.ads.SizeCallbackHandler;
import com.qq.e.ads.ShowViewHandler;
import com.qq.e.ads.StatusHandler;
import com.qq.e.ads.TimePotHandler;
import com.qq.e.ads.UrlOpenHandler;
import com.qq.e.ads.ViewIntentHandler;
import com.qq.e.report.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告窗体客户端类 可以处理事件 override 各种系统事件 定义其他业务形成的事件 以及其具体的处理
 * 
 */
public final class AdWebViewClient extends WebViewClient {

    private AdView adView;
    /**
     * Maps each path to its handler; the same map object is also given to the AdView, so both work
     * from one set of handlers.
     */
    private Map handlers;

    public AdWebViewClient(AdView adView) {
        this.adView = adView;
        handlers = new HashMap();
        handlers.put("/loadurl", new LoadUrlHandler());
        handlers.put("/show", new ShowViewHandler());
        handlers.put("/hidden", new HideViewHandler());
        handlers.put("/innerbrowser", new BrowserActivityHandler());
        handlers.put("/appdetail", new PackageDownloadHandler());
        handlers.put("/popupad", new DownloadDialogHandler());
        handlers.put("/choosebroswer", new ViewIntentHandler());
        handlers.put("/download", new DownloadHandler());
        handlers.put("/website", new BrowserIntentHandler());
        handlers.put("/hide", new HideBannerHandler());
        handlers.put("/ping", new UrlOpenHandler());
        handlers.put("/marktime", new TimePotHandler());
        handlers.put("/destroy", new CloseHandler());
        handlers.put("/fillparams", new SizeCallbackHandler());
        handlers.put("/appsinfo", new AppsInfoHandler());
        handlers.put("/log", new LogHandler());
        handlers.put("/adlog", new AdLogHandler());
        handlers.put("/mtareport", new ReportHandler());
        handlers.put("/statusnotify", new StatusHandler());
        handlers.put("/popupdetail", new DetailPageHandler());
        handlers.put("/eventcb", new CallbackTypeHandler());
        handlers.put("/appstatus", new InstalledAppsHandler());
        handlers.put("/startapp", new AppLaunchHandler());
        handlers.put("/cachesrc", new OpenUrlHandler());
        handlers.put("/sessionstorage", new SessionStorageHandler());
        handlers.put("/containerconfig", new ContainerConfigHandler());
        // All handlers are registered before this call, so the AdView receives the complete table.
        adView.setHandlers(handlers);
    }

    @Override
    public final void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
    }

    @Override
    public final void onReceivedError(WebView webView, int code, String description, String failingUrl) {
        super.onReceivedError(webView, code, description, failingUrl);
        // 发送给后台数据
        String event = "loaderr";
        // Only the path of the failing URL is sent, so its query string is not reported.
        String errLabel = Uri.parse(failingUrl).getPath();
        EventReporter.getInstance().reportEvent(event, errLabel);

    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // 广告业务
        boolean isGdtMsg = true;
        try {
            Uri uri = Uri.parse(url);
            // If getScheme or getAuthority returns null, the resulting NullPointerException is
            // caught below and the URL is dropped without opening anything.
            boolean isHierarchical = (uri == null) ? false : uri.isHierarchical();
            if (isHierarchical && uri.getScheme().equals("gdtmsg")
                    && uri.getAuthority().equals("msg.adhost.example")) {
                // The whole URL is escaped before it goes inside the single-quoted script string,
                // and the page is notified even when no handler matches the path.
                webview.loadUrl("javascript:GDTMOB.receiveMessage('" + escapeJsString(url) + "')");
                String path = uri.getPath();
                // Example: a URL with the path "/ping" selects the handler registered under
                // "/ping"; an unknown path does nothing further.
                UrlHandler handler = (UrlHandler) handlers.get(path);
                if (handler != null) {
                    handler.handle(uri, adView, webview);
                }
            } else {
                // Non-message links open in whatever activity the system picks; if none can handle
                // the link, the exception is caught and only printed.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(uri);
                webview.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isGdtMsg never changes, so this always returns true and the WebView never loads a URL
        // itself.
        return isGdtMsg;
    }

    static String escapeJsString(String s) {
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
