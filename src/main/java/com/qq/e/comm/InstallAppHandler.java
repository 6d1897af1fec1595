/*
 * Starts installing a downloaded package that the page asks for by pkgname. The request's package,
 * callback name and WebView are kept in fields so that notifyInstallStatus can report status 4 to
 * the page: when no download item has that package, when its file is missing, and when anything
 * throws. A found item also reports once before the file check, and an empty pkgname returns with
 * no report.
 */
package com.qq.e.comm;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.io.File;

public final class InstallAppHandler implements UrlHandler {

	private String packageName;
	private String callbackName;
	private WebView webView;

	@Override
	public final void handle(Uri uri, ContextProvider contextProvider, WebView webView) {
		try {
			String packageName = uri.getQueryParameter("pkgname");
			uri.getQueryParameter("version");
			String callbackName = uri.getQueryParameter("callback");

			this.packageName = packageName;
			this.webView = webView;
			this.callbackName = callbackName;

			if (packageName == null || "".equals(packageName)) {
				return;
			}

			DownloadItem task = DownloadTaskManager.findByPackageName(packageName);
			if (task == null) {
				notifyInstallStatus();
				return;
			}

			notifyInstallStatus();

			String download = task.getLocalPath();
			File file = new File(download);
			if (!file.exists()) {
				notifyInstallStatus();
				return;
			}

			Intent intent = AdLogHandler.buildInstallIntent(download);
			contextProvider.getContext().startActivity(intent);
		} catch (Throwable e) {
			notifyInstallStatus();
		}
	}

	private void notifyInstallStatus() {
		// An empty callback falls back to the default name; for example app.onStatus passes the
		// check, while a name containing parentheses sends nothing at all.
		String name = callbackName == null || callbackName.length() == 0 ? "GDTMOB.appInfoStatus" : callbackName;
		// only a plain script name is called; the package name goes in as a string literal
		if (name.matches("[\\w$.]+")) {
			webView.loadUrl("javascript:" + name + "([{'" + AdWebViewClient.escapeJsString(String.valueOf(packageName)) + "':4}]);");
		}
	}
}
