/*
 * Holds the request options the getters read: testAd starts false, rf starts -1 and extras starts
 * null.
 */
package com.qq.e.ads;

import java.util.Map;

/**
 * 广告请求参数
 * 
 */
public final class AdRequest
{
	private boolean testAd = false;
	private int rf = -1;
	private Map extras;

	/**
	 * 是否请求测试广告
	 */
	public final void setTestAd(boolean testAd)
	{
		this.testAd = testAd;
	}

	public final boolean getTestAd()
	{
		return this.testAd;
	}

	/**
	 * 未设置时为-1
	 */
	public final int getRf()
	{
		return this.rf;
	}

	/**
	 * 没有附加参数时为null
	 */
	public final Map getExtras()
	{
		return this.extras;
	}
}
