/*
 * Downloads an app's APK through the system DownloadManager and opens the installer when it
 * completes. onStartCommand finds the DownloadInfo for the "pkgname" extra in
 * PackageDownloadHandler, enqueues its URL to the public Downloads folder as the package name plus
 * ".apk", stores the download id and sends the optional start ping. The completion receiver,
 * registered in onCreate and unregistered in onDestroy, calls onDownloadComplete, which maps the
 * id back to its record, reads status and local URI, then either marks it finished, pings and
 * starts the installer, or marks it paused and sends the error ping.
 */
package com.qq.e.ads;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.qq.e.appwall.DownloadInfo;
import com.qq.e.comm.PingThread;

/**
 * 用系统下载管理下载应用，完成后启动安装
 * 
 */
public class AdService extends Service
{
	private DownloadManager downloadManager;

	private final BroadcastReceiver completeReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A broadcast without the id extra arrives as -1, which then has to match no record.
			onDownloadComplete(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
		}
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
		registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(completeReceiver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		String pkgName = intent.getStringExtra("pkgname");
		DownloadInfo downloadInfo = PackageDownloadHandler.findByPackage(pkgName);
		// Without a record or a URL nothing is enqueued, and the service stays running.
		if (downloadInfo != null && AdTrackingInfo.isNotEmpty(downloadInfo.getUrl()))
		{
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadInfo.getUrl()));
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, pkgName + ".apk");
			// The completion broadcast carries only this id, so storing it on the record is what
			// lets onDownloadComplete find the package again.
			downloadInfo.setDownloadId(downloadManager.enqueue(request));
			downloadInfo.setPaused(false);
			if (AdTrackingInfo.isNotEmpty(downloadInfo.getDownloadPing()))
				new PingThread(downloadInfo.getDownloadPing(), (byte) 0).start();
		}
		return START_NOT_STICKY;
	}

	private void onDownloadComplete(long downloadId)
	{
		DownloadInfo downloadInfo = PackageDownloadHandler.findByDownloadId(downloadId);
		if (downloadInfo == null)
			return;
		// These defaults make a null cursor or an empty row count as a failure.
		int status = DownloadManager.STATUS_FAILED;
		String localUri = null;
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			}
			cursor.close();
		}
		// A success needs both the status and a local URI, since the URI is what the install
		// intent opens.
		if (status == DownloadManager.STATUS_SUCCESSFUL && localUri != null)
		{
			PackageDownloadHandler.markFinished(downloadInfo.getPkgName());
			if (AdTrackingInfo.isNotEmpty(downloadInfo.getDownloadedPing()))
				new PingThread(downloadInfo.getDownloadedPing(), (byte) 0).start();
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.parse(localUri), "application/vnd.android.package-archive");
			// NEW_TASK is needed because the activity is started from a Service, not an Activity.
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		} else
		{
			// 失败时标记暂停，再次点击时重新下载
			downloadInfo.setPaused(true);
			if (AdTrackingInfo.isNotEmpty(downloadInfo.getDownloadErrorPing()))
				new PingThread(downloadInfo.getDownloadErrorPing(), (byte) 0).start();
		}
		// The service stops only after this check succeeds, so one unfinished download keeps it
		// alive for later broadcasts.
		if (PackageDownloadHandler.allFinished())
			stopSelf();
	}
}
