/*
 * Carries the data for one order status change as a flat bean: identifiers, the delivery outcome,
 * rejection and reschedule details, a changed customer address and coordinates, OTP values and
 * device identifiers, on top of the biker fields inherited from BikerProfile. Callers fill it
 * through the setters or, for the public fields, by direct assignment, and both paths write the
 * same storage. Because the inherited constructor runs first, every new instance starts with
 * isRequestDataEncrypted set to true.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class UpdateOrderStatusInputModel extends BikerProfile implements Serializable {
    /**
     * Fixed at 1 so serialized instances keep the same stream identity; changing it makes objects
     * serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Private ints default to 0 until set, so a reader cannot tell an unset ID from an explicit 0.
     */
    private int OrderStatusUpdateID,ID,OrderID;
    /**
     * These fields are public, so code may skip the setters; the getters still return whatever was
     * assigned directly, and every one starts as null.
     */
    public String RejectionRemarks,CustomerAlternateNo,RescheduledDate,BikerReason,NewCustLongitude,NewCustLatitude,NewPinCodeLocation,Version,MobileOTP,NewAddressLocation;
    /**
     * Starts false; isIsDelivered and setIsDelivered read and write it.
     */
    public boolean IsDelivered;
    /**
     * Stays 0 unless setRescheduledSlotID is called.
     */
    private int RescheduledSlotID;
    /**
     * DeviceId here is a separate field from the DeviceID inherited from BikerProfile, so
     * getDeviceId and getDeviceID can return different values.
     */
    public String MobileNo,CustomerJioNo,ORNNumber,OrderIntimationType,Source,QrMetaData,DeviceId,ICCIDNo,IMSINo,IMEINo;
    /**
     * Reachable only through their getters and setters, unlike the public fields above.
     */
    private String OrderArtefactNo,CustomerOTP,RiderOTP;

    public String getBikerReason() {
        return BikerReason;
    }

    public void setBikerReason(String bikerReason) {
        BikerReason = bikerReason;
    }

    public String getCustomerAlternateNo() {
        return CustomerAlternateNo;
    }

    public void setCustomerAlternateNo(String customerAlternateNo) {
        CustomerAlternateNo = customerAlternateNo;
    }

    public String getCustomerJioNo() {
        return CustomerJioNo;
    }

    public void setCustomerJioNo(String customerJioNo) {
        CustomerJioNo = customerJioNo;
    }

    public String getCustomerOTP() {
        return CustomerOTP;
    }

    public void setCustomerOTP(String customerOTP) {
        CustomerOTP = customerOTP;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getICCIDNo() {
        return ICCIDNo;
    }

    /**
     * The this. qualifier is needed because the parameter has the same name as the field; without
     * it the assignment would only change the parameter.
     */
    public void setICCIDNo(String ICCIDNo) {
        this.ICCIDNo = ICCIDNo;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getIMEINo() {
        return IMEINo;
    }

    public void setIMEINo(String IMEINo) {
        this.IMEINo = IMEINo;
    }

    /**
     * Named isIsDelivered because the field is IsDelivered; renaming the method changes the
     * JavaBeans property name derived from it.
     */
    public boolean isIsDelivered() {
        return IsDelivered;
    }

    public void setIsDelivered(boolean isDelivered) {
        IsDelivered = isDelivered;
    }


    public String getIMSINo() {
        return IMSINo;
    }

    public void setIMSINo(String IMSINo) {
        this.IMSINo = IMSINo;
    }


    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }


    public String getMobileOTP() {
        return MobileOTP;
    }

    public void setMobileOTP(String mobileOTP) {
        MobileOTP = mobileOTP;
    }


    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }


    public String getNewAddressLocation() {
        return NewAddressLocation;
    }

    public void setNewAddressLocation(String newAddressLocation) {
        NewAddressLocation = newAddressLocation;
    }

    public String getNewCustLatitude() {
        return NewCustLatitude;
    }

    public void setNewCustLatitude(String newCustLatitude) {
        NewCustLatitude = newCustLatitude;
    }

    public String getNewCustLongitude() {
        return NewCustLongitude;
    }

    public void setNewCustLongitude(String newCustLongitude) {
        NewCustLongitude = newCustLongitude;
    }

    public String getNewPinCodeLocation() {
        return NewPinCodeLocation;
    }

    public void setNewPinCodeLocation(String newPinCodeLocation) {
        NewPinCodeLocation = newPinCodeLocation;
    }


    public String getORNNumber() {
        return ORNNumber;
    }

    public void setORNNumber(String ORNNumber) {
        this.ORNNumber = ORNNumber;
    }

    public String getOrderArtefactNo() {
        return OrderArtefactNo;
    }

    public void setOrderArtefactNo(String orderArtefactNo) {
        OrderArtefactNo = orderArtefactNo;
    }

    public int getOrderID() {
        return OrderID;
    }

    /**
     * OrderID is an int here, while ValidateORNInputModel keeps its OrderID as a String.
     */
    public void setOrderID(int OrderID) {
        this.OrderID = OrderID;
    }

    public String getOrderIntimationType() {
        return OrderIntimationType;
    }

    public void setOrderIntimationType(String orderIntimationType) {
        OrderIntimationType = orderIntimationType;
    }

    public int getOrderStatusUpdateID() {
        return OrderStatusUpdateID;
    }

    public void setOrderStatusUpdateID(int orderStatusUpdateID) {
        OrderStatusUpdateID = orderStatusUpdateID;
    }

    public String getQrMetaData() {
        return QrMetaData;
    }

    public void setQrMetaData(String qrMetaData) {
        QrMetaData = qrMetaData;
    }

    public String getRejectionRemarks() {
        return RejectionRemarks;
    }

    public void setRejectionRemarks(String rejectionRemarks) {
        RejectionRemarks = rejectionRemarks;
    }

    public String getRescheduledDate() {
        return RescheduledDate;
    }

    public void setRescheduledDate(String rescheduledDate) {
        RescheduledDate = rescheduledDate;
    }

    public int getRescheduledSlotID() {
        return RescheduledSlotID;
    }

    public void setRescheduledSlotID(int rescheduledSlotID) {
        RescheduledSlotID = rescheduledSlotID;
    }


    public String getRiderOTP() {
        return RiderOTP;
    }

    public void setRiderOTP(String riderOTP) {
        RiderOTP = riderOTP;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

}
