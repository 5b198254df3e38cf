/*
 * Carries the per-order entry settings. For each item captured during delivery (OTPs, ICCID, IMEI,
 * Jio, mobile, ORN and STB numbers, enterprise photo) it keeps a required flag and an entry-mode
 * string, plus remarks, reschedule and return flags and four integer enable times. Every accessor
 * reads or writes one field directly, with no validation. The initial values below matter:
 * OrderDetailsModel.getOrderConfig returns a freshly constructed instance when an order has no
 * config, so these initializers are then the settings callers see.
 */
package com.galsavik.homedelivery.model;

import com.galsavik.homedelivery.utils.Constant;

import java.io.Serializable;

/**
 * Boolean fields carry an Is prefix that their accessors drop. For example, IsICCIDRequired is
 * read by isICCIDRequired and written by setICCIDRequired. Renaming a field changes this class's
 * Java serialized form but not its accessor names.
 */
public class OrderConfig implements Serializable {
    /**
     * The four enable-time ints (calling, deliver, pick, reach) have no initializer, so they read
     * 0 until their setters run. No unit or range is checked here.
     */
    private int CallingEnableTime;
    /**
     * Some entry-mode strings have no initializer: CustomerOTPEntryMode, EnterprisePhotoEntryMode,
     * RiderOTPEntryMode and STBNumberEntryMode. On a default instance they are null, so code that
     * compares them against Constant.OrderEntryConfig values must handle null.
     */
    private String CustomerOTPEntryMode;
    private int DeliverEnableTime;
    /**
     * Starts as ENTRY_MODE_MANUAL, as does ORNNumberEntryMode. The ICCID, IMEI, Jio number and
     * mobile number modes start as ENTRY_MODE_BARCODE.
     */
    private String DeliveryOTPEntryMode = Constant.OrderEntryConfig.ENTRY_MODE_MANUAL;
    private String EnterprisePhotoEntryMode;
    private String ICCIDEntryMode = Constant.OrderEntryConfig.ENTRY_MODE_BARCODE;
    private boolean IsCustomerOTPRequired;
    /**
     * Only delivery OTP, ICCID and reschedule start true. Every other boolean starts false,
     * whether it is written as = false or left to the language default.
     */
    private boolean IsDeliveryOTPRequired = true;
    private boolean IsEnterprisePhotoRequired;
    private boolean IsICCIDRequired = true;
    /**
     * IsICCIDValidationRequired is set independently of IsICCIDRequired, and no accessor keeps the
     * two consistent. A default instance has the ICCID required but validation off.
     */
    private boolean IsICCIDValidationRequired;
    private boolean IsIMEIRequired = false;
    private boolean IsJioNumberRequired = false;
    private boolean IsMobileNumberRequired = false;
    private boolean IsORNNumberRequired = false;
    /**
     * The ORN pair works the same way: IsORNNumberRequired and IsORNValidationRequired both start
     * false, and setting one leaves the other unchanged.
     */
    private boolean IsORNValidationRequired;
    private boolean IsPickupReturnOTPRequired = false;
    /**
     * IsRemarksRequired and IsRemarksVisible are two separate flags, each set on its own.
     */
    private boolean IsRemarksRequired;
    private boolean IsRemarksVisible;
    /**
     * Because this starts true, a default-constructed config allows rescheduling until
     * setRescheduleAllowed(false) is called.
     */
    private boolean IsRescheduleAllowed = true;
    private boolean IsReturnRequired = false;
    private boolean IsRiderOTPRequired;
    private boolean IsSTBNumberRequired;
    private String IMEIEntryMode = Constant.OrderEntryConfig.ENTRY_MODE_BARCODE;
    private String JioNumberEntryMode = Constant.OrderEntryConfig.ENTRY_MODE_BARCODE;
    private String MobileNumberEntryMode = Constant.OrderEntryConfig.ENTRY_MODE_BARCODE;
    private String ORNNumberEntryMode = Constant.OrderEntryConfig.ENTRY_MODE_MANUAL;
    private int PickEnableTime;
    private int ReachEnableTime;
    private String RiderOTPEntryMode;
    private String STBNumberEntryMode;

