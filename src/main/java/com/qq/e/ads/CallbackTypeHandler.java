/*
 * Reacts to the page's callback type. onadreceive, in any letter case, marks the AdView as having
 * received an ad, which changes how SizeCallbackHandler answers. A missing or empty type returns
 * at once.
 */
package com.qq.e.ads;

import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

/**
 * 处理广告回调类型
 * 
 */
public final class CallbackTypeHandler implements UrlHandler
{

	@Override
	public void handle(Uri uri, ContextProvider handler, WebView webview)
	{
		String cbType = uri.getQueryParameter("cbtype");
		if (cbType == null || cbType.length() == 0)
		{
			return;
		}
		AdView adView = (AdView)handler;
		AdRequestState state = adView.getRequestState();
		if (cbType.equalsIgnoreCase("onadreceive"))
		{
			adView.setAdReceived();
		} else if (cbType.equalsIgnoreCase("onnoad"))
		{
		}
	}

}
