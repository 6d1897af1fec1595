/*
 * Callbacks for a DownloadItem: started, finished, failed and install requested.
 */
package com.qq.e.comm;

public interface DownloadListener {

	void onDownloadStarted(DownloadItem task);

	void onDownloadFinished(DownloadItem task);

	void onDownloadFailed(DownloadItem task);

	void onInstallRequested(DownloadItem task);

}
