/*
 * Opens a url with a VIEW intent. The intent is either limited to a browser package the page names
 * or sent to an activity chosen from the package manager's results. Urls that fail
 * AdTrackingInfo.isNotEmpty are ignored.
 */
package com.qq.e.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.qq.e.comm.ContextProvider;
import com.qq.e.comm.UrlHandler;

import java.util.List;

/**
 * 用指定的或解析到的浏览器打开url
 * 
 */
public final class BrowserIntentHandler implements UrlHandler
{

	/**
	 * 解析intent并启动
	 * 
	 * @param intent
	 * @param context
	 */
	private static void startActivityResolved(Intent intent, Context context)
	{
		// Uses the default handler when one is set and it is not the system chooser; otherwise it
		// takes the first match from the query. Any failure, including an empty match list, ends
		// in a direct start with only NEW_TASK set, and a failure there is swallowed.
		try
		{
			PackageManager packagemanager = context.getPackageManager();
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			ResolveInfo resolveinfo = packagemanager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (resolveinfo != null && resolveinfo.activityInfo != null && resolveinfo.activityInfo.name != null
					&& !resolveinfo.activityInfo.name.equals("com.android.internal.app.ResolverActivity"))
			{
				intent.setComponent(new ComponentName(resolveinfo.activityInfo.packageName, resolveinfo.activityInfo.name));
				// setFlags replaces any earlier flags; NEW_TASK lets a context that is not an
				// Activity start the activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else
			{
				// 取第一个解析结果
				List<ResolveInfo> infos = packagemanager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				ResolveInfo ri = infos.get(0);
				if (ri != null)
				{
					intent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		} catch (Exception e)
		{
			// 出错时直接打开
			try
			{
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e1)
			{
			}
		}
	}

	@Override
	public final void handle(Uri uri, ContextProvider renderView, WebView webView)
	{
		String openUrl = uri.getQueryParameter("url");
		String browser = uri.getQueryParameter("browser");
		if (AdTrackingInfo.isNotEmpty(openUrl))
		{
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(openUrl));
			if (AdTrackingInfo.isNotEmpty(browser))
			{
				// A value without a colon makes parts[1] throw. That leads to the catch, which
				// clears the package and resolves normally.
				String[] parts = browser.split(":");
				try
				{
					String browserPackage = parts[0];
					String browserActivity = parts[1];
					// 页面只能选浏览器的包，由系统在包内选出打开该url的Activity
					intent.setPackage(browserPackage);
					renderView.getContext().startActivity(intent);
				} catch (Exception e)
				{
					// Clearing the package lets resolution pick any app that can handle the url.
					intent.setPackage(null);
					startActivityResolved(intent, renderView.getContext());
				}
			} else
			{
				startActivityResolved(intent, renderView.getContext());
			}
		}
	}
}
