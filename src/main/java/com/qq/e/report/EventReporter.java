/*
 * Forwards named events, errors and warnings to the Analytics library and puts a fixed prefix
 * before each id. init must run first to set the context that every report uses. Every method
 * swallows any throwable, so a failed report never reaches the caller.
 */
package com.qq.e.report;

import android.content.Context;

import com.a.a.a.Analytics;
import com.a.a.a.x;

import java.util.Properties;

public final class EventReporter {

    private static EventReporter instance = null;

    private static Context appContext;

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public static void init(Context context, String appId) {
        appContext = context;
        try {
            x.m();

            x.b();
            // The app key passed on is the app id with a fixed prefix.
            Analytics.start(context, "Agdt" + appId);
        } catch (Throwable e) {
        }
    }

    public static void reportEvent(String eventId, String label) {
        try {
            // The label is sent unchanged with the prefixed event id.
            Analytics.trackEvent(appContext, "com.qq.e/mad/" + eventId, label);
        } catch (Throwable e) {
        }

    }

    public static void reportEventWithParams(String eventId, Properties params) {
        try {
            Analytics.trackEvent(appContext, "com.qq.e/mad/" + eventId, params);
        } catch (Throwable e) {
        }

    }

    public static void reportError(String error, String errMsg) {
        try {
            Analytics.reportError(appContext, "com.qq.e/mad/" + error, errMsg);
        } catch (Throwable e) {
        }
    }

    public static void reportWarning(String error, String errMsg) {
        try {
            Analytics.reportWarning(appContext, "com.qq.e/mad/" + error, errMsg);
        } catch (Throwable e) {
        }
    }
}
