// Stand-in for Google Play services' LatLng (play-services-maps). Serializable so that the Places
// stand-in can return it inside a Place.
package com.google.android.gms.maps.model;

import java.io.Serializable;

public final class LatLng implements Serializable {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
