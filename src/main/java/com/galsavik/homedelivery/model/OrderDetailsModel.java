/*
 * Holds one delivery order: customer and merchant contact and address data, coordinate strings,
 * status names and ids, OTP values, timestamps, comment trails, cross-sell lines and the nested
 * OrderConfig with that order's entry rules. Most accessors read or write one field directly.
 * Several accessor pairs are aliases over a single field (area, pin code, product), and
 * getOrderConfig substitutes a default. Amounts, coordinates and times are all kept as Strings, so
 * parsing and formatting happen in the callers.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Several accessor names differ from their fields: DeliveredTime sits behind get/setDeliveryTime,
 * OrderID behind get/setOrderId and ROW_NUMBER behind get/setRowNumber. Search by field name when
 * tracing where a value is written.
 */
public class OrderDetailsModel implements Serializable {
    /**
     * Fixed at 1. Changing it makes previously serialized instances fail to deserialize, and
     * renaming a field drops that field's value when an older stream is read.
     */
    private static final long serialVersionUID = 1;
    /**
     * Latitude and longitude are strings. Nothing here checks that they parse as numbers, so empty
     * or null values pass straight through.
     */
    private String AddressLat;
    private String AddressLong;
    private int AreaID;
    private String AssignmentRemarks;
    private String BikerInfo;
    /**
     * The bill amount and bill number are strings, so this class does no rounding or currency
     * handling.
     */
    private String BillAmount;
    private String BillNo;
    private String BusinessLineID;
    /**
     * An int here, matching the int CallPatchStatus in UpdateCallPatchModel, so the value can be
     * copied across without conversion.
     */
    private int CallPatchStatus;
    /**
     * Comment trails are ArrayLists held by reference. The getter returns the stored list itself,
     * so a caller that adds to it changes this model. The list is null, not empty, until its
     * setter runs.
     */
    private ArrayList<AuditTrailModel> CustomerCommentsTrail;
    private String DeliveredTime;
    private String DeliveryAddress;
    private String DeliveryOTP;
    private String DistanceDisplayText;
    /**
     * The field shares its name with its type GroupColor. The getter and setter operate on the
     * field.
     */
    private GroupColor GroupColor;
    private String ICCIDNo;
    private String Landmark;
    private int LeadID;
    private String MerchantAddress;
    private String MerchantID;
    private String MerchantName;
    private String MerchantPhone;
    private String MobileNo;
    private String NotificationTime;
    /**
     * Backs both getArea/setArea and getOrderArea/setOrderArea, so a write through either pair is
     * visible through both.
     */
    private String OrderArea;
    /**
     * May be null. Read it through getOrderConfig rather than directly.
     */
    private OrderConfig OrderConfig;
    private String OrderDate;
    /**
     * OrderID is a String here, while UpdateCallPatchModel holds an int OrderID, so moving an id
     * between them requires a parse.
     */
    private String OrderID;
    private String OrderStatus;
    private String PickedIMEINo;
    private String PickedTime;
    private String PickupOTP;
    /**
     * Backs getPinCode and getPincode and both matching setters. The two spellings are
     * interchangeable, and the last write wins.
     */
    private String PinCode;
    private String Product;
    private String ProductTypeID;
    private String ReachedTime;
    private String RejectionReason;
    private String RejectionRemarks;
    private String ReturnOTP;
    private String TaskID;
    private String TimeSlot;
    private ArrayList<AuditTrailModel> UserCommentsTrail;
    private String UserName;
    private String WowCallStatus;
    /**
     * Behaves like the comment trails: held and returned by reference, and null rather than empty
     * until set.
     */
    private ArrayList<CrossSellOrderDetailsModel> lstCrossSellOrderDetails;
    private String preferredTime;
    private String ROW_NUMBER;
    /**
     * Both status ids start at 0, the same as the int default. A caller therefore sees 0 for an
     * order whose status id was never set.
     */
    private int OrderStatusUpdateID = 0;
    private int OrderStatusID = 0;
    private String OrderType;
    private String IsNCL;
    /**
     * These flags all start false. An order whose data never sets them reports: calling not
     * mandatory, not 5G, no self KYC, no QR metadata, not eligible for confirmation, limit not
     * exhausted, not RFS and no customer notes.
     */
    private boolean IsCallingMandatoryForRejection = false;
    private boolean Is5G = false;
    private boolean IsSelfKYCRequired = false;
    private boolean IsQrMetaDataRequired = false;
    private boolean IsEligibleForCustomerConfirmation = false;
    private boolean IsRescheduleLimitExhausted = false;
    private boolean IsRFS = false;
    private boolean HasCustomerNotes = false;

