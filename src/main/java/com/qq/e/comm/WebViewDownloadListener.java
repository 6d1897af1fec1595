/*
 * Reports download progress to one WebView: each callback sends the item's package name to the
 * page's appInfoStatus with status 2 on start, 1 on finish, 3 on failure and 4 on install request.
 * Start and finish also fire a PingThread on the item's ping URL, failure only when its error ping
 * is non-empty. Any error while building or loading the script is swallowed, so a callback never
 * throws from there.
 */
package com.qq.e.comm;

import android.webkit.WebView;

final class WebViewDownloadListener implements DownloadListener {

	private WebView webView;

	WebViewDownloadListener(WebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onDownloadStarted(DownloadItem task) {
		new PingThread(task.getDownloadPing(), (byte) 0).start();
		try {
			webView.loadUrl("javascript:GDTMOB.appInfoStatus([{'" + AdWebViewClient.escapeJsString(String.valueOf(task.getPackageName())) + "':2}]);");
		} catch (Throwable e) {
		}
	}

	@Override
	public final void onDownloadFinished(DownloadItem task) {
		new PingThread(task.getDownloadedPing(), (byte) 0).start();
		try{
			webView.loadUrl("javascript:GDTMOB.appInfoStatus([{'" + AdWebViewClient.escapeJsString(String.valueOf(task.getPackageName())) + "':1}]);");			
		} catch (Throwable e) {
		}
	}

	@Override
	public final void onDownloadFailed(DownloadItem task) {
		String downloadErrorPing = task.getDownloadErrorPing();
		if (downloadErrorPing != null && downloadErrorPing.length() != 0) {
			new PingThread(task.getDownloadErrorPing(), (byte) 0).start();
		}
		try{
			webView.loadUrl("javascript:GDTMOB.appInfoStatus([{'" + AdWebViewClient.escapeJsString(String.valueOf(task.getPackageName())) + "':3}]);");
		} catch (Throwable e) {
		}
	}

	@Override
	public final void onInstallRequested(DownloadItem task) {
		try {
			webView.loadUrl("javascript:GDTMOB.appInfoStatus([{'" + AdWebViewClient.escapeJsString(String.valueOf(task.getPackageName())) + "':4}]);");
		} catch (Throwable e) {
		}
	}
}
