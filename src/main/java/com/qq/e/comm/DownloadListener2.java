package com.qq.e.comm;

public interface DownloadListener2 {

	void onDownloadStarted(DownloadTask2 task);

	void onDownloadFinished(DownloadTask2 task);

	void onDownloadFailed(DownloadTask2 task);

	void onInstallRequested(DownloadTask2 task);

}
