/*
 * Web view that loads the ad page under a fixed base URL. It sizes itself from the AdSize scaled
 * by screen density, clipped to the limits the parent gives. It also writes the resulting pixel
 * size into AdView's static adWidth and adHeight for later reporting.
 */
package com.qq.e.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.webkit.DownloadListener;
import android.webkit.WebView;

/**
 * WebView容器
 * 
 */
public final class AdWebView extends WebView
{

	/**
	 * @param context
	 *            上下文
	 * @param adSize
	 *            尺寸
	 * @param adView
	 *            所属广告
	 */
	public AdWebView(Context context, AdSize adSize, AdView adView)
	{
		super(context);
		this.adSize = adSize;
		this.adView = adView;
	}

	private AdSize adSize;
	private AdView adView;

	public final void loadHtml(String html)
	{
		// Loading with a base URL makes relative paths and same-origin rules resolve against that
		// host instead of a data URL.
		loadDataWithBaseURL("http://e.qq.com/", html, "text/html", "utf-8", null);
	}

	/**
	 * Example: AdSize 320x50 at density 2 gives 640x100. With an AT_MOST width of 600 and an
	 * UNSPECIFIED height, the view measures 600x100 and stores those values in AdView.
	 */
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Stays unbounded unless the height mode is AT_MOST or EXACTLY.
		int maxHeight = Integer.MAX_VALUE;
		// Editor preview and a missing size fall back to WebView's own measurement and leave the
		// static size untouched.
		if (isInEditMode())
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		if (adSize == null)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		int w = (int)(adSize.getWidth() * (dm.density));
		int h = (int)((dm.density) * adSize.getHeight());
		// 未限定的方向不设上限
		if (widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.EXACTLY)
		{
			width = Integer.MAX_VALUE;
		}
		if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY)
		{
			maxHeight = height;
		}
		if (w > width || h > maxHeight)
		{
			if (w > width)
			{
				this.adView.adWidth = width;
			} else
			{
				this.adView.adWidth = w;
			}
			if (h > maxHeight)
			{
				this.adView.adHeight = maxHeight;
			} else
			{
				this.adView.adHeight = h;
			}
			setMeasuredDimension(this.adView.adWidth, this.adView.adHeight);
		} else
		{
			this.adView.adWidth = w;
			this.adView.adHeight = h;
			setMeasuredDimension(w, h);
		}
	}

	@Override
	public final void setDownloadListener(DownloadListener listener)
	{
		super.setDownloadListener(listener);
	}
}