    /**
     * Getters return each field as stored. A string getter can return null for any mode that has
     * no initializer.
     */
    public int getCallingEnableTime() {
        return this.CallingEnableTime;
    }

    public String getCustomerOTPEntryMode() {
        return this.CustomerOTPEntryMode;
    }

    public int getDeliverEnableTime() {
        return this.DeliverEnableTime;
    }

    public String getDeliveryOTPEntryMode() {
        return this.DeliveryOTPEntryMode;
    }

    public String getEnterprisePhotoEntryMode() {
        return this.EnterprisePhotoEntryMode;
    }

    public String getICCIDEntryMode() {
        return this.ICCIDEntryMode;
    }

    public String getIMEIEntryMode() {
        return this.IMEIEntryMode;
    }

    public String getJioNumberEntryMode() {
        return this.JioNumberEntryMode;
    }

    public String getMobileNumberEntryMode() {
        return this.MobileNumberEntryMode;
    }

    public String getORNNumberEntryMode() {
        return this.ORNNumberEntryMode;
    }

    public int getPickEnableTime() {
        return this.PickEnableTime;
    }

    public int getReachEnableTime() {
        return this.ReachEnableTime;
    }

    public String getRiderOTPEntryMode() {
        return this.RiderOTPEntryMode;
    }

    public String getSTBNumberEntryMode() {
        return this.STBNumberEntryMode;
    }

    public boolean isCustomerOTPRequired() {
        return this.IsCustomerOTPRequired;
    }

    public boolean isDeliveryOTPRequired() {
        return this.IsDeliveryOTPRequired;
    }

    public boolean isEnterprisePhotoRequired() {
        return this.IsEnterprisePhotoRequired;
    }

    public boolean isICCIDRequired() {
        return this.IsICCIDRequired;
    }

    public boolean isICCIDValidationRequired() {
        return this.IsICCIDValidationRequired;
    }

    public boolean isIMEIRequired() {
        return this.IsIMEIRequired;
    }

    public boolean isJioNumberRequired() {
        return this.IsJioNumberRequired;
    }

    public boolean isMobileNumberRequired() {
        return this.IsMobileNumberRequired;
    }

    public boolean isORNNumberRequired() {
        return this.IsORNNumberRequired;
    }

    public boolean isORNValidationRequired() {
        return this.IsORNValidationRequired;
    }

    public boolean isPickupReturnOTPRequired() {
        return this.IsPickupReturnOTPRequired;
    }

    public boolean isRemarksRequired() {
        return this.IsRemarksRequired;
    }

    public boolean isRemarksVisible() {
        return this.IsRemarksVisible;
    }

    public boolean isRescheduleAllowed() {
        return this.IsRescheduleAllowed;
    }

    public boolean isReturnRequired() {
        return this.IsReturnRequired;
    }

    public boolean isRiderOTPRequired() {
        return this.IsRiderOTPRequired;
    }

    public boolean isSTBNumberRequired() {
        return this.IsSTBNumberRequired;
    }

    /**
     * Setters assign without checks. An entry-mode setter accepts any string, not only the
     * Constant.OrderEntryConfig values, and an enable-time setter accepts negatives.
     */
    public void setCallingEnableTime(int callingEnableTime) {
        this.CallingEnableTime = callingEnableTime;
    }

    public void setCustomerOTPEntryMode(String customerOTPEntryMode) {
        this.CustomerOTPEntryMode = customerOTPEntryMode;
    }

    public void setCustomerOTPRequired(boolean customerOTPRequired) {
        this.IsCustomerOTPRequired = customerOTPRequired;
    }

    public void setDeliverEnableTime(int deliverEnableTime) {
        this.DeliverEnableTime = deliverEnableTime;
    }

    public void setDeliveryOTPEntryMode(String deliveryOTPEntryMode) {
        this.DeliveryOTPEntryMode = deliveryOTPEntryMode;
    }

