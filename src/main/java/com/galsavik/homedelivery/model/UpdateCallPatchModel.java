/*
 * Gathers the values for one call-patch update: order and lead ids, biker and customer type ids,
 * device id, battery status, and location as latitude and longitude strings. Accessors copy values
 * in and out with no checks, so unset ints read 0 and unset strings read null.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class UpdateCallPatchModel implements Serializable {
    /**
     * Every field except LeadID is package-private, so code in this package can read or write them
     * without the accessors.
     */
    int BikerID;
    String BatteryStatus;
    int CallPatchStatus;
    int CustomerTypeID;
    String DeviceID;
    /**
     * Coordinates and battery status are strings; no numeric format or range is enforced.
     */
    String Latitude;
    private int LeadID;
    String Longitude;
    /**
     * OrderID is an int here, while OrderDetailsModel keeps its OrderID as a String.
     */
    int OrderID;

    public String getBatteryStatus() {
        return this.BatteryStatus;
    }

    public int getBikerID() {
        return this.BikerID;
    }

    public int getCallPatchStatus() {
        return this.CallPatchStatus;
    }

    public int getCustomerTypeID() {
        return this.CustomerTypeID;
    }

    public String getDeviceID() {
        return this.DeviceID;
    }

    public String getLatitude() {
        return this.Latitude;
    }

    public int getLeadID() {
        return this.LeadID;
    }

    public String getLongitude() {
        return this.Longitude;
    }

    public int getOrderID() {
        return this.OrderID;
    }

    public void setBatteryStatus(String batteryStatus) {
        this.BatteryStatus = batteryStatus;
    }

    public void setBikerID(int bikerID) {
        this.BikerID = bikerID;
    }

    public void setCallPatchStatus(int callPatchStatus) {
        this.CallPatchStatus = callPatchStatus;
    }

    public void setCustomerTypeID(int customerTypeID) {
        this.CustomerTypeID = customerTypeID;
    }

    public void setDeviceID(String deviceID) {
        this.DeviceID = deviceID;
    }

    public void setLatitude(String latitude) {
        this.Latitude = latitude;
    }

    public void setLeadID(int leadID) {
        this.LeadID = leadID;
    }

    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }

    public void setOrderID(int orderID) {
        this.OrderID = orderID;
    }
}
