package com.qq.e.sdk;

import android.content.Context;
import android.location.LocationManager;

/**
 * Holds the location fix that {@link LocationFixListener} writes.
 */
public final class LocationFix
{
  /** latitude, as a decimal string */
  public static String latitude = null;
  /** longitude, as a decimal string */
  public static String longitude = null;
  /**
   * This is set only once the request call returns, so a failed request is tried again on the next
   * call.
   */
  private static boolean requested = false;

  public static void request(Context context)
  {
    // One request is enough: the listener removes itself after the first fix.
    if (requested)
      return;
    try
    {
      LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      // Zero time and zero distance take the first network fix as soon as it comes.
      locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, new LocationFixListener(locationManager));
      requested = true;
    }
    catch (Throwable e)
    {
      SdkConfig.logSdk("location unavailable");
    }
  }
}
