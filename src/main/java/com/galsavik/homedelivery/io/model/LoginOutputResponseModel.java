/*
 * Login response carrying the biker's identity and session, role and customer-type details,
 * geofence sizes, hotspot coordinates, feature flags, reason lists for several order outcomes,
 * break time slots, allowed ORN prefixes and zone details, on top of CommonOutputModel. Every
 * method is a bare accessor that reads or replaces one field directly; none validates or derives
 * anything. Lists and the prefix array are handed out as the same objects that are stored, so the
 * response and its callers share them. Unset numbers read 0, flags false and references null.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.ACReasonModel;
import com.galsavik.homedelivery.model.BreakTimeSlotModel;
import com.galsavik.homedelivery.model.OCRReasonModel;
import com.galsavik.homedelivery.model.ODRReasonModel;
import com.galsavik.homedelivery.model.ORReasonModel;
import com.galsavik.homedelivery.model.ZoneDetailsModel;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginOutputResponseModel extends CommonOutputModel implements Serializable {
    /**
     * Pins the serialization version; previously serialized responses load only while this value
     * stays the same.
     */
    private static final long serialVersionUID = 2561885923103550498L;
    /**
     * The AC, OCR, ODR and OR reason lists are stored as given, so a null list stays null rather
     * than becoming empty.
     */
    private ArrayList<ACReasonModel> ACReason;
    /**
     * Stored with no range check: a negative value is kept as-is and an unset distance reads 0.
     */
    private int AddressChangeDistanceinMeters;
    private int AreaID;
    private int BikerID;
    private String BikerMerchantName;
    private String BikerMobile;
    private ArrayList<BreakTimeSlotModel> BreakTimeSlot;
    private String ChangePasswordMsg;
    private String CustomerCareNumber;
    private String CustomerType;
    private int CustomerTypeID;
    private int Designation;
    /**
     * EnterpriseDeliveryGeofence, MerchantGeofence and ODRGeofence are independent ints; nothing
     * here relates them or checks that they are positive.
     */
    private int EnterpriseDeliveryGeofence;
    private String GenesysIVRNo;
    /**
     * Hotspot coordinates are strings, so a caller needing numbers must parse them and handle null
     * or malformed text.
     */
    private String HotspotLat;
    private String HotspotLong;
    /**
     * The flags from here through IsUserPresent start false; getter names vary, some isIs and
     * others dropping the prefix, as isFCMEnabled, isSORider and isTLWebEnabled do.
     */
    private boolean IsBreakAllowed;
    private boolean IsFCMEnabled;
    private boolean IsPasswordReset;
    private boolean IsSORider;
    private boolean IsServiceLogEnabled;
    private boolean IsTrackingLogEnabled;
    private boolean IsTLWebEnabled;
    private boolean IsUserPresent;
    private String JobRoleName;
    private int MerchantGeofence;
    private ArrayList<OCRReasonModel> OCRReason;
    private int ODRGeofence;
    private ArrayList<ODRReasonModel> ODRReason;
    private ArrayList<ORReasonModel> ORReason;
    private int OrderAllocationType;
    private String PRMID;
    /**
     * Punch-in and punch-out times are unparsed strings; no order between them is checked.
     */
    private String PunchInDate;
    private String PunchOutDate;
    private String SelfKycMessage;
    /**
     * Stored as returned; nothing in this class checks that it is present or non-empty.
     */
    private String SessionID;
    private String TLWebURL;
    private String UserDisplayName;
    private String UserName;
    /**
     * Allowed ORN prefixes, held by reference; null when never set, and possibly empty.
     */
    private String[] ValidORNPrefix;
    private String Version;
    /**
     * Read and written through getZoneDetailsModel and setZoneDetailsModel.
     */
    private ZoneDetailsModel ZoneDetails;

    /**
     * Returns the stored list, not a copy, so adding to it changes this response.
     */
    public ArrayList<ACReasonModel> getACReason() {
        return this.ACReason;
    }

    public int getAddressChangeDistanceinMeters() {
        return this.AddressChangeDistanceinMeters;
    }

    public int getAreaID() {
        return this.AreaID;
    }

    public int getBikerID() {
        return this.BikerID;
    }

    public String getBikerMerchantName() {
        return this.BikerMerchantName;
    }

    public String getBikerMobile() {
        return this.BikerMobile;
    }

    public ArrayList<BreakTimeSlotModel> getBreakTimeSlot() {
        return this.BreakTimeSlot;
    }

    public String getChangePasswordMsg() {
        return this.ChangePasswordMsg;
    }

    public String getCustomerCareNumber() {
        return this.CustomerCareNumber;
    }

    public String getCustomerType() {
        return this.CustomerType;
    }

    public int getCustomerTypeID() {
        return this.CustomerTypeID;
    }

    public int getDesignation() {
        return this.Designation;
    }

    public int getEnterpriseDeliveryGeofence() {
        return this.EnterpriseDeliveryGeofence;
    }

    public String getGenesysIVRNo() {
        return this.GenesysIVRNo;
    }

    public String getHotspotLat() {
        return this.HotspotLat;
    }

    public String getHotspotLong() {
        return this.HotspotLong;
    }

    public String getJobRoleName() {
        return this.JobRoleName;
    }

    public int getMerchantGeofence() {
        return this.MerchantGeofence;
    }

    public ArrayList<OCRReasonModel> getOCRReason() {
        return this.OCRReason;
    }

    public int getODRGeofence() {
        return this.ODRGeofence;
    }

    public ArrayList<ODRReasonModel> getODRReason() {
        return this.ODRReason;
    }

    /**
     * This getter and getORReasons below both return the same ORReason list, so either name sees
     * data set through the other.
     */
    public ArrayList<ORReasonModel> getORReason() {
        return this.ORReason;
    }

    /**
     * Alias of getORReason: same field, same object.
     */
    public ArrayList<ORReasonModel> getORReasons() {
        return this.ORReason;
    }

    public int getOrderAllocationType() {
        return this.OrderAllocationType;
    }

    public String getPRMID() {
        return this.PRMID;
    }

    public String getPunchInDate() {
        return this.PunchInDate;
    }

    public String getPunchOutDate() {
        return this.PunchOutDate;
    }

    public String getSelfKycMessage() {
        return this.SelfKycMessage;
    }

    public String getSessionID() {
        return this.SessionID;
    }

    public String getTLWebURL() {
        return this.TLWebURL;
    }

    public String getUserDisplayName() {
        return this.UserDisplayName;
    }

    public String getUserName() {
        return this.UserName;
    }

    /**
     * Gives out the stored array itself; writing an element changes what later callers of this
     * getter see.
     */
    public String[] getValidORNPrefix() {
        return this.ValidORNPrefix;
    }

    public String getVersion() {
        return this.Version;
    }

    public ZoneDetailsModel getZoneDetailsModel() {
        return this.ZoneDetails;
    }

    /**
     * Reads IsFCMEnabled; the matching setter is setFCMEnabled.
     */
    public boolean isFCMEnabled() {
        return this.IsFCMEnabled;
    }

    public boolean isIsBreakAllowed() {
        return this.IsBreakAllowed;
    }

    public boolean isIsPasswordReset() {
        return this.IsPasswordReset;
    }

    public boolean isIsServiceLogEnabled() {
        return this.IsServiceLogEnabled;
    }

    public boolean isIsTrackingLogEnabled() {
        return this.IsTrackingLogEnabled;
    }

    public boolean isIsUserPresent() {
        return this.IsUserPresent;
    }

    /**
     * Reads IsSORider, which setSORider writes.
     */
    public boolean isSORider() {
        return this.IsSORider;
    }

    public boolean isTLWebEnabled() {
        return this.IsTLWebEnabled;
    }

    /**
     * Keeps the passed list reference, so later changes the caller makes to that list show through
     * getACReason.
     */
    public void setACReason(ArrayList<ACReasonModel> acReason) {
        this.ACReason = acReason;
    }

    public void setAddressChangeDistanceinMeters(int addressChangeDistanceinMeters) {
        this.AddressChangeDistanceinMeters = addressChangeDistanceinMeters;
    }

    public void setAreaID(int areaID) {
        this.AreaID = areaID;
    }

    public void setBikerID(int bikerID) {
        this.BikerID = bikerID;
    }

    public void setBikerMerchantName(String bikerMerchantName) {
        this.BikerMerchantName = bikerMerchantName;
    }

    public void setBikerMobile(String bikerMobile) {
        this.BikerMobile = bikerMobile;
    }

    public void setBreakTimeSlot(ArrayList<BreakTimeSlotModel> breakTimeSlot) {
        this.BreakTimeSlot = breakTimeSlot;
    }

    public void setChangePasswordMsg(String changePasswordMsg) {
        this.ChangePasswordMsg = changePasswordMsg;
    }

    public void setCustomerCareNumber(String customerCareNumber) {
        this.CustomerCareNumber = customerCareNumber;
    }

    public void setCustomerType(String customerType) {
        this.CustomerType = customerType;
    }

    public void setCustomerTypeID(int customerTypeID) {
        this.CustomerTypeID = customerTypeID;
    }

    public void setDesignation(int designation) {
        this.Designation = designation;
    }

    public void setEnterpriseDeliveryGeofence(int enterpriseDeliveryGeofence) {
        this.EnterpriseDeliveryGeofence = enterpriseDeliveryGeofence;
    }

    /**
     * Writes the IsFCMEnabled field that isFCMEnabled reads.
     */
    public void setFCMEnabled(boolean FCMEnabled) {
        this.IsFCMEnabled = FCMEnabled;
    }

    public void setGenesysIVRNo(String genesysIVRNo) {
        this.GenesysIVRNo = genesysIVRNo;
    }

    public void setHotspotLat(String hotspotLat) {
        this.HotspotLat = hotspotLat;
    }

    public void setHotspotLong(String hotspotLong) {
        this.HotspotLong = hotspotLong;
    }

    public void setIsBreakAllowed(boolean isBreakAllowed) {
        this.IsBreakAllowed = isBreakAllowed;
    }

    public void setIsPasswordReset(boolean isPasswordReset) {
        this.IsPasswordReset = isPasswordReset;
    }

    public void setIsServiceLogEnabled(boolean isServiceLogEnabled) {
        this.IsServiceLogEnabled = isServiceLogEnabled;
    }

    public void setIsTrackingLogEnabled(boolean isTrackingLogEnabled) {
        this.IsTrackingLogEnabled = isTrackingLogEnabled;
    }

    public void setIsUserPresent(boolean isUserPresent) {
        this.IsUserPresent = isUserPresent;
    }

    public void setJobRoleName(String jobRoleName) {
        this.JobRoleName = jobRoleName;
    }

    public void setMerchantGeofence(int merchantGeofence) {
        this.MerchantGeofence = merchantGeofence;
    }

    public void setOCRReason(ArrayList<OCRReasonModel> ocrReason) {
        this.OCRReason = ocrReason;
    }

    public void setODRGeofence(int odrGeofence) {
        this.ODRGeofence = odrGeofence;
    }

    public void setODRReason(ArrayList<ODRReasonModel> odrReason) {
        this.ODRReason = odrReason;
    }

    /**
     * This setter and setORReasons both overwrite ORReason, so the last call wins.
     */
    public void setORReason(ArrayList<ORReasonModel> orReason) {
        this.ORReason = orReason;
    }

    /**
     * Same effect as setORReason: calling setORReason(a) and then setORReasons(b) leaves
     * getORReason returning b.
     */
    public void setORReasons(ArrayList<ORReasonModel> orReason) {
        this.ORReason = orReason;
    }

    public void setOrderAllocationType(int orderAllocationType) {
        this.OrderAllocationType = orderAllocationType;
    }

    public void setPRMID(String prmid) {
        this.PRMID = prmid;
    }

    public void setPunchInDate(String punchInDate) {
        this.PunchInDate = punchInDate;
    }

    public void setPunchOutDate(String punchOutDate) {
        this.PunchOutDate = punchOutDate;
    }

    /**
     * Writes the IsSORider field that isSORider reads.
     */
    public void setSORider(boolean SORider) {
        this.IsSORider = SORider;
    }

    public void setSelfKycMessage(String selfKycMessage) {
        this.SelfKycMessage = selfKycMessage;
    }

    public void setSessionID(String sessionID) {
        this.SessionID = sessionID;
    }

    /**
     * Writes the IsTLWebEnabled field that isTLWebEnabled reads.
     */
    public void setTLWebEnabled(boolean tlWebEnabled) {
        this.IsTLWebEnabled = tlWebEnabled;
    }

    public void setTLWebURL(String tlWebURL) {
        this.TLWebURL = tlWebURL;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.UserDisplayName = userDisplayName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    /**
     * Stores the array itself, so the caller's later edits to it reach this response.
     */
    public void setValidORNPrefix(String[] validORNPrefix) {
        this.ValidORNPrefix = validORNPrefix;
    }

    public void setVersion(String version) {
        this.Version = version;
    }

    /**
     * Replaces the zone details; passing null clears them.
     */
    public void setZoneDetailsModel(ZoneDetailsModel zoneDetailsModel) {
        this.ZoneDetails = zoneDetailsModel;
    }
}