    public String getAddressLat() {
        return this.AddressLat;
    }

    public String getAddressLong() {
        return this.AddressLong;
    }

    /**
     * An alias of getOrderArea; both return OrderArea.
     */
    public String getArea() {
        return this.OrderArea;
    }

    public int getAreaID() {
        return this.AreaID;
    }

    public String getAssignmentRemarks() {
        return this.AssignmentRemarks;
    }

    public String getBikerInfo() {
        return this.BikerInfo;
    }

    public String getBillAmount() {
        return this.BillAmount;
    }

    public String getBillNo() {
        return this.BillNo;
    }

    public String getBusinessLineID() {
        return this.BusinessLineID;
    }

    public int getCallPatchStatus() {
        return this.CallPatchStatus;
    }

    public ArrayList<AuditTrailModel> getCustomerCommentsTrail() {
        return this.CustomerCommentsTrail;
    }

    public String getDeliveryAddress() {
        return this.DeliveryAddress;
    }

    public String getDeliveryOTP() {
        return this.DeliveryOTP;
    }

    /**
     * Reads DeliveredTime, because there is no DeliveryTime field.
     */
    public String getDeliveryTime() {
        return this.DeliveredTime;
    }

    public String getDistanceDisplayText() {
        return this.DistanceDisplayText;
    }

    public GroupColor getGroupColor() {
        return this.GroupColor;
    }

    public String getICCIDNo() {
        return this.ICCIDNo;
    }

    public String getLandmark() {
        return this.Landmark;
    }

    public int getLeadID() {
        return this.LeadID;
    }

    public ArrayList<CrossSellOrderDetailsModel> getLstCrossSellOrderDetails() {
        return this.lstCrossSellOrderDetails;
    }

    public String getMerchantAddress() {
        return this.MerchantAddress;
    }

    public String getMerchantID() {
        return this.MerchantID;
    }

    public String getMerchantName() {
        return this.MerchantName;
    }

    public String getMerchantPhone() {
        return this.MerchantPhone;
    }

    public String getMobileNo() {
        return this.MobileNo;
    }

    public String getNotificationTime() {
        return this.NotificationTime;
    }

    public String getOrderArea() {
        return this.OrderArea;
    }

    /**
     * Never returns null. When no config was set, it builds a new OrderConfig on each call,
     * carrying that class's initializer defaults. The new instance is not stored, so setters
     * called on it are lost and two calls return different objects. Use setOrderConfig to keep
     * changes.
     */
    public OrderConfig getOrderConfig() {
        return this.OrderConfig != null ? this.OrderConfig : new OrderConfig();
    }

    public String getOrderDate() {
        return this.OrderDate;
    }

    public String getOrderId() {
        return this.OrderID;
    }

    public String getOrderStatus() {
        return this.OrderStatus;
    }

    public int getOrderStatusID() {
        return this.OrderStatusID;
    }

    public int getOrderStatusUpdateID() {
        return this.OrderStatusUpdateID;
    }

    public String getOrderType() {
        return this.OrderType;
    }

    public String getPickedIMEINo() {
        return this.PickedIMEINo;
    }

    public String getPickedTime() {
        return this.PickedTime;
    }

    public String getPickupOTP() {
        return this.PickupOTP;
    }

    public String getPinCode() {
        return this.PinCode;
    }

    /**
     * Returns the same PinCode value as getPinCode.
     */
    public String getPincode() {
        return this.PinCode;
    }

    public String getPreferredTime() {
        return this.preferredTime;
    }

    public String getProduct() {
        return this.Product;
    }

    public String getProductTypeID() {
        return this.ProductTypeID;
    }

    public String getReachedTime() {
        return this.ReachedTime;
    }

