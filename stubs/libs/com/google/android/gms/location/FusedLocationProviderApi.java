// Stand-in for Google Play services' FusedLocationProviderApi (play-services-location): fixes come
// from Android's LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    // LocationManager puts a PendingIntent's fix under its own key, so the same key is read back.
    public static final String KEY_LOCATION_CHANGED = LocationManager.KEY_LOCATION_CHANGED;

    FusedLocationProviderApi() {
    }

    /**
     * The newest last known fix of the enabled providers, or null when there is none.
     */
    static Location lastLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    public Location getLastLocation(GoogleApiClient client) {
        return lastLocation(client.getContext());
    }

    public LocationAvailability getLocationAvailability(GoogleApiClient client) {
        return new LocationAvailability(getLastLocation(client) != null);
    }

    /**
     * High accuracy asks the GPS provider, any other priority the network provider.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, PendingIntent callbackIntent) {
        LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        locationManager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement, callbackIntent);
    }

    public void removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(callbackIntent);
    }
}
