package com.qq.e.a;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Location listener that stores the first fix and then stops listening.
 */
final class a implements LocationListener
{
  private LocationManager a = null;

  a(LocationManager L)
  {
    this.a = L;
        
  }

    @Override
    public void onLocationChanged(Location location) {
        // Coordinates are stored as decimal strings.
        b.o = (location.getLatitude() + "");
        b.p =  (location.getLongitude() + "");
        // Unregistering here means only one fix is ever taken.
        a.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Provider changes are only logged.
        c.b(provider);
    }


    @Override
    public void onProviderEnabled(String provider) {
        c.b(provider);
    }


    @Override
    public void onProviderDisabled(String provider) {
        c.b(provider);
    }

}
