/*
 * Collects device, screen, locale, network and app facts into static fields, most computed on the
 * first call and then reused. String fields use null and int fields use zero to mean "not yet
 * computed", so a lookup that fails stays uncached and is retried on the next call. The screen
 * methods share getDisplayMetrics, which needs an Activity context, and scaledPixels, which
 * converts to density-independent units. Orientation, operator and network type are re-read on
 * each call and fall back to the last stored value when the read fails or matches nothing.
 */
package com.qq.e.appwall.url;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.qq.e.ads.AdTrackingInfo;
import com.qq.e.comm.AdLogger;
import com.qq.e.sdk.LocationFix;

import java.util.Locale;

public final class DeviceInfo {

    private static String language = null;
    private static String deviceId = null;
    private static String androidId = null;
    private static String packageName = null;
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static int screenDensityDpi = 0;
    private static String orientation = null;
    private static String networkOperator = null;
    private static String radioType = null;
    private static String connectionType = null;
    /**
     * Falls back to 3 when Build.VERSION.SDK does not parse as an integer.
     */
    public static final int sdkVersion = parseIntOrDefault(Build.VERSION.SDK);
    public static final String model = Build.MODEL;
    private static String cachedAppInfo = null;

    // 应用标记了FLAG_SUPPORTS_SCREEN_DENSITIES时按density换算像素
    private static int scaledPixels(Context context, float density, int pixels) {
        // Example: 1080 pixels at density 3.0 gives 360, and because the cast truncates, 1081 also
        // gives 360; without the flag the raw pixel count is returned.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_SCREEN_DENSITIES) != 0) {
            return (int) (pixels / density);
        } else {
            return pixels;
        }
    }

    /**
     * Returns the parsed value, or 3 for null or non-numeric input, since Integer.parseInt throws
     * NumberFormatException for both.
     */
    private static int parseIntOrDefault(String value) {
        int ret = 3;
        try {
            ret = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            ret = 3;
        }
        return ret;
    }

    // 请求一次定位，结果存在LocationFix.latitude/longitude
    public static void init(Context context) {
        // getLatitude and getLongitude below read LocationFix's fields directly, so init should be
        // called before them.
        LocationFix.request(context);
    }

    public static String getLatitude() {
        return LocationFix.latitude;
    }

    public static String getLongitude() {
        return LocationFix.longitude;
    }

    public static String getLanguage() {
        // 语言为空时默认为en
        if (language == null) {
            // Lower-cased with a fixed US locale so the result does not depend on the device's own
            // casing rules.
            language = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
            if (language.length() == 0) {
                language = "en";
            }
        }
        return language;
    }

    public static String getDeviceId(Context context) {
        // Hashes the lower-cased telephony device id and then lower-cases the digest; any failure,
        // such as a missing permission or a null id, logs code 301 and leaves the field null so
        // the next call tries again.
        if (deviceId == null) {
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                tm.getDeviceId();

                deviceId = AdTrackingInfo.digest(tm.getDeviceId().toLowerCase()).toLowerCase();
            } catch (Throwable e) {
                AdLogger.logErrorCode(301);
            }
        }
        return deviceId;
    }

    /**
     * Get Android ID
     */
    public static String getAndroidId(Context context) {
        // A missing ANDROID_ID is replaced by a digest of "emulator", and the digest is
        // upper-cased, unlike in getDeviceId; a null digest is not cached, so null is returned and
        // the next call retries.
        if (androidId == null) {
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (android_id == null) {
                android_id = AdTrackingInfo.digest("emulator");
            } else {
                android_id = AdTrackingInfo.digest(android_id);
            }
            if (android_id == null) {
                return null;
            }
            androidId = android_id.toUpperCase(Locale.US);
        }
        return androidId;
    }

    public static String getPackageName(Context context) {
        // Any exception is swallowed, so null can be returned and the lookup is retried on the
        // next call.
        if (packageName == null) {
            try {
                packageName = context.getPackageName();
            } catch (Exception e) {
            }
        }
        return packageName;
    }

    public static int getScreenWidth(Context context) {
        // After the first computation the width is served from the cache; on API 4 and later it
        // passes through scaledPixels, and before that it is the raw pixel count.
        if (screenWidth != 0) {// 已经根据sdk版本作了处理，不需要每次重复计算
            return screenWidth;
        } else {
            DisplayMetrics dm = getDisplayMetrics(context);
            if (sdkVersion >= Build.VERSION_CODES.DONUT) {// Is API 4 or higher
                screenWidth = scaledPixels(context, dm.density, dm.widthPixels);
                return screenWidth;
            } else {
                screenWidth = dm.widthPixels;
                return screenWidth;
            }
        }
    }

    public static int getScreenHeight(Context context) {
        // Uses the same caching and API-level branch as getScreenWidth.
        if (screenHeight == 0) {// 不需要每次重复计算
            DisplayMetrics dm = getDisplayMetrics(context);
            if (sdkVersion >= Build.VERSION_CODES.DONUT) {// Is API 4 or higher
                screenHeight = scaledPixels(context, dm.density, dm.heightPixels);
            } else {
                screenHeight = dm.heightPixels;
            }
        }
        return screenHeight;
    }

    public static int getScreenDensityDpi(Context context) {
        // Unlike width and height, the density dpi is stored without any scaling.
        if (screenDensityDpi != 0) {
            return screenDensityDpi;
        }
        screenDensityDpi = getDisplayMetrics(context).densityDpi;
        return screenDensityDpi;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        // Precondition: context must be an Activity; any other Context throws ClassCastException
        // here, and the screen getters do not catch it.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static String getOrientation(Context context) {
        // Landscape maps to "l" and portrait to "p"; any other configuration keeps the previous
        // value, which is null until the first match.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "l";
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = "p";
        }
        return orientation;
    }

    public static String getNetworkOperator(Context context) {
        try {
            // Re-read on every call; an exception leaves the previously stored operator in place.
            networkOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .getNetworkOperator();
        } catch (Exception e) {
        }
        return networkOperator;
    }

    public static String getNetworkType(Context context) {
        try {
            // Stores the int network type as a decimal string, so 13 becomes "13"; an exception
            // keeps the last value.
            radioType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .getNetworkType() + "";
        } catch (Exception e) {
        }
        return radioType;
    }

    public static String getConnectionType(Context context) {
        try {
            // Returns null when no network is active or the lookup throws; otherwise wifi maps to
            // "wi", mobile to "ed" and any other type to "unknow".
            NetworkInfo ni = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (ni == null) {
                return null;
            }
            switch (ni.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                connectionType = "wi";
                break;
            case ConnectivityManager.TYPE_MOBILE:
                connectionType = "ed";
                break;
            default:
                connectionType = "unknow";
                break;
            }
        } catch (Exception e) {
            return null;
        }
        return connectionType;
    }

    public static String getVersionAndPackage(Context context) {
        // Finds the app that handles a market details link and joins its versionCode and package
        // with an underscore, so 42 and "a.b" give "42_a.b"; only a full success is cached, and
        // any null step or NameNotFoundException returns null so the next call retries.
        if (cachedAppInfo != null) {
            return cachedAppInfo;
        }
        try {
            PackageManager pm = context.getPackageManager();
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.qq.e"));
            ResolveInfo ri = pm.resolveActivity(it, PackageManager.MATCH_DEFAULT_ONLY);
            if (ri == null) {
                return null;
            }
            ActivityInfo ai = ri.activityInfo;
            if (ai == null) {
                return null;
            }
            PackageInfo pi = pm.getPackageInfo(ai.packageName, 0);
            if (pi == null) {
                return null;
            }
            cachedAppInfo = pi.versionCode + "" + "_" + ai.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return cachedAppInfo;
    }
}
