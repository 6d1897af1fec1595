/*
 * Reads the user id under "uid" and the version under "ver" from the "gdt_userstate" preferences,
 * opening them anew on each call.
 */
package com.qq.e.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户标识与页面脚本版本，保存在本地配置中
 * 
 */
public final class UserState
{
	private Context context;

	public UserState(Context context)
	{
		this.context = context;
	}

	private SharedPreferences getPrefs()
	{
		// MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences("gdt_userstate", Context.MODE_PRIVATE);
	}

	/**
	 * 用户标识，没有时为null
	 */
	public final String getUserId()
	{
		return getPrefs().getString("uid", null);
	}

	/**
	 * 脚本版本，没有时为null
	 */
	public final String getState()
	{
		return getPrefs().getString("ver", null);
	}
}
