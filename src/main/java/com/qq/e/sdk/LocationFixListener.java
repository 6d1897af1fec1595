/*
 * Takes a single location fix: the first update writes latitude and longitude as strings into
 * static LocationFix fields and unregisters the listener, while provider and status callbacks only
 * log the provider name.
 */
package com.qq.e.sdk;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class LocationFixListener implements LocationListener
{
  private LocationManager locationManager = null;

  LocationFixListener(LocationManager locationManager)
  {
    this.locationManager = locationManager;
        
  }

    @Override
    public void onLocationChanged(Location location) {
        LocationFix.latitude = (location.getLatitude() + "");
        LocationFix.longitude =  (location.getLongitude() + "");
        // Unregistering here keeps later updates from overwriting the stored coordinates unless
        // the listener is registered again.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        SdkConfig.logSdk(provider);
    }


    @Override
    public void onProviderEnabled(String provider) {
        SdkConfig.logSdk(provider);
    }


    @Override
    public void onProviderDisabled(String provider) {
        SdkConfig.logSdk(provider);
    }

}
