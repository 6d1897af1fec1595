/*
 * Opens the installed app named by the URI's pkgname parameter; a missing or empty name does
 * nothing, and any exception while resolving or starting its launch intent makes the page's
 * failOnStart script run instead.
 */
package com.qq.e.comm;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

public final class AppLaunchHandler implements UrlHandler {

	@Override
	public final void handle(Uri uri, ContextProvider contextProvider, WebView webView) {
		String packageName = uri.getQueryParameter("pkgname");
		if (packageName == null || "".equals(packageName)) {
			return;
		}

		try {
			PackageManager packageManager = contextProvider.getContext().getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(packageName);
			contextProvider.getContext().startActivity(intent);
		} catch (Exception exception) {
			webView.loadUrl("javascript:GDTMOB.failOnStart();");
		}
	}
}
