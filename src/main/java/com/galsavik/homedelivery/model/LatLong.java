package com.galsavik.homedelivery.model;

/**
 * A coordinates pair in degrees.
 */
public class LatLong {
    private double lat, lng;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
