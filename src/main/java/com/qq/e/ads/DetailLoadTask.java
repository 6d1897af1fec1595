/*
 * Runs on a background thread: GETs the first URL passed to execute and, unless that answers with
 * a 2xx status, requests errorUrl once when it is non-empty. The result reports only the first
 * request.
 */
package com.qq.e.ads;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 请求详情上报地址，失败时请求错误回调地址
 * 
 */
public final class DetailLoadTask extends AsyncTask<String, Void, Boolean>
{
	private DetailPageHandler handler;
	private String errorUrl;

	public DetailLoadTask(DetailPageHandler handler, String errorUrl)
	{
		this.handler = handler;
		this.errorUrl = errorUrl;
	}

	private static boolean request(String url)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection)new URL(url).openConnection();
			int status = connection.getResponseCode();
			// Any exception, including a failed connect, counts as failure, and the finally block
			// disconnects in every case.
			return status >= 200 && status < 300;
		} catch (Throwable e)
		{
			return false;
		} finally
		{
			if (connection != null)
				connection.disconnect();
		}
	}

	@Override
	protected final Boolean doInBackground(String... urls)
	{
		boolean ok = request(urls[0]);
		if (!ok && AdTrackingInfo.isNotEmpty(errorUrl))
		{
			request(errorUrl);
		}
		return ok;
	}
}
