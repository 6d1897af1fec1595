/*
 * Lets URL handlers reach a Context without depending on the caller's concrete type.
 */
package com.qq.e.comm;

import android.content.Context;

/**
 * 提供context接口
 */
public abstract class ContextProvider {
	public abstract Context getContext();
}
