package com.qq.e.a;

import android.content.Context;
import android.location.LocationManager;

/**
 * Holds the location fix that {@link a} writes.
 */
public final class b
{
  /** latitude, as a decimal string */
  public static String o = null;
  /** longitude, as a decimal string */
  public static String p = null;
  private static boolean q = false;

  public static void a(Context context)
  {
    // One request is enough: the listener removes itself after the first fix.
    if (q)
      return;
    try
    {
      LocationManager L = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      L.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, new a(L));
      q = true;
    }
    catch (Throwable e)
    {
      c.b("location unavailable");
    }
  }
}
