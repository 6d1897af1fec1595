/*
 * Starts app downloads the page requests and tracks them by package name in a static synchronized
 * map that the static lookup methods share with other classes. On GINGERBREAD and later the
 * package name is handed to AdService; older systems open the url with a VIEW intent instead. A
 * repeat request for an unfinished download restarts the service only when that download is
 * paused. A finished download starts again with its existing entry.
 */
package com.qq.e.ads;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.PingThread;
import com.qq.e.comm.UrlHandler;
import com.qq.e.appwall.DownloadInfo;
import com.qq.e.appwall.url.DeviceInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PackageDownloadHandler implements UrlHandler
{
	/**
	 * Keyed by package name with spaces removed; the shown code never removes entries, so finished
	 * downloads stay listed.
	 */
	private static Map<String, DownloadInfo> pendingApps = Collections.synchronizedMap(new HashMap<String, DownloadInfo>());

	private AdView adView;

	/**
	 * 通过下载管理下载的ID找到DownloadInfo
	 */
	protected final static DownloadInfo findByDownloadId(Long downloadId)
	{
		Collection<DownloadInfo> values = pendingApps.values();
		for (DownloadInfo downloadInfo : values)
		{
			if (downloadInfo.getDownloadId().longValue() == downloadId.longValue())
			{
				return downloadInfo;
			}
		}
		return null;
	}

	/**
	 * 通过包名查找DownloadInfo
	 */
	protected final static DownloadInfo findByPackage(String pkgName)
	{
		return pendingApps.get(pkgName);
	}

	/**
	 * 判断所有加入的下载app是否都已完成
	 */
	protected final static boolean allFinished()
	{
		Collection<DownloadInfo> values = pendingApps.values();
		for (DownloadInfo downloadInfo : values)
		{
			if (!downloadInfo.isDone())
				return false;
		}
		return true;
	}

	/**
	 * 标记下载结束
	 */
	protected final static void markFinished(String pkgName)
	{
		DownloadInfo downloadInfo = pendingApps.get(pkgName);
		downloadInfo.markDone();
		downloadInfo.setPaused(false);
	}

	/**
	 * 启动下载服务
	 */
	private void startDownloadService(final String pkgName)
	{
		// Failures to start the service are ignored.
		try
		{
			Intent intent = new Intent();
			intent.putExtra("pkgname", pkgName);
			intent.setClass(adView.getContext(), AdService.class);
			adView.getContext().startService(intent);
		} catch (Exception e)
		{
		}
	}

	@Override
	public final void handle(Uri uri, ContextProvider renderView, WebView webView)
	{
		String url = uri.getQueryParameter("url");
		String pkgName = uri.getQueryParameter("pkgname");
		if (pkgName == null)
			return;
		// Removing spaces makes "a b" and "ab" share one entry.
		pkgName = pkgName.replace(" ", "");
		adView = (AdView)renderView;
		DownloadInfo downInfo = pendingApps.get(pkgName);
		boolean notfinished = false; // downInfo为空或已完成时为false
		if (downInfo != null && downInfo.isDone() == false)
		{
			notfinished = true;
		}
		if (notfinished)
		{
			if (pendingApps.get(pkgName).isPaused())
			{
				startDownloadService(pkgName);
			}
		} else
		{
			if (!pendingApps.containsKey(pkgName))
			{
				// The entry is created from the whole request uri before the download starts, so
				// later lookups can find it.
				pendingApps.put(pkgName, new DownloadInfo(uri));
			}
			if (DeviceInfo.sdkVersion >= Build.VERSION_CODES.GINGERBREAD)
			{
				startDownloadService(pkgName);
			} else
			{
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				PackageManager packagemanager = adView.getContainer().getContext().getPackageManager();
				ResolveInfo resolveinfo = packagemanager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
				// The intent starts only when some activity can handle the url; otherwise nothing
				// happens.
				if (resolveinfo != null)
				{
					renderView.getContext().startActivity(intent);
					new PingThread(uri.getQueryParameter("dlping"), (byte) 0);
				}
			}
		}
	}
}
