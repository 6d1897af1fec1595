package com.qq.e.sdk;

import android.util.Log;

public final class SdkConfig
{
  /**
   * Any value above zero turns on logging and random query values.
   */
  public static int debugLevel = 1;
  public static boolean b = true;

  public static String getBaseUrl()
  {
    return "http://qzonestyle.gtimg.cn/qzone/biz/gdt/mob/sdk/";
  }

  /**
   * With debugLevel 0 and version "2.1" this gives "?_=1&ver=2.1". With debugLevel 1 it gives
   * something like "?_=0.3712...&ver=2.1".
   */
  public static String getQuery(String version)
  {
    // When debugLevel is above zero, a random value replaces the fixed "1", so each request gets a
    // different query string.
    String str = "?_=1";
    if (SdkConfig.debugLevel > 0) {
      str = "?_=" + Math.random();
    }
    // Null or empty versions leave out the ver parameter.
    if ((version != null) && (version.length() != 0)) {
      str = str + "&ver=" + version;
    }
    return str;
  }

  public static void log(String tag, String message)
  {
    // Logging is off at debugLevel 0 or below.
    if (debugLevel > 0)
      Log.i(tag, message);
  }
  public static void logSdk(String message)
  {
    if (debugLevel > 0)
      Log.i("gdtmob_sdk", message);
  }
}
