/*
 * Session-check response holding biker identity, customer type, designation, geofence size, a web
 * URL, four feature flags and a ZoneDetailsModel, on top of CommonOutputModel. Each instance field
 * has one getter and one setter that read or overwrite it with no checks, so the object carries
 * whatever its filler put in. Unset ints read 0, booleans false, and strings and the zone
 * reference null.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.ZoneDetailsModel;

import java.io.Serializable;

public class IsValidSessionOutputModel extends CommonOutputModel implements Serializable {

    /**
     * Explicit serialization version: Java serialization compares it when reading, and a stream
     * carrying a different value is rejected.
     */
    private static final long serialVersionUID = 5594335102255984427L;

    private int AreaID;
    private int BikerID;
    private String BikerMobile;
    private String ChangePasswordMsg;
    private String CustomerCareNumber;
    private String CustomerType;
    private int CustomerTypeID;
    private int Designation;
    /**
     * The flags from here through IsTLWebEnabled default to false, so a response that never sets
     * them reads as every feature off.
     */
    private boolean IsBreakAllowed;
    private boolean IsPasswordReset;
    private boolean IsServiceLogEnabled;
    private boolean IsTrackingLogEnabled;
    private boolean IsTLWebEnabled;
    private int MerchantGeofence;
    private String TLWebURL;

    /**
     * Reached through getZoneDetailsModel and setZoneDetailsModel, whose names differ from the
     * field name.
     */
    private ZoneDetailsModel ZoneDetails;

    public int getAreaID() {
        return AreaID;
    }

    public int getBikerID() {
        return BikerID;
    }

    public String getBikerMobile() {
        return BikerMobile;
    }

    public String getChangePasswordMsg() {
        return ChangePasswordMsg;
    }

    public String getCustomerCareNumber() {
        return CustomerCareNumber;
    }

    public String getCustomerType() {
        return CustomerType;
    }

    public int getCustomerTypeID() {
        return CustomerTypeID;
    }

    public int getDesignation() {
        return Designation;
    }

    public int getMerchantGeofence() {
        return MerchantGeofence;
    }

    public String getTLWebURL() {
        return TLWebURL;
    }

    /**
     * Hands back the stored ZoneDetailsModel reference itself, so edits made through it change
     * this response.
     */
    public ZoneDetailsModel getZoneDetailsModel() {
        return ZoneDetails;
    }

    public boolean isIsBreakAllowed() {
        return IsBreakAllowed;
    }

    public boolean isIsPasswordReset() {
        return IsPasswordReset;
    }

    public boolean isIsServiceLogEnabled() {
        return IsServiceLogEnabled;
    }

    public boolean isIsTrackingLogEnabled() {
        return IsTrackingLogEnabled;
    }

    /**
     * Reads IsTLWebEnabled under the shorter isTLWebEnabled name, unlike the isIs getters around
     * it.
     */
    public boolean isTLWebEnabled() {
        return IsTLWebEnabled;
    }

    public void setAreaID(int areaID) {
        AreaID = areaID;
    }

    public void setBikerID(int bikerID) {
        BikerID = bikerID;
    }

    public void setBikerMobile(String bikerMobile) {
        BikerMobile = bikerMobile;
    }

    public void setChangePasswordMsg(String changePasswordMsg) {
        ChangePasswordMsg = changePasswordMsg;
    }

    public void setCustomerCareNumber(String customerCareNumber) {
        CustomerCareNumber = customerCareNumber;
    }

    public void setCustomerType(String customerType) {
        CustomerType = customerType;
    }

    public void setCustomerTypeID(int customerTypeID) {
        CustomerTypeID = customerTypeID;
    }

    public void setDesignation(int designation) {
        Designation = designation;
    }

    public void setIsBreakAllowed(boolean isBreakAllowed) {
        IsBreakAllowed = isBreakAllowed;
    }

    public void setIsPasswordReset(boolean isPasswordReset) {
        IsPasswordReset = isPasswordReset;
    }

    public void setIsServiceLogEnabled(boolean isServiceLogEnabled) {
        IsServiceLogEnabled = isServiceLogEnabled;
    }

    public void setIsTrackingLogEnabled(boolean isTrackingLogEnabled) {
        IsTrackingLogEnabled = isTrackingLogEnabled;
    }

    public void setMerchantGeofence(int merchantGeofence) {
        MerchantGeofence = merchantGeofence;
    }

    /**
     * Writes the IsTLWebEnabled field that isTLWebEnabled reads.
     */
    public void setTLWebEnabled(boolean TLWebEnabled) {
        IsTLWebEnabled = TLWebEnabled;
    }

    public void setTLWebURL(String TLWebURL) {
        this.TLWebURL = TLWebURL;
    }

    public void setZoneDetailsModel(ZoneDetailsModel zoneDetailsModel) {
        ZoneDetails = zoneDetailsModel;
    }

}
