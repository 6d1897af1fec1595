// Stand-in for the analytics library's event calls used by com.qq.e.report.EventReporter: each event is written to android.util.Log.
package com.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class Analytics {

    static final String TAG = "analytics";
    private static String appKey;

    /** starts reporting for the app key */
    public static void start(Context context, String key) {
        appKey = key;
        Log.i(TAG, "start " + key);
    }

    /** event with a label */
    public static void trackEvent(Context context, String eventId, String label) {
        Log.i(TAG, appKey + " event " + eventId + " " + label);
    }

    /** event with properties */
    public static void trackEvent(Context context, String eventId, Properties params) {
        Log.i(TAG, appKey + " event " + eventId + " " + params);
    }

    /** error */
    public static void reportError(Context context, String eventId, String message) {
        Log.e(TAG, appKey + " error " + eventId + " " + message);
    }

    /** warning */
    public static void reportWarning(Context context, String eventId, String message) {
        Log.w(TAG, appKey + " warning " + eventId + " " + message);
    }
}
