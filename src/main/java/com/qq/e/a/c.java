package com.qq.e.a;

import android.util.Log;

public final class c
{
  /**
   * Any value above zero turns on logging and random query values.
   */
  public static int a = 1;
  public static boolean b = true;

  public static String a()
  {
    String str=null;

str="http://qzonestyle.gtimg.cn/qzone/biz/gdt/mob/sdk/";

    return str;
  }

  public static String a(String version)
  {
    // When a is above zero, a random value replaces the fixed "1", so each request gets a
    // different query string.
    String str = "?_=1";
    if (c.a > 0) {
      str = "?_=" + Math.random();
    }
    // Null or empty versions leave out the ver parameter.
    if ((version != null) && (version.length() != 0)) {
      str = str + "&ver=" + version;
    }
    return str;
  }

  public static void a(String tag, String message)
  {
    if (a > 0)
      Log.i(tag, message);
  }
  public static void b(String s)
  {
    if (a > 0)
      Log.i("gdtmob_sdk", s);
  }
}
