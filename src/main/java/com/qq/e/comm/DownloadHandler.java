/*
 * Turns a page request into either an app launch or a background download. A missing or empty url
 * parameter ends the call at once. Unless unstartapp is set to something other than false, the
 * page is sent status 1 for pkgname once the launch-intent lookup returns, and the app is started
 * if that intent is non-null. Otherwise the ping URLs, title, url and package name go as extras to
 * DownloadService.
 */
package com.qq.e.comm;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

public final class DownloadHandler implements UrlHandler {

	@Override
	public final void handle(Uri uri, ContextProvider contextProvider, WebView webView) {
		final String url = uri.getQueryParameter("url");
		if (url == null || url.length() == 0) {
			return;
		}

		String packageName = uri.getQueryParameter("pkgname");
		String unStartApp = uri.getQueryParameter("unstartapp");

		// Start the app instead of downloading it when it is already installed
		if (unStartApp == null || "false".equals(unStartApp)) {
			try {
				PackageManager packageManager = contextProvider.getContext().getPackageManager();
				Intent intent = packageManager.getLaunchIntentForPackage(packageName);
				webView.loadUrl("javascript:GDTMOB.appInfoStatus([{'" + AdWebViewClient.escapeJsString(String.valueOf(packageName)) + "':1}]);");
				if (intent != null) {
					contextProvider.getContext().startActivity(intent);
					return;
				}
			} catch (Exception ignored) {
			}
		}

		String title = uri.getQueryParameter("title");
		String dlPing = uri.getQueryParameter("dlping");
		String dledPing = uri.getQueryParameter("dledping");
		String dlErrPing = uri.getQueryParameter("dlerrping");

		Intent intent = new Intent();
		intent.setClass(contextProvider.getContext(), DownloadService.class);

		// The listener sits in a static field shared by every download, so it is created only once
		// and bound to the first WebView seen; this handler never replaces an existing one.
		if (DownloadService.listener == null) {
			DownloadService.listener = new WebViewDownloadListener(webView);
		}
		intent.putExtra("dlping", dlPing);
		intent.putExtra("dledping", dledPing);
		intent.putExtra("dlerrping", dlErrPing);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("pkgname", packageName);
		contextProvider.getContext().startService(intent);
	}
}
