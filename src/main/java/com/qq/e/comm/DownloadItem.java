/*
 * Holds the state of one download, keyed by its URL: the title, a file name taken from the URL,
 * the local path under DownloadTask.DOWNLOAD_DIR, size and byte counters, status, notification
 * builder, package name and three ping URLs. Each item gets a fresh task id from IdGenerator when
 * it is built; every other field is set and read through plain accessors.
 */
package com.qq.e.comm;

import android.app.Notification;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public final class DownloadItem {
	private String key;
	private String title;
	private String fileName;
	private int status;
	private long fileSize;
	private int taskId;
	private long downloadedBytes;
	private long notifiedBytes;
	private String localPath;

	private String downloadPing;
	private String downloadedPing;
	private String downloadErrorPing;
	private String packageName;
	private Notification.Builder notificationBuilder;

	/**
	 * A null URL, or one without a slash, becomes the file name as it is; otherwise the name is
	 * the last path segment, and a malformed URL leaves the file name null.
	 */
	protected DownloadItem(String url, String title) {
		this.key = url;
		this.title = title;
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

	protected final String getDownloadPing() {
		return downloadPing;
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

	protected final void setDownloadPing(String downloadPing) {
		this.downloadPing = downloadPing;
	}

	/**
	 * Example: a path of /dl/my%20app.apk gives my app.apk, because the segment is decoded before
	 * File.getName drops any directories; a query string never takes part, as getPath leaves it
	 * out.
	 */
	public final void setFileNameFromUrl(URL url) {
		if (url != null) {
			// only the name of the decoded segment, so that the file stays in the download folder
			fileName = new File(Uri.parse(url.getPath()).getLastPathSegment()).getName();
		}
	}

	protected final String getDownloadedPing() {
		return downloadedPing;
	}

	public final void setNotifiedBytes(long notifiedBytes) {
		this.notifiedBytes = notifiedBytes;
	}

	protected final void setDownloadedPing(String downloadedPing) {
		this.downloadedPing = downloadedPing;
	}

	protected final String getDownloadErrorPing() {
		return downloadErrorPing;
	}

	public final void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	protected final void setDownloadErrorPing(String downloadErrorPing) {
		this.downloadErrorPing = downloadErrorPing;
	}

	protected final String getPackageName() {
		return packageName;
	}

	protected final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * The path is built once from the file name and then cached, so a later change to fileName
	 * does not alter it; each call also logs the path.
	 */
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

	public final long getNotifiedBytes() {
		return notifiedBytes;
	}

	public final String getKey() {
		return key;
	}

	public final String getFileName() {
		return fileName;
	}

	/**
	 * Never returns 0: an unset or zero size reads as 1, so a ratio such as getDownloadedBytes() /
	 * getFileSize() cannot divide by zero.
	 */
	public final long getFileSize() {
		return this.fileSize == 0 ? 1 : this.fileSize;
	}

	public final String getTitle() {
		return title;
	}

	public final int getStatus() {
		return status;
	}
}
