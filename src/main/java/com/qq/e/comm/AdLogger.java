/*
 * Writes info-level messages under one fixed log tag and turns numeric error codes into short text
 * through a table that is filled once when the class loads. Logging stays on for the life of the
 * process, since nothing shown changes the flag.
 */
package com.qq.e.comm;

import android.util.Log;

import java.util.HashMap;

public final class AdLogger {

    private static boolean enabled = true;

    private static HashMap errorMessages;

    static {
        errorMessages = new HashMap();
        errorMessages.put(301, "identity not found");
        errorMessages.put(302, "appid not found");
        errorMessages.put(303, "posid not found");
        errorMessages.put(304, "adactivity not found");
        errorMessages.put(305, "downloadservice not found");
        errorMessages.put(306, "gdtbrowser not found");
        errorMessages.put(307, "interstitial activity not found");
    }

    public static void logErrorCode(int code) {
        // An unknown code maps to null, and log ignores null.
        log((String) errorMessages.get(code));
    }

    public static void log(String s) {
        if (enabled) {
            try {
                if (s != null && s.length() != 0) {
                    Log.i("gdt_ad_log", s);
                }
            } catch (Throwable e) {
            }
        }
    }
}