    /**
     * Passing false here turns off delivery OTP, the one OTP requirement that starts true.
     */
    public void setDeliveryOTPRequired(boolean deliveryOTPRequired) {
        this.IsDeliveryOTPRequired = deliveryOTPRequired;
    }

    public void setEnterprisePhotoEntryMode(String enterprisePhotoEntryMode) {
        this.EnterprisePhotoEntryMode = enterprisePhotoEntryMode;
    }

    public void setEnterprisePhotoRequired(boolean enterprisePhotoRequired) {
        this.IsEnterprisePhotoRequired = enterprisePhotoRequired;
    }

    public void setICCIDEntryMode(String iccidEntryMode) {
        this.ICCIDEntryMode = iccidEntryMode;
    }

    /**
     * Turning the ICCID requirement off leaves ICCIDEntryMode at whatever it holds, which is
     * barcode by default.
     */
    public void setICCIDRequired(boolean iccidRequired) {
        this.IsICCIDRequired = iccidRequired;
    }

    public void setICCIDValidationRequired(boolean iccidValidationRequired) {
        this.IsICCIDValidationRequired = iccidValidationRequired;
    }

    public void setIMEIEntryMode(String imeiEntryMode) {
        this.IMEIEntryMode = imeiEntryMode;
    }

    public void setIMEIRequired(boolean imeiRequired) {
        this.IsIMEIRequired = imeiRequired;
    }

    public void setJioNumberEntryMode(String jioNumberEntryMode) {
        this.JioNumberEntryMode = jioNumberEntryMode;
    }

    public void setJioNumberRequired(boolean jioNumberRequired) {
        this.IsJioNumberRequired = jioNumberRequired;
    }

    public void setMobileNumberEntryMode(String mobileNumberEntryMode) {
        this.MobileNumberEntryMode = mobileNumberEntryMode;
    }

    public void setMobileNumberRequired(boolean mobileNumberRequired) {
        this.IsMobileNumberRequired = mobileNumberRequired;
    }

    public void setORNNumberEntryMode(String ornNumberEntryMode) {
        this.ORNNumberEntryMode = ornNumberEntryMode;
    }

    public void setORNNumberRequired(boolean ornNumberRequired) {
        this.IsORNNumberRequired = ornNumberRequired;
    }

    public void setORNValidationRequired(boolean ornValidationRequired) {
        this.IsORNValidationRequired = ornValidationRequired;
    }

    public void setPickEnableTime(int pickEnableTime) {
        this.PickEnableTime = pickEnableTime;
    }

    public void setPickupReturnOTPRequired(boolean pickupReturnOTPRequired) {
        this.IsPickupReturnOTPRequired = pickupReturnOTPRequired;
    }

    public void setReachEnableTime(int reachEnableTime) {
        this.ReachEnableTime = reachEnableTime;
    }

    public void setRemarksRequired(boolean remarksRequired) {
        this.IsRemarksRequired = remarksRequired;
    }

    public void setRemarksVisible(boolean remarksVisible) {
        this.IsRemarksVisible = remarksVisible;
    }

    public void setRescheduleAllowed(boolean rescheduleAllowed) {
        this.IsRescheduleAllowed = rescheduleAllowed;
    }

    public void setReturnRequired(boolean returnRequired) {
        this.IsReturnRequired = returnRequired;
    }

    public void setRiderOTPEntryMode(String riderOTPEntryMode) {
        this.RiderOTPEntryMode = riderOTPEntryMode;
    }

    public void setRiderOTPRequired(boolean riderOTPRequired) {
        this.IsRiderOTPRequired = riderOTPRequired;
    }

    public void setSTBNumberEntryMode(String stbNumberEntryMode) {
        this.STBNumberEntryMode = stbNumberEntryMode;
    }

    public void setSTBNumberRequired(boolean stbNumberRequired) {
        this.IsSTBNumberRequired = stbNumberRequired;
    }
}
