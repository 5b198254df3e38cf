/*
 * Base bean for request models that carry the biker's identity, device, location and battery
 * status, plus a flag for whether request data should be encrypted. UpdateOrderStatusInputModel,
 * ValidateORNInputModel, LocationTrackingModel and LogModel extend it, so each of their instances
 * gets these fields and the flag's default.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class BikerProfile implements Serializable {
    private static final long serialVersionUID = 4603352475666212315L;
    private boolean isRequestDataEncrypted;

    /**
     * Sets the flag to true; the subclasses declare no constructor of their own, so their implicit
     * constructors call this one and every instance starts encrypted until
     * setRequestDataEncrypted(false) is called.
     */
    public BikerProfile() {
        isRequestDataEncrypted = true;
    }

    public boolean isRequestDataEncrypted() {
        return isRequestDataEncrypted;
    }

    public void setRequestDataEncrypted(boolean isRequestDataEncrypted) {
        this.isRequestDataEncrypted = isRequestDataEncrypted;
    }

    /**
     * Latitude is spelled Lattitude in the field and its accessors; all six strings are null until
     * set.
     */
    private String DeviceID, BikerName, BikerMobile, Longitude, Lattitude,BatteryStatus;
    private int BikerID, CustomerTypeID;

    public String getBatteryStatus() {
        return BatteryStatus;
    }

    public void setBatteryStatus(String batteryStatus) {
        BatteryStatus = batteryStatus;
    }

    public int getBikerID() {
        return BikerID;
    }

    public void setBikerID(int bikerID) {
        BikerID = bikerID;
    }

    public String getBikerMobile() {
        return BikerMobile;
    }

    public void setBikerMobile(String bikerMobile) {
        BikerMobile = bikerMobile;
    }

    public String getBikerName() {
        return BikerName;
    }

    public void setBikerName(String bikerName) {
        BikerName = bikerName;
    }

    public int getCustomerTypeID() {
        return CustomerTypeID;
    }

    public void setCustomerTypeID(int customerTypeID) {
        CustomerTypeID = customerTypeID;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getLattitude() {
        return Lattitude;
    }

    public void setLattitude(String lattitude) {
        Lattitude = lattitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }
}
