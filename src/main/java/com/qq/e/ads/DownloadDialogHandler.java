/*
 * Shows a dialog titled by the page, offering download, detail and cancel choices, and routes the
 * chosen action to other handlers in the AdView's handler map. The fields keep the last request's
 * urls and view. The dialog listener receives this handler, so the static helpers can read them.
 */
package com.qq.e.ads;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;
import com.qq.e.appwall.url.DeviceInfo;

/**
 * 弹出下载/详情选择对话框
 * 
 */
public final class DownloadDialogHandler implements UrlHandler
{

	String detailUrl, title, downloadUrl;
	AdView adView;

	/**
	 * 交给"/choosebroswer"处理器打开详情页
	 */
	static void openDetail(DownloadDialogHandler handler)
	{
		// Builds a message-scheme uri with the url encoded and passes it to the /choosebroswer
		// handler with a null web view.
		Uri uri = Uri.parse("gdtmsg://e.qq.com/a?url=" + Uri.encode(handler.detailUrl));
		((UrlHandler)handler.adView.getHandlers().get("/choosebroswer")).handle(uri, handler.adView, null);
	}

	/**
	 * 交给"/download"处理器下载应用
	 */
	static void startDownload(DownloadDialogHandler handler)
	{
		// Any failure is ignored, including no /download handler being registered.
		try
		{
			Uri uri = Uri.parse("gdtmsg://e.qq.com/download?url=" + Uri.encode(handler.downloadUrl) + "&title=" + Uri.encode(handler.title));
			((UrlHandler)handler.adView.getHandlers().get("/download")).handle(uri, handler.adView, null);
		} catch (Exception e)
		{
		}
	}

	@Override
	public final void handle(Uri uri, ContextProvider renderView, WebView webView)
	{
		title = uri.getQueryParameter("title");
		String detail = uri.getQueryParameter("detailurl");
		String download = uri.getQueryParameter("downloadurl");
		// Both title and detail url are required; downloadurl may be missing.
		if (AdTrackingInfo.isNotEmpty(title) && AdTrackingInfo.isNotEmpty(detail))
		{
			detailUrl = detail;
			downloadUrl = download;
			adView = (AdView)renderView;
			String[] items = null;
			// 低版本系统不提供下载项
			if(DeviceInfo.sdkVersion < Build.VERSION_CODES.FROYO)
			{
				items = new String[]
				{ "详情", "取消" };
			}
			else
			{
				items = new String[]
				{ "下载", "详情", "取消" };
			}
			new AlertDialog.Builder(renderView.getContext()).setTitle(title).setItems(items, new DialogItemListener(this)).show();
		}
	}

}
