/*
 * Passes a tap in the download dialog to DownloadDialogHandler: item 0 starts the download, item 1
 * opens the detail page, and any other item only dismisses.
 */
package com.qq.e.ads;

import android.content.DialogInterface;
import android.os.Build;

import com.qq.e.appwall.url.DeviceInfo;

/**
 * 弹出框选项：下载、详情、取消
 * 
 */
public final class DialogItemListener implements DialogInterface.OnClickListener
{
	private DownloadDialogHandler handler;

	public DialogItemListener(DownloadDialogHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// 低版本系统没有下载项
		if (DeviceInfo.sdkVersion < Build.VERSION_CODES.FROYO)
			which++;
		// After the shift below Froyo, the first shown item maps to 1, detail, and the second to
		// 2, which only dismisses.
		if (which == 0)
		{
			DownloadDialogHandler.startDownload(handler);
		} else if (which == 1)
		{
			DownloadDialogHandler.openDetail(handler);
		}
		dialog.dismiss();
	}
}
