/*
 * Keeps static timestamps for the stages of an ad, plus helpers the ad classes share, such as the
 * non-empty check guarding optional URLs.
 */
package com.qq.e.ads;

import android.content.Context;
import android.content.Intent;

import java.security.MessageDigest;

/**
 * 各阶段时间点与公用工具
 * 
 */
public final class AdTrackingInfo
{
	/**
	 * Taken when the class is first initialized; the other three stay 0 until code sets them.
	 */
	public static long startTime = System.currentTimeMillis();
	public static long createTime;
	public static long requestTime;
	public static long loadTime;

	/**
	 * 时间点参数，'key':'value'形式，末尾无逗号
	 */
	public static String buildParams(Context context)
	{
		// With startTime 5 and the rest unset this gives 'st':'5','ct':'0','rt':'0','lt':'0'.
		return "'st':'" + startTime + "','ct':'" + createTime + "','rt':'" + requestTime + "','lt':'" + loadTime + "'";
	}

	public static boolean isNotEmpty(String s)
	{
		return s != null && s.length() != 0;
	}

	/**
	 * MD5，十六进制
	 */
	public static String digest(String s)
	{
		try
		{
			byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes)
			{
				// Masking with 0xff turns a negative byte into 0 to 255, so -1 prints as ff and
				// every byte adds two digits, 32 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e)
		{
			// Any failure, including a null input, yields null rather than an exception.
			return null;
		}
	}

	/**
	 * 启动指定包的主界面
	 */
	public static Intent getLaunchIntent(String pkg)
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(pkg);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