    public String getRejectionReason() {
        return this.RejectionReason;
    }

    public String getRejectionRemarks() {
        return this.RejectionRemarks;
    }

    public String getReturnOTP() {
        return this.ReturnOTP;
    }

    public String getRowNumber() {
        return this.ROW_NUMBER;
    }

    public String getTaskID() {
        return this.TaskID;
    }

    public String getTimeSlot() {
        return this.TimeSlot;
    }

    public ArrayList<AuditTrailModel> getUserCommentsTrail() {
        return this.UserCommentsTrail;
    }

    public String getUserName() {
        return this.UserName;
    }

    public String getWowCallStatus() {
        return this.WowCallStatus;
    }

    public boolean isCallingMandatoryForRejection() {
        return this.IsCallingMandatoryForRejection;
    }

    public boolean isEligibleForCustomerConfirmation() {
        return this.IsEligibleForCustomerConfirmation;
    }

    public boolean isHasCustomerNotes() {
        return this.HasCustomerNotes;
    }

    public boolean isIs5G() {
        return this.Is5G;
    }

    /**
     * Returns the String field IsNCL unchanged. Despite the is prefix, the value is text and can
     * be null, so callers compare strings rather than test a boolean.
     */
    public String isNCL() {
        return this.IsNCL;
    }

    public boolean isQrMetaDataRequired() {
        return this.IsQrMetaDataRequired;
    }

    public boolean isRFS() {
        return this.IsRFS;
    }

    public boolean isRescheduleLimitExhausted() {
        return this.IsRescheduleLimitExhausted;
    }

    public boolean isSelfKYCRequired() {
        return this.IsSelfKYCRequired;
    }

    public void setAddressLat(String addressLat) {
        this.AddressLat = addressLat;
    }

    public void setAddressLong(String addressLong) {
        this.AddressLong = addressLong;
    }

    public void setArea(String area) {
        this.OrderArea = area;
    }

    public void setAreaID(int areaID) {
        this.AreaID = areaID;
    }

    public void setAssignmentRemarks(String assignmentRemarks) {
        this.AssignmentRemarks = assignmentRemarks;
    }

    public void setBikerInfo(String bikerInfo) {
        this.BikerInfo = bikerInfo;
    }

    public void setBillAmount(String billAmount) {
        this.BillAmount = billAmount;
    }

    public void setBillNo(String billNo) {
        this.BillNo = billNo;
    }

    public void setBusinessLineID(String businessLineID) {
        this.BusinessLineID = businessLineID;
    }

    public void setCallPatchStatus(int callPatchStatus) {
        this.CallPatchStatus = callPatchStatus;
    }

    public void setCallingMandatoryForRejection(boolean callingMandatoryForRejection) {
        this.IsCallingMandatoryForRejection = callingMandatoryForRejection;
    }

    public void setCustomerCommentsTrail(ArrayList<AuditTrailModel> customerCommentsTrail) {
        this.CustomerCommentsTrail = customerCommentsTrail;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.DeliveryAddress = deliveryAddress;
    }

    public void setDeliveryOTP(String deliveryOTP) {
        this.DeliveryOTP = deliveryOTP;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.DeliveredTime = deliveryTime;
    }

    public void setDistanceDisplayText(String distanceDisplayText) {
        this.DistanceDisplayText = distanceDisplayText;
    }

    public void setEligibleForCustomerConfirmation(boolean eligibleForCustomerConfirmation) {
        this.IsEligibleForCustomerConfirmation = eligibleForCustomerConfirmation;
    }

    public void setGroupColor(GroupColor groupColor) {
        this.GroupColor = groupColor;
    }

    public void setHasCustomerNotes(boolean hasCustomerNotes) {
        this.HasCustomerNotes = hasCustomerNotes;
    }

    public void setICCIDNo(String iccidNo) {
        this.ICCIDNo = iccidNo;
    }

    public void setIs5G(boolean is5G) {
        this.Is5G = is5G;
    }

    public void setLandmark(String landmark) {
        this.Landmark = landmark;
    }

    public void setLeadID(int leadID) {
        this.LeadID = leadID;
    }

