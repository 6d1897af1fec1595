/*
 * Routes navigations from the app wall page. Links with the gdtmsg scheme and the expected
 * authority are echoed back to the page script, then dispatched by URI path to a handler from the
 * table built in the constructor; any other URL goes to the system as a view intent. The view
 * itself never navigates, since shouldOverrideUrlLoading returns true in all cases.
 */
package com.qq.e.appwall;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qq.e.ads.AppsInfoHandler;
import com.qq.e.ads.LogHandler;
import com.qq.e.comm.AdLogHandler;
import com.qq.e.comm.InstallAppHandler;
import com.qq.e.comm.AppLaunchHandler;
import com.qq.e.comm.DownloadHandler;
import com.qq.e.comm.InstalledAppsHandler;
import com.qq.e.comm.UrlHandler;

import java.util.HashMap;
import java.util.Map;

public final class AppwallWebViewClient extends WebViewClient {

    private AppwallManager wall;
    /**
     * Keys are exact URI paths such as /ping; a path not in the map still gets the echo to the
     * page but no handler.
     */
    protected Map handlers;

    protected AppwallWebViewClient(AppwallManager wall) {
        this.wall = wall;
        this.handlers = new HashMap();
        // Config values are read once here, so they must be set before the client is built; later
        // changes do not reach these handlers.
        this.handlers.put("/ping", new RequestHandler(wall.getConfig().getNoDetectDownload()));
        this.handlers.put("/download_sys", new SystemDownloadHandler(wall.getConfig().getJsVer()));
        this.handlers.put("/download", new DownloadHandler());
        this.handlers.put("/installapp", new InstallAppHandler());
        this.handlers.put("/appsinfo", new AppsInfoHandler());
        this.handlers.put("/appstatus", new InstalledAppsHandler());
        this.handlers.put("/startapp", new AppLaunchHandler());
        this.handlers.put("/reloadpage", new ReloadHandler());
        this.handlers.put("/loadurl", new LoadUrlHandler());
        this.handlers.put("/website", new BrowserHandler());
        this.handlers.put("/log", new LogHandler());
        this.handlers.put("/adlog", new AdLogHandler());
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        // Builds a new view through the manager, replacing the manager's stored view, before the
        // default error handling.
        this.wall.createWebView();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            boolean isGdtMsg = false;
            // A null scheme throws here and is caught below, ending the method with no action.
            if ((uri != null) && (uri.isHierarchical())
                    && (uri.getScheme().equals("gdtmsg")))
                isGdtMsg = true;
            if ((isGdtMsg) && (uri.getAuthority().equals("ads.example")))
                isGdtMsg = true;
            else
                isGdtMsg = false;

            if (isGdtMsg) {
                // Escape the message so it stays a single JavaScript string literal.
                String message = url.replace("\\", "\\\\").replace("'", "\\'");
                view.loadUrl("javascript:GDTMOB.receiveMessage('" + message + "')");
                UrlHandler handler = (UrlHandler) handlers.get(uri.getPath());
                if (handler != null) {
                    handler.handle(uri, wall, view);
                }
            } else {
                // NEW_TASK is needed because the context used to start the activity may not be an
                // activity.
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.VIEW");
                intent.setData(uri);
                this.wall.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
