/*
 * Opens a URL from the page in an external browser. handle reads url and an optional browser
 * value; with a browser it limits the intent to that package, and on failure or without one it
 * calls openWithBrowser, which tries the default activity, then the first match, then a plain
 * launch.
 */
package com.qq.e.appwall;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.ads.AdTrackingInfo;
import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

import java.util.List;

public final class BrowserHandler implements UrlHandler {

    /**
     * Prefers the system's default match; if that match is the system chooser activity, no default
     * is set, so it takes the first activity from the query instead. Any exception, including one
     * from get(0) on an empty result, leads to one plain startActivity with the intent as it
     * stands, and a failure there is ignored.
     */
    private static void openWithBrowser(Intent intent, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // The DEFAULT category with MATCH_DEFAULT_ONLY limits resolution to activities that
            // accept implicit intents.
            intent.addCategory("android.intent.category.DEFAULT");
            ResolveInfo ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean launch = false;

            if (ri != null && ri.activityInfo != null) {
                String packageName = ri.activityInfo.name;
                if (packageName != null) {
                    if (!packageName.equals("com.android.internal.app.ResolverActivity")) {
                        launch = true;
                    }
                }
            }
            if (launch) {
                intent.setComponent(new ComponentName(ri.activityInfo.packageName,
                        ri.activityInfo.name));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // No single default handler: fall back to the first matching activity.
                List<ResolveInfo> list = pm.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                ResolveInfo resolveInfo = list.get(0);
                if (resolveInfo != null) {
                    intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            try {
                context.startActivity(intent);
            } catch (Exception e1) {

            }
        }
    }

    @Override
    public final void handle(Uri uri, ContextProvider wall, WebView webView) {
        String url = uri.getQueryParameter("url");
        String browser = uri.getQueryParameter("browser");
        if (AdTrackingInfo.isNotEmpty(url)) {
            Intent it = new Intent();
            it.setAction("android.intent.action.VIEW");
            Uri atUri = Uri.parse(url);
            it.setData(atUri);
            if (AdTrackingInfo.isNotEmpty(browser)) {
                // Expected as package:activity, but only the package is used; a value with no
                // colon throws at parts[1] and falls back to openWithBrowser.
                String[] parts = browser.split(":");
                try {
                    String browserPackage = parts[0];
                    String browserActivity = parts[1];
                    // The page picks only the browser's package; the system picks its activity for the url.
                    it.setPackage(browserPackage);
                    wall.getContext().startActivity(it);
                } catch (Exception e) {
                    // Clears the package limit so the fallback can resolve any app, which also
                    // covers a named browser that is not installed.
                    it.setPackage(null);
                    openWithBrowser(it, wall.getContext());
                }
            } else {
                openWithBrowser(it, wall.getContext());
            }
        }
    }
}