    public void setLstCrossSellOrderDetails(ArrayList<CrossSellOrderDetailsModel> lstCrossSellOrderDetails) {
        this.lstCrossSellOrderDetails = lstCrossSellOrderDetails;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.MerchantAddress = merchantAddress;
    }

    public void setMerchantID(String merchantID) {
        this.MerchantID = merchantID;
    }

    public void setMerchantName(String merchantName) {
        this.MerchantName = merchantName;
    }

    public void setMerchantPhone(String merchantPhone) {
        this.MerchantPhone = merchantPhone;
    }

    public void setMobileNo(String mobileNo) {
        this.MobileNo = mobileNo;
    }

    public void setNCL(String ncl) {
        this.IsNCL = ncl;
    }

    public void setNotificationTime(String notificationTime) {
        this.NotificationTime = notificationTime;
    }

    public void setOrderArea(String orderArea) {
        this.OrderArea = orderArea;
    }

    /**
     * Accepts null. getOrderConfig then falls back to a new default instance on each read.
     */
    public void setOrderConfig(OrderConfig orderConfig) {
        this.OrderConfig = orderConfig;
    }

    public void setOrderDate(String orderDate) {
        this.OrderDate = orderDate;
    }

    /**
     * Has the same effect as setProduct: it overwrites Product, so whichever of the two runs last
     * decides what getProduct returns.
     */
    public void setOrderDetail(String orderDetail) {
        this.Product = orderDetail;
    }

    public void setOrderId(String orderId) {
        this.OrderID = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.OrderStatus = orderStatus;
    }

    public void setOrderStatusID(int orderStatusID) {
        this.OrderStatusID = orderStatusID;
    }

    public void setOrderStatusUpdateID(int orderStatusUpdateID) {
        this.OrderStatusUpdateID = orderStatusUpdateID;
    }

    public void setOrderType(String orderType) {
        this.OrderType = orderType;
    }

    public void setPickedIMEINo(String pickedIMEINo) {
        this.PickedIMEINo = pickedIMEINo;
    }

    public void setPickedTime(String pickedTime) {
        this.PickedTime = pickedTime;
    }

    public void setPickupOTP(String pickupOTP) {
        this.PickupOTP = pickupOTP;
    }

    public void setPinCode(String pinCode) {
        this.PinCode = pinCode;
    }

    /**
     * Identical to setPinCode.
     */
    public void setPincode(String pinCode) {
        this.PinCode = pinCode;
    }

    public void setPreferredTime(String preferredTime) {
        this.preferredTime = preferredTime;
    }

    public void setProduct(String product) {
        this.Product = product;
    }

    public void setProductTypeID(String productTypeID) {
        this.ProductTypeID = productTypeID;
    }

    public void setQrMetaDataRequired(boolean qrMetaDataRequired) {
        this.IsQrMetaDataRequired = qrMetaDataRequired;
    }

    public void setRFS(boolean rfs) {
        this.IsRFS = rfs;
    }

    public void setReachedTime(String reachedTime) {
        this.ReachedTime = reachedTime;
    }

    public void setRejectionReason(String rejectionReason) {
        this.RejectionReason = rejectionReason;
    }

    public void setRejectionRemarks(String rejectionRemarks) {
        this.RejectionRemarks = rejectionRemarks;
    }

    public void setRescheduleLimitExhausted(boolean rescheduleLimitExhausted) {
        this.IsRescheduleLimitExhausted = rescheduleLimitExhausted;
    }

    public void setReturnOTP(String returnOTP) {
        this.ReturnOTP = returnOTP;
    }

    public void setRowNumber(String rowNumber) {
        this.ROW_NUMBER = rowNumber;
    }

    public void setSelfKYCRequired(boolean selfKYCRequired) {
        this.IsSelfKYCRequired = selfKYCRequired;
    }

    public void setTaskID(String taskID) {
        this.TaskID = taskID;
    }

    public void setTimeSlot(String timeSlot) {
        this.TimeSlot = timeSlot;
    }

    public void setUserCommentsTrail(ArrayList<AuditTrailModel> userCommentsTrail) {
        this.UserCommentsTrail = userCommentsTrail;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public void setWowCallStatus(String wowCallStatus) {
        this.WowCallStatus = wowCallStatus;
    }
}
