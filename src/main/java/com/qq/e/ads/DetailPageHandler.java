/*
 * When close is true, leaves the detail page. Otherwise it marks the page ready, starts a
 * background load of rurl with an error callback, and launches AdActivity with detailUrl. Each
 * call first rebuilds the SDK manager from the static AdView instance.
 */
package com.qq.e.ads;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

/**
 * 打开详情页，或在close为true时关闭当前页
 * 
 */
public final class DetailPageHandler implements UrlHandler
{

	private AdView adView;

	@Override
	public final void handle(Uri parsedUrl, ContextProvider renderView, WebView webView)
	{
		String detailUrl = parsedUrl.getQueryParameter("detailUrl");
		String closeStr = parsedUrl.getQueryParameter("close");
		adView = (AdView)renderView;
		AdView.initSdkManager();
		if (closeStr != null && "true".equals(closeStr))
		{
			try
			{
				// reset runs before going back so later scripts are queued again. Any failure,
				// including no activity having been set, is ignored.
				adView.reset();
				adView.getActivity().onBackPressed();
			} catch (Throwable e)
			{
			}
		} else
		{
			adView.onPageReady();
			String rurl = parsedUrl.getQueryParameter("rurl");
			String eurl = parsedUrl.getQueryParameter("errcb");
			DetailLoadTask detailLoadTask = new DetailLoadTask(this, eurl);
			detailLoadTask.execute(rurl);
			Intent intent = new Intent();
			intent.setClass(adView.getContext(), AdActivity.class);
			intent.putExtra("detailUrl", detailUrl);
			adView.getContext().startActivity(intent);
		}
	}

}
