/*
 * Forwards a page's event report to EventReporter, ignoring requests without eid. A non-empty time
 * parameter makes it an error report when it is s in any case, else a warning, both carrying val.
 * Otherwise it is a plain event with val, or, when kvs is given, an event with the JSON properties
 * and without val.
 */
package com.qq.e.comm;

import android.net.Uri;
import android.webkit.WebView;

import java.net.URLDecoder;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

import com.qq.e.report.EventReporter;

public final class ReportHandler implements UrlHandler {

	@Override
	public final void handle(Uri uri, ContextProvider contextProvider, WebView webView) {
		String eventId = uri.getQueryParameter("eid");
		if (eventId == null || eventId.length() == 0) {
			return;
		}

		String value = uri.getQueryParameter("val");
		String type = uri.getQueryParameter("time");
		String params = uri.getQueryParameter("kvs");

		if (type != null && type.length() != 0) {
			if (type.equalsIgnoreCase("s")) {
				EventReporter.getInstance().reportError(eventId, value);
			} else {
				EventReporter.getInstance().reportWarning(eventId, value);
			}
			return;
		}

		if (params == null || params.length() == 0) {
			EventReporter.getInstance().reportEvent(eventId, value);
		} else {
			// This decodes a second time on top of getQueryParameter's own decoding; any decode or
			// JSON failure, including an empty object whose names() is null, drops the report
			// silently.
			try {
				// "kvs" carries a URL-encoded JSON object of extra properties
				String to = URLDecoder.decode(params, "utf-8");
				JSONObject paramsObject = new JSONObject(to);
				JSONArray keys = paramsObject.names();
				JSONArray values = paramsObject.toJSONArray(keys);
				Properties p = new Properties();
				for (int i = 0, len = keys.length(); i < len; ++i) {
					p.put(keys.get(i), values.get(i));
				}

				EventReporter.getInstance().reportEventWithParams(eventId, p);
			} catch (Throwable e) {
			}
		}
	}

}
