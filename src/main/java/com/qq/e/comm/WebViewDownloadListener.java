package com.qq.e.comm;

import android.webkit.WebView;

final class WebViewDownloadListener implements DownloadListener2 {

	private WebView webView;

	WebViewDownloadListener(WebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onDownloadStarted(DownloadTask2 task) {
		new PingThread(task.getInstallUrl(), (byte) 0).start();
		try {
			webView.loadUrl("javascript:GDTMOB.appInfoStatus([{'" + AdWebViewClient.escapeJsString(String.valueOf(task.getPackageName())) + "':2}]);");
		} catch (Throwable e) {
		}
	}

	@Override
	public final void onDownloadFinished(DownloadTask2 task) {
		new PingThread(task.getCompleteUrl(), (byte) 0).start();
		try{
			webView.loadUrl("javascript:GDTMOB.appInfoStatus([{'" + AdWebViewClient.escapeJsString(String.valueOf(task.getPackageName())) + "':1}]);");			
		} catch (Throwable e) {
		}
	}

	@Override
	public final void onDownloadFailed(DownloadTask2 task) {
		String startUrl = task.getStartUrl();
		if (startUrl != null && startUrl.length() != 0) {
			new PingThread(task.getStartUrl(), (byte) 0).start();
		}
		try{
			webView.loadUrl("javascript:GDTMOB.appInfoStatus([{'" + AdWebViewClient.escapeJsString(String.valueOf(task.getPackageName())) + "':3}]);");
		} catch (Throwable e) {
		}
	}

	@Override
	public final void onInstallRequested(DownloadTask2 task) {
		try {
			webView.loadUrl("javascript:GDTMOB.appInfoStatus([{'" + AdWebViewClient.escapeJsString(String.valueOf(task.getPackageName())) + "':4}]);");
		} catch (Throwable e) {
		}
	}
}
