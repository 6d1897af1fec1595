/*
 * Answers a page request that lists package names by calling a page callback with one object per
 * name, telling whether that package is installed. A missing callback gets a default name, and the
 * request is dropped unless the name matches a plain identifier pattern. Package names are escaped
 * before they are put inside quotes.
 */
package com.qq.e.ads;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 检测已安装App并返回回调
 * 
 */
public final class AppsInfoHandler implements UrlHandler
{

	/**
	 * 检测pn是否已安装
	 */
	private static boolean isAppInstalled(String pn, ContextProvider context)
	{
		// Only NameNotFoundException marks a package as missing; other exceptions are not caught
		// here.
		boolean isInstalled = true;
		try
		{
			context.getContext().getPackageManager().getPackageInfo(pn, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e)
		{
			isInstalled = false;
		}
		return isInstalled;
	}

	/**
	 * 转义为JS单引号字符串内容
	 */
	private static String escapeJs(String s)
	{
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '_')
			{
				out.append(c);
			} else
			{
				out.append(String.format("\\u%04x", (int)c));
			}
		}
		return out.toString();
	}

	@Override
	public void handle(Uri parsedUrl, ContextProvider context, WebView webView)
	{
		String apps = parsedUrl.getQueryParameter("apps");
		String cb = parsedUrl.getQueryParameter("callback");
		Map<String, String> params = new HashMap<String, String>();
		if (cb == null || "".equals(cb))
		{
			cb = "GDTMOB.appsinfo";
		}
		// 回调只接受普通的脚本名
		if (!cb.matches("[\\w$.]+"))
		{
			return;
		}
		params.put("cb", cb);
		// A missing or empty list is answered with an empty array.
		if (apps == null || apps.equals(""))
		{
			webView.loadUrl("javascript:" + cb + "([])");
		} else
		{
			// A string of only commas splits into nothing, so no callback is made. Example:
			// apps=a,b with only a installed yields
			// [{'pkgname':'a','installed':true},{'pkgname':'b','installed':false}].
			String[] pns = apps.split(",");
			if (pns.length > 0)
			{
				int index = 0;
				StringBuilder sb = new StringBuilder();
				sb.append("[");
				// 检测已安装App
				sb.append("{'pkgname':'" + escapeJs(pns[index])).append("','installed':").append(isAppInstalled(pns[index], context)).append("}");
				for (index++ ; index < pns.length; index++ )
				{
					sb.append(",{'pkgname':'" + escapeJs(pns[index])).append("','installed':").append(isAppInstalled(pns[index], context)).append("}");
				}
				sb.append("]");
				webView.loadUrl("javascript:" + cb + "(" + sb + ")");
			}
		}
	}

}
