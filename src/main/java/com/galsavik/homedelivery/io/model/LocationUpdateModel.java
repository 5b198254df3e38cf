/*
 * One location sample tied to an order: a GPS timestamp, merchant latitude and longitude, two call
 * markers and an order ID, added to BikerProfile. Lists of these travel inside
 * LocationUpdateRequestInputModel. Coordinates, time and call markers are kept as text, so any
 * parsing or format check happens wherever they are read.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class LocationUpdateModel extends BikerProfile implements Serializable {

    private static final long serialVersionUID = 2965864404038641699L;

    private String CallMadeToCustomer;
    private String CallMadeToCustomerCare;
    /**
     * Stored as a string with no format enforced in this class; null until set.
     */
    private String GPSDateTime;
    private String MerchantLattitude;
    private String MerchantLongitude;
    /**
     * Exposed as getOrderId and setOrderId rather than under the field's own spelling; an unset ID
     * reads 0.
     */
    private int OrderID;

    public String getCallMadeToCustomer() {
        return CallMadeToCustomer;
    }

    public String getCallMadeToCustomerCare() {
        return CallMadeToCustomerCare;
    }

    public String getGPSDateTime() {
        return GPSDateTime;
    }

    public String getMerchantLattitude() {
        return MerchantLattitude;
    }

    public String getMerchantLongitude() {
        return MerchantLongitude;
    }

    public int getOrderId() {
        return OrderID;
    }

    public void setCallMadeToCustomer(String callMadeToCustomer) {
        CallMadeToCustomer = callMadeToCustomer;
    }

    public void setCallMadeToCustomerCare(String callMadeToCustomerCare) {
        CallMadeToCustomerCare = callMadeToCustomerCare;
    }

    public void setGPSDateTime(String GPSDateTime) {
        this.GPSDateTime = GPSDateTime;
    }

    public void setMerchantLattitude(String merchantLattitude) {
        MerchantLattitude = merchantLattitude;
    }

    public void setMerchantLongitude(String merchantLongitude) {
        MerchantLongitude = merchantLongitude;
    }

    public void setOrderId(int orderId) {
        OrderID = orderId;
    }
}
