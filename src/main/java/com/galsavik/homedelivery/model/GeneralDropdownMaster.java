/*
 * Base entry for dropdown lists: a code ID and description, a product type ID, and reschedule and
 * geofencing flags held both as strings and as booleans. Several reason and slot models extend it
 * without adding fields.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class GeneralDropdownMaster implements Serializable {
    /**
     * The String flags and the boolean flags are independent; setting IsRescheduleRequiredString
     * does not change IsRescheduleRequired, so any conversion between them is left to the caller.
     */
    private String CodeID, CodeDesc, IsRescheduleRequiredString, IsGeofencingRequiredString,
    ProductTypeID;
    /**
     * Both booleans start false, so an entry with no flags set reports neither reschedule nor
     * geofencing as required.
     */
    private boolean IsRescheduleRequired = false, IsGeofencingRequired = false;

    public String getCodeDesc() {
        return CodeDesc;
    }

    public void setCodeDesc(String codeDesc) {
        CodeDesc = codeDesc;
    }

    public String getCodeId() {
        return CodeID;
    }

    public void setCodeId(String codeId) {
        CodeID = codeId;
    }

    public String getIsGeofencingRequiredString() {
        return IsGeofencingRequiredString;
    }

    public void setIsGeofencingRequiredString(String isGeofencingRequiredString) {
        IsGeofencingRequiredString = isGeofencingRequiredString;
    }

    public String getIsRescheduleRequiredString() {
        return IsRescheduleRequiredString;
    }

    public void setIsRescheduleRequiredString(String isRescheduleRequiredString) {
        IsRescheduleRequiredString = isRescheduleRequiredString;
    }

    /**
     * ProductTypeID is a String here, while ValidateORNInputModel holds it as an int.
     */
    public String getProductTypeID() {
        return ProductTypeID;
    }

    public void setProductTypeID(String productTypeID) {
        ProductTypeID = productTypeID;
    }

    public boolean isRescheduleRequired() {
        return IsRescheduleRequired;
    }

    public void setRescheduleRequired(boolean rescheduleRequired) {
        IsRescheduleRequired = rescheduleRequired;
    }

    public boolean isGeofencingRequired() {
        return IsGeofencingRequired;
    }

    public void setGeofencingRequired(boolean geofencingRequired) {
        IsGeofencingRequired = geofencingRequired;
    }
}
