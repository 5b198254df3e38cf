/*
 * One location report: driver ID, GPS time and accuracy, and a merchant position, on top of
 * BikerProfile's own position, battery and device fields.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class LocationTrackingModel extends BikerProfile implements Serializable {

    private String DriverID;
    private String GPSDateTime;
    /**
     * Accuracy is kept as text; nothing here parses it.
     */
    private String LocationAccuracy;
    /**
     * Merchant coordinates are held apart from the inherited Longitude and Lattitude, so setting
     * one pair leaves the other unchanged.
     */
    private String MerchantLongitude;
    private String MerchantLattitude;

    public String getDriverId() {
        return DriverID;
    }

    public void setDriverId(String driverId) {
        DriverID = driverId;
    }

    public String getGPSDateTime() {
        return GPSDateTime;
    }

    public void setGPSDateTime(String GPSDateTime) {
        this.GPSDateTime = GPSDateTime;
    }

    public String getLocationAccuracy() {
        return LocationAccuracy;
    }

    public void setLocationAccuracy(String locationAccuracy) {
        LocationAccuracy = locationAccuracy;
    }

    public String getMerchantLattitude() {
        return MerchantLattitude;
    }

    public void setMerchantLattitude(String merchantLattitude) {
        MerchantLattitude = merchantLattitude;
    }

    public String getMerchantLongitude() {
        return MerchantLongitude;
    }

    public void setMerchantLongitude(String merchantLongitude) {
        MerchantLongitude = merchantLongitude;
    }


}
