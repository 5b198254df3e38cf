/*
 * OTP resend request carrying an ID, a recipient-type code, an order ID, a user ID and a resend
 * flag, together with the BikerProfile fields.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class ResendCustomerOTPInputModel extends BikerProfile implements Serializable {

    private int ID;
    /**
     * Recipient type is a bare int code with no range limit here, and it reads 0 until set.
     */
    private int MobileOTP_RecipientType;
    private int OrderID;
    private int UserID;

    /**
     * Public, so code can write it directly without calling setResendOTP; both paths change the
     * same value.
     */
    public boolean ResendOTP;

    public int getID() {
        return ID;
    }

    public int getMobileOTP_RecipientType() {
        return MobileOTP_RecipientType;
    }

    public int getOrderID() {
        return OrderID;
    }

    public int getUserID() {
        return UserID;
    }

    public boolean isResendOTP() {
        return ResendOTP;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setMobileOTP_RecipientType(int mobileOTPRecipientType) {
        MobileOTP_RecipientType = mobileOTPRecipientType;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    public void setResendOTP(boolean resendOTP) {
        ResendOTP = resendOTP;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }
}
