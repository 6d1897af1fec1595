/*
 * AdView subclass built with null context, size and id; its getContext returns its own context
 * field instead of going through a container.
 */
package com.qq.e.ads;

import android.content.Context;

/**
 * 广告占位符
 * 
 */
public final class PlaceholderAd extends AdView
{
	/**
	 * 缺省宽
	 */
	public static int defaultWidth;

	/**
	 * 缺省高
	 */
	public static int defaultHeight;

	private Context context;

	@Override
	public final Context getContext()
	{
		return this.context;
	}

	protected PlaceholderAd()
	{
		super(null, null, null);
	}
}
