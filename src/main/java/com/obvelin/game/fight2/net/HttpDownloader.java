package com.obvelin.game.fight2.net;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a plain HTTP GET and hands out the response body; one downloader per request.
 */
public class HttpDownloader {
	private long contentLength = -1;

	/**
	 * Returns the response body, or null when the request fails or the server does not answer 200.
	 */
	public InputStream openStream(String url) {
		try {
			// The cast assumes an http or https URL. Any other scheme throws, which the catch
			// turns into null.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// This call sends the request, so connect failures and timeouts of 15 s connect or 30
			// s read end in the catch.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			// Stays -1 when the header is missing, and keeps the previous value after a failed
			// request.
			contentLength = conn.getContentLength();
			// The caller owns this stream and must close it.
			return conn.getInputStream();
		} catch (Exception e) {
			Log.v("HttpDownloader", "openStream(): " + e);
			return null;
		}
	}

	/** The length the last response declared, -1 when unknown. */
	public long getContentLength() {
		return contentLength;
	}
}
