package com.qq.e.comm;

import android.app.Notification;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public final class DownloadTask2 {
	private String key;
	private String savePath;
	private String fileName;
	private int status;
	private long fileSize;
	private int taskId;
	private long downloadedBytes;
	private long totalBytes;
	private String localPath;

	private String installUrl;
	private String completeUrl;
	private String startUrl;
	private String packageName;
	private Notification.Builder notificationBuilder;

	protected DownloadTask2(String url, String savePath) {
		this.key = url;
		this.savePath = savePath;
		this.taskId = IdGenerator.nextId();

		if (url == null || url.indexOf("/") == -1) {
			this.fileName = url;
		} else {
			try {
				setFileNameFromUrl(new URL(url));
			} catch (MalformedURLException e) {
			}
		}
	}

	protected final String getInstallUrl() {
		return installUrl;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setDownloadedBytes(long downloadedBytes) {
		this.downloadedBytes = downloadedBytes;
	}

	public final void setNotificationBuilder(Notification.Builder notificationBuilder) {
		this.notificationBuilder = notificationBuilder;
	}

	protected final void setInstallUrl(String installUrl) {
		this.installUrl = installUrl;
	}

	public final void setFileNameFromUrl(URL url) {
		if (url != null) {
			// only the name of the decoded segment, so that the file stays in the download folder
			fileName = new File(Uri.parse(url.getPath()).getLastPathSegment()).getName();
		}
	}

	protected final String getCompleteUrl() {
		return completeUrl;
	}

	public final void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	protected final void setCompleteUrl(String completeUrl) {
		this.completeUrl = completeUrl;
	}

	protected final String getStartUrl() {
		return startUrl;
	}

	public final void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	protected final void setStartUrl(String startUrl) {
		this.startUrl = startUrl;
	}

	protected final String getPackageName() {
		return packageName;
	}

	protected final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getLocalPath() {
		if (this.localPath == null) {
			localPath = DownloadTask.DOWNLOAD_DIR + "/" + fileName;
		}

		Log.i("downloadservice", localPath == null ? "" : localPath);

		return this.localPath;
	}

	public final Notification.Builder getNotificationBuilder() {
		return notificationBuilder;
	}

	public final int getTaskId() {
		return taskId;
	}

	public final long getDownloadedBytes() {
		return downloadedBytes;
	}

	public final long getTotalBytes() {
		return totalBytes;
	}

	public final String getKey() {
		return key;
	}

	public final String getFileName() {
		return fileName;
	}

	public final long getFileSize() {
		return this.fileSize == 0 ? 1 : this.fileSize;
	}

	public final String getSavePath() {
		return savePath;
	}

	public final int getStatus() {
		return status;
	}
}
