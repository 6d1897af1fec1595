/*
 * Describes an ad size; every instance, whatever kind byte it gets, is 320 by 50 with type
 * "banner", and BANNER is the shared one.
 */
package com.qq.e.ads;

/**
 * 广告尺寸
 * 
 */
public final class AdSize
{
	/**
	 * 横幅 320x50
	 */
	public static final AdSize BANNER = new AdSize((byte) 0);

	private int width;
	private int height;
	private String type;

	public AdSize(byte kind)
	{
		// 目前只有横幅一种
		this.width = 320;
		this.height = 50;
		this.type = "banner";
	}

	public final int getWidth()
	{
		return this.width;
	}

	public final int getHeight()
	{
		return this.height;
	}

	public final String getType()
	{
		return this.type;
	}
}
