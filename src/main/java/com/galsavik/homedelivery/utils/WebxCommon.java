/*
 * Gathers the app's shared helpers behind one lazily created instance from getInstance. Most
 * methods read or write one key of the private preferences file, so screens, services and network
 * code share state only through those keys: the login response fills them in a single commit,
 * later getters read them back with fixed defaults, and the session token passes through
 * EncryptionHelper on the way in and out. Other groups build one-button dialogs, write log rows to
 * LogDatabase when a preference flag allows it, force a logout when the session expires, answer
 * device and clock questions, filter reason lists by product type, and scale, compress and
 * watermark delivery photos in a folder under the external files directory.
 */
package com.galsavik.homedelivery.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.work.WorkManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galsavik.homedelivery.activity.LoginActivity;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.dbutils.LogDatabase;
import com.galsavik.homedelivery.fragment.ChangePasswordFragment;
import com.galsavik.homedelivery.io.model.LoginOutputResponseModel;
import com.galsavik.homedelivery.io.model.UpdateOrderStatusInputModel;
import com.galsavik.homedelivery.model.ACReasonModel;
import com.galsavik.homedelivery.model.AppInfoModel;
import com.galsavik.homedelivery.model.ErrorInfoModel;
import com.galsavik.homedelivery.model.ErrorMessageModel;
import com.galsavik.homedelivery.model.GeneralDropdownMaster;
import com.galsavik.homedelivery.model.LogModel;
import com.galsavik.homedelivery.model.OCRReasonModel;
import com.galsavik.homedelivery.model.ODRReasonModel;
import com.galsavik.homedelivery.model.ORReasonModel;
import com.galsavik.homedelivery.security.EncryptionHelper;
import com.galsavik.homedelivery.services.GetPendingOrdersService;
import com.galsavik.homedelivery.services.UploadBikerLocationService;
import com.galsavik.homedelivery.uicustom.CommonDialogue;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: preferences, alerts, device state, logs and the enterprise photo files. One
 * instance holds no state of its own; every value lives in the preferences file
 * Constant.Prefrences.SP_NAME_CONST_JHD.
 */
public class WebxCommon {

    /**
     * Set once by getInstance and then shared; the object holds no fields, so all callers see the
     * same preferences through it.
     */
    private static WebxCommon webxCommon;

    /**
     * SplashActivity.onRequestPermissionsResult handles this request code only.
     */
    private static final int REQUEST_CODE_APP_PERMISSIONS = 200;
    /**
     * Distinct from the order notification IDs 1, 2 and 3, so the service notification never
     * replaces one of them.
     */
    private static final int NOTIFICATION_ID_FOREGROUND_SERVICE = 4;
    /**
     * A compressed photo above this size is compressed again with the forced settings.
     */
    private static final long MAX_COMPRESSED_FILE_SIZE = 5 * 1024 * 1024;

    /**
     * Folders created under the app's external files directory, one per constant name.
     */
    public enum SubDirectory {
        /**
         * The constant's name is the folder name, since getApplicationDirectory builds the path
         * from subDirectory.name().
         */
        APP_SIGNATURE_DIRECTORY
    }

    /**
     * Synchronized so two threads calling at the same time cannot both see null and build separate
     * instances.
     */
    public static synchronized WebxCommon getInstance() {
        if (webxCommon == null) {
            webxCommon = new WebxCommon();
        }
        return webxCommon;
    }

    // region Environment

    /**
     * APP_ENVIRONMENT is spelled like an ENUM_APP_ENVIRONMENT constant, so valueOf picks the URL.
     */
    public String getBaseUrl() {
        // valueOf throws IllegalArgumentException if APP_ENVIRONMENT matches no constant, so a
        // misspelt setting fails here rather than falling through to production. PROD itself and
        // any constant not listed above reach the default branch and get PROD_URL.
        switch (AppConfig.Environment.ENUM_APP_ENVIRONMENT.valueOf(AppConfig.Environment.APP_ENVIRONMENT)) {
            case DEV:
                return AppConfig.Environment.DEV_URL;
            case ST:
                return AppConfig.Environment.ST_URL;
            case SIT:
                return AppConfig.Environment.SIT_URL;
            case E2E:
                return AppConfig.Environment.E2E_URL;
            case REPLICA:
                return AppConfig.Environment.REPLICA_URL;
            case HOTFIX:
                return AppConfig.Environment.HOTFIX_URL;
            default:
                return AppConfig.Environment.PROD_URL;
        }
    }

    /**
     * Only the PROD environment gets the production IV; DEV, ST, SIT, E2E, REPLICA and HOTFIX all
     * share the non-production one. Like getBaseUrl, an unknown environment name throws here.
     */
    public String getAES_IV() {
        if (AppConfig.Environment.ENUM_APP_ENVIRONMENT.valueOf(AppConfig.Environment.APP_ENVIRONMENT)
                == AppConfig.Environment.ENUM_APP_ENVIRONMENT.PROD) {
            return AppConfig.Encryption.AES_IV_PROD;
        }
        return AppConfig.Encryption.AES_IV_NON_PROD;
    }

    /**
     * Authenticate goes without a session; every other service needs a stored session token.
     */
    public boolean isValidSessioID(String serviceName, AppInfoModel appInfoModel) {
        // Checked first so the login call is never blocked by a missing or reset token.
        if (Constant.Api.AUTHENTICATE_DRIVER.equals(serviceName)) {
            return true;
        }
        String sessionID = appInfoModel.getSessionID();
        // A blank token (spaces only) fails isNotNullOrEmpty, and "0" is what logout stores, so
        // both count as no session.
        return isNotNullOrEmpty(sessionID) && !Constant.AuthKey.CONST_RESET_AUTH_TOKEN.equals(sessionID);
    }

    // endregion

    // region Shared preferences

    public SharedPreferences getSharedPrefrences(Context context) {
        // Every helper below goes through this one file name, so a key written by one method is
        // seen by any other method using the same key constant.
        return context.getSharedPreferences(Constant.Prefrences.SP_NAME_CONST_JHD, Context.MODE_PRIVATE);
    }

    private void putString(Context context, String key, String value) {
        // apply updates the in-memory map at once and writes to disk later, so a read right after
        // this call already sees the new value.
        getSharedPrefrences(context).edit().putString(key, value).apply();
    }

    private void putInt(Context context, String key, int value) {
        getSharedPrefrences(context).edit().putInt(key, value).apply();
    }

    private void putBoolean(Context context, String key, boolean value) {
        getSharedPrefrences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Stores every login field that a getter here reads later, the zone URL included. The
     * session token is stored separately through setAuthTokenToSharedPrefrences.
     */
    public void setUserDetailsInSharedPrefences(Context context, LoginOutputResponseModel model) {
        // The two list fields are stored as JSON text, because preferences hold only primitives
        // and strings; getValidORNPrefixInSharedPreferences and getACReasonFromSharedPreferences
        // parse them back.
        Gson gson = new Gson();
        // All fields go through one editor, so they are written together by the single commit at
        // the end instead of one disk write per key.
        SharedPreferences.Editor editor = getSharedPrefrences(context).edit();
        editor.putInt(Constant.Prefrences.SP_CONST_BIKER_ID, model.getBikerID());
        editor.putString(Constant.Prefrences.SP_CONST_BIKER_MOBILE_NO, model.getBikerMobile());
        editor.putString(Constant.Prefrences.SP_CONST_USER_DISPLAY_NAME, model.getUserDisplayName());
        editor.putString(Constant.Prefrences.SP_CONST_BIKER_MERCHANT_NAME, model.getBikerMerchantName());
        editor.putString(Constant.Prefrences.SP_CONST_PRM_ID, model.getPRMID());
        editor.putInt(Constant.Prefrences.SP_CONST_DESIGNATION, model.getDesignation());
        editor.putString(Constant.Prefrences.SP_CONST_JOB_ROLE_NAME, model.getJobRoleName());
        editor.putString(Constant.Prefrences.SP_CONST_CUSTOMER_CARE_NO, model.getCustomerCareNumber());
        editor.putBoolean(Constant.Prefrences.SP_CONST_IS_SO_RIDER, model.isSORider());
        editor.putBoolean(Constant.Prefrences.SP_CONST_IS_PASSWORD_RESET, model.isIsPasswordReset());
        editor.putString(Constant.Prefrences.SP_CONST_ORN_PREFIX, gson.toJson(model.getValidORNPrefix()));
        // The login model must carry zone details; if getZoneDetailsModel() returns null this line
        // throws before commit and none of the fields above are stored.
        editor.putString(Constant.Prefrences.SP_CONST_ZONE_URL, model.getZoneDetailsModel().getZoneURL());
        editor.putInt(Constant.Prefrences.SP_CONST_AREA_ID, model.getAreaID());
        editor.putString(Constant.Prefrences.SP_CONST_CUSTOMER_TYPE, model.getCustomerType());
        editor.putInt(Constant.Prefrences.SP_CONST_CUSTOMER_TYPE_ID, model.getCustomerTypeID());
        editor.putBoolean(Constant.Prefrences.SP_CONST_IS_BREAK_ALLOWED, model.isIsBreakAllowed());
        editor.putString(Constant.Prefrences.SP_CONST_PUNCH_IN_TIME, model.getPunchInDate());
        editor.putString(Constant.Prefrences.SP_CONST_PUNCH_OUT_TIME, model.getPunchOutDate());
        editor.putInt(Constant.Prefrences.SP_CONST_MERCHANT_FENCE, model.getMerchantGeofence());
        editor.putString(Constant.Prefrences.SP_CONST_AC_REASONS, gson.toJson(model.getACReason()));
        editor.putInt(Constant.Prefrences.SP_CONST_ADDRESS_CHANGE_FENCE, model.getAddressChangeDistanceinMeters());
        editor.putInt(Constant.Prefrences.SP_CONST_REJECTION_REASON_FENCE, model.getODRGeofence());
        editor.putInt(Constant.Prefrences.SP_CONST_ENT_FENCE, model.getEnterpriseDeliveryGeofence());
        editor.putBoolean(Constant.Prefrences.SP_CONST_IS_FCM_ENABLED, model.isFCMEnabled());
        editor.putBoolean(Constant.Prefrences.SP_CONST_IS_TRACKING_LOG_ENABLED, model.isIsTrackingLogEnabled());
        editor.putBoolean(Constant.Prefrences.SP_CONST_IS_SERVICE_LOG_ENABLED, model.isIsServiceLogEnabled());
        editor.putInt(Constant.Prefrences.SP_CONST_ORDER_ALLOCATION_TYPE, model.getOrderAllocationType());
        editor.putBoolean(Constant.Prefrences.SP_CONST_IS_TL_WEB_ENABLED, model.isTLWebEnabled());
        editor.putString(Constant.Prefrences.SP_CONST_TL_WEB_URL, model.getTLWebURL());
        editor.putString(Constant.Prefrences.SP_CONST_SELF_KYC_MESSAGE, model.getSelfKycMessage());
        editor.putString(Constant.Prefrences.SP_CONST_GENESYS_IVR_NUMBER, model.getGenesysIVRNo());
        editor.putString(Constant.Prefrences.SP_CONST_HOTSPOT_LAT, model.getHotspotLat());
        editor.putString(Constant.Prefrences.SP_CONST_HOTSPOT_LONG, model.getHotspotLong());
        // commit writes synchronously, so by the time this returns the next screen can read every
        // field from disk as well as from memory.
        editor.commit();
    }

    /**
     * Many threads may write the token at once, so writes are serialized and committed before
     * returning. The token is stored encrypted by EncryptionHelper.
     */
    public synchronized void setAuthTokenToSharedPrefrences(Context context, String authToken) {
        // commit rather than apply, so the encrypted token is on disk before the caller goes on to
        // make the next request with it.
        getSharedPrefrences(context).edit().putString(Constant.Prefrences.SP_CONST_AUTH_TOKEN,
                new EncryptionHelper().crypto(context, authToken, false)).commit();
    }

    /**
     * "0" (Constant.AuthKey.CONST_RESET_AUTH_TOKEN) means logged out.
     */
    public String getAuthTokenFromSharedPrefrences(Context context) {
        // A null default tells "never stored" apart from a stored value, so the decrypt step is
        // skipped when there is nothing to decrypt.
        String encryptedToken = getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_AUTH_TOKEN, null);
        if (encryptedToken == null) {
            // Returning the reset token here makes a fresh install look the same as a logged-out
            // user to isValidSessioID.
            return Constant.AuthKey.CONST_RESET_AUTH_TOKEN;
        }
        // The third argument true selects decryption, matching the false used when the token is
        // written.
        return new EncryptionHelper().crypto(context, encryptedToken, true);
    }

    public void setLoginIdFromSharedPrefrences(Context context, String loginId) {
        putString(context, Constant.Prefrences.SP_CONST_LOGIN_ID, loginId);
    }

    public void setBikerIdFromSharedPrefrences(Context context, int bikerId) {
        putInt(context, Constant.Prefrences.SP_CONST_BIKER_ID, bikerId);
    }

    public int getBikerIdFromSharedPrefrences(Context context) {
        // 0 is the answer before any login has stored a biker id.
        return getSharedPrefrences(context).getInt(Constant.Prefrences.SP_CONST_BIKER_ID, 0);
    }

    public void setBikerMobileNoFromSharedPrefrences(Context context, String mobileNo) {
        putString(context, Constant.Prefrences.SP_CONST_BIKER_MOBILE_NO, mobileNo);
    }

    public String getUserDisplayNameFromSharedPrefrences(Context context) {
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_USER_DISPLAY_NAME, "");
    }

    public String getBikerMerchantNameFromSharedPrefrences(Context context) {
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_BIKER_MERCHANT_NAME, "");
    }

    /**
     * A null id removes the entry, so the getter answers "0" (no merchant selected) again.
     */
    public void setSelectedMerchantIdFromSharedPrefrences(Context context, String merchantId) {
        putString(context, Constant.Prefrences.SP_CONST_SELECTED_MERCHANT_ID, merchantId);
    }

    public String getSelectedMerchantIdFromSharedPrefrences(Context context) {
        // "0" is the no-merchant default, not an empty string, so callers compare with "0".
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_SELECTED_MERCHANT_ID, "0");
    }

    public void setSelectedMerchantNameFromSharedPrefrences(Context context, String merchantName) {
        putString(context, Constant.Prefrences.SP_CONST_SELECTED_MERCHANT_NAME, merchantName);
    }

    public String getSelectedMerchantNameFromSharedPrefrences(Context context) {
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_SELECTED_MERCHANT_NAME, "");
    }

    public String getPRMIdFromSharedPreferences(Context context) {
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_PRM_ID, "");
    }

    public void setRememberUserNameinPrefs(Context context, String userName) {
        putString(context, Constant.Prefrences.SP_CONST_REMEMBER_USER_NAME, userName);
    }

    public String getRememberUserNameFromSharedPreferences(Context context) {
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_REMEMBER_USER_NAME, "");
    }

    public void setDesignationFromSharedPreferences(Context context, int designation) {
        putInt(context, Constant.Prefrences.SP_CONST_DESIGNATION, designation);
    }

    public String getJobRoleNameFromSharedPreferences(Context context) {
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_JOB_ROLE_NAME, "");
    }

    public void setCustomerCareNoToSharedPrefrences(Context context, String customerCareNo) {
        putString(context, Constant.Prefrences.SP_CONST_CUSTOMER_CARE_NO, customerCareNo);
    }

    public String getCustomerCareNoFromSharedPrefrences(Context context) {
        // Defaults to "0" when no login has stored a number.
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_CUSTOMER_CARE_NO, "0");
    }

    public boolean isSORiderFromSharedPreferences(Context context) {
        return getSharedPrefrences(context).getBoolean(Constant.Prefrences.SP_CONST_IS_SO_RIDER, false);
    }

    public void setIsPasswordResetFromSharedPrefrences(Context context, boolean isPasswordReset) {
        putBoolean(context, Constant.Prefrences.SP_CONST_IS_PASSWORD_RESET, isPasswordReset);
    }

    public boolean isIsPasswordResetFromSharedPrefrences(Context context) {
        return getSharedPrefrences(context).getBoolean(Constant.Prefrences.SP_CONST_IS_PASSWORD_RESET, false);
    }

    public String[] getValidORNPrefixInSharedPreferences(Context context) {
        // "[]" as the default makes a missing key parse to an empty array rather than null.
        return new Gson().fromJson(getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_ORN_PREFIX, "[]"),
                String[].class);
    }

    public void setZoneURLToSharedPrefrences(Context context, String zoneURL) {
        putString(context, Constant.Prefrences.SP_CONST_ZONE_URL, zoneURL);
    }

    public String getZoneURLFromSharedPrefrences(Context context) {
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_ZONE_URL, "");
    }

    public void setAreaIDToSharedPrefrences(Context context, int areaID) {
        putInt(context, Constant.Prefrences.SP_CONST_AREA_ID, areaID);
    }

    public String getCustomerTypeFromSharedPreferences(Context context) {
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_CUSTOMER_TYPE, "");
    }

    public void setCustomerTypeIDFromSharedPrefrences(Context context, int customerTypeID) {
        putInt(context, Constant.Prefrences.SP_CONST_CUSTOMER_TYPE_ID, customerTypeID);
    }

    public int getCustomerTypeIDFromSharedPrefrences(Context context) {
        return getSharedPrefrences(context).getInt(Constant.Prefrences.SP_CONST_CUSTOMER_TYPE_ID, 0);
    }

    public void setIsUserPresentFromSharedPrefrences(Context context, boolean isUserPresent) {
        putBoolean(context, Constant.Prefrences.SP_CONST_IS_USER_PRESENT, isUserPresent);
    }

    public boolean isUserPresentFromSharedPrefrences(Context context) {
        return getSharedPrefrences(context).getBoolean(Constant.Prefrences.SP_CONST_IS_USER_PRESENT, false);
    }

    public void setIsBreakAllowedFromSharedPrefrences(Context context, boolean isBreakAllowed) {
        putBoolean(context, Constant.Prefrences.SP_CONST_IS_BREAK_ALLOWED, isBreakAllowed);
    }

    public boolean isBreakAllowedToSharedPrefrences(Context context) {
        return getSharedPrefrences(context).getBoolean(Constant.Prefrences.SP_CONST_IS_BREAK_ALLOWED, false);
    }

    public void setPunchInToSharedPrefrences(Context context, String punchInTime) {
        putString(context, Constant.Prefrences.SP_CONST_PUNCH_IN_TIME, punchInTime);
    }

    /**
     * Null until a punch-in time is stored.
     */
    public String getPunchInFromSharedPrefrences(Context context) {
        // Null rather than "" lets callers tell a day with no punch-in apart from a stored empty
        // value.
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_PUNCH_IN_TIME, null);
    }

    public void setPunchOutToSharedPrefrences(Context context, String punchOutTime) {
        putString(context, Constant.Prefrences.SP_CONST_PUNCH_OUT_TIME, punchOutTime);
    }

    public String getPunchOutFromSharedPrefrences(Context context) {
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_PUNCH_OUT_TIME, null);
    }

    public long getMerchantGeoFenceFromSharedPrefrences(Context context) {
        // Stored as an int by setUserDetailsInSharedPrefences and widened to long here; 0 when no
        // login has stored a fence.
        return getSharedPrefrences(context).getInt(Constant.Prefrences.SP_CONST_MERCHANT_FENCE, 0);
    }

    public ArrayList<ACReasonModel> getACReasonFromSharedPreferences(Context context) {
        // The TypeToken carries the generic element type, which Gson needs to build ACReasonModel
        // objects instead of plain maps; the "[]" default yields an empty list.
        return new Gson().fromJson(getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_AC_REASONS, "[]"),
                new TypeToken<ArrayList<ACReasonModel>>() {
                }.getType());
    }

    public long getAddressChangeGeoFenceFromSharedPreferences(Context context) {
        return getSharedPrefrences(context).getInt(Constant.Prefrences.SP_CONST_ADDRESS_CHANGE_FENCE, 0);
    }

    public long getRejectionReasonGeoFenceFromSharedPrefrences(Context context) {
        return getSharedPrefrences(context).getInt(Constant.Prefrences.SP_CONST_REJECTION_REASON_FENCE, 0);
    }

    public long getEntGeoFenceFromSharedPrefrences(Context context) {
        return getSharedPrefrences(context).getInt(Constant.Prefrences.SP_CONST_ENT_FENCE, 0);
    }

    public void setImageClickedToSharedPrefrences(Context context, String imagePath) {
        putString(context, Constant.Prefrences.SP_MCM, imagePath);
    }

    public String getImageClickedFromSharedPrefrences(Context context) {
        // Null until a photo path has been stored under this key.
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_MCM, null);
    }

    public boolean isFCMEnabledFromSharedPreferences(Context context) {
        return getSharedPrefrences(context).getBoolean(Constant.Prefrences.SP_CONST_IS_FCM_ENABLED, false);
    }

    public void setIsTrackingLogEnabledFromSharedPrefrences(Context context, boolean isTrackingLogEnabled) {
        putBoolean(context, Constant.Prefrences.SP_CONST_IS_TRACKING_LOG_ENABLED, isTrackingLogEnabled);
    }

    public void setIsServiceLogEnabledFromSharedPrefrences(Context context, boolean isServiceLogEnabled) {
        putBoolean(context, Constant.Prefrences.SP_CONST_IS_SERVICE_LOG_ENABLED, isServiceLogEnabled);
    }

    /**
     * Written by the location fixes (LoginActivity, FusedLocationService, JHDWorker) as decimal
     * text.
     */
    public String getCurrentLatitude(Context context, String defaultValue) {
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_LATITUDE, defaultValue);
    }

    public String getCurrentLongitude(Context context, String defaultValue) {
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_LONGITUDE, defaultValue);
    }

    public int getOrderAllocationTypeFromSharedPreferences(Context context) {
        // Before any login stores a type, callers get ALLOCATION_BOTH.
        return getSharedPrefrences(context).getInt(Constant.Prefrences.SP_CONST_ORDER_ALLOCATION_TYPE,
                Constant.OrderAllocationConfig.ALLOCATION_BOTH);
    }

    /**
     * Stays empty when no messaging service answers; login goes on with the empty id.
     */
    public void setFCMIDToSharedPreferences(final Context context) {
        // The token arrives asynchronously: this method returns at once and the listener stores
        // the token later, only on success.
        try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    // Runs on the listener's thread after the task completes, so a read made
                    // straight after setFCMIDToSharedPreferences may still get "".
                    putString(context, Constant.Prefrences.FCM_TOKEN, instanceIdResult.getToken());
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while asking for the instance id land here; a task that fails
            // later just never calls onSuccess.
            showLog("FCM", "No messaging token : " + e.getMessage());
        }
    }

    public String getFCMIDFromSharedPreferences(Context context) {
        return getSharedPrefrences(context).getString(Constant.Prefrences.FCM_TOKEN, "");
    }

    /**
     * Doubles are kept as decimal text, since preferences have no double type.
     */
    public void setSORiderLatInSharedPrefs(double latitude, Context context) {
        putString(context, Constant.Prefrences.SP_CONST_SO_RIDER_LAT, String.valueOf(latitude));
    }

    public Double getSORiderLatFromSharedPrefs(Context context) {
        // The "0" default parses to 0.0; stored text that is not a number makes Double.valueOf
        // throw NumberFormatException.
        return Double.valueOf(getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_SO_RIDER_LAT, "0"));
    }

    public void setSORiderLngInSharedPrefs(double longitude, Context context) {
        putString(context, Constant.Prefrences.SP_CONST_SO_RIDER_LONG, String.valueOf(longitude));
    }

    public Double getSORiderLngFromSharedPrefs(Context context) {
        return Double.valueOf(getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_SO_RIDER_LONG, "0"));
    }

    public void setIsTLWebEnabledToSharedPrefrences(Context context, boolean isTLWebEnabled) {
        putBoolean(context, Constant.Prefrences.SP_CONST_IS_TL_WEB_ENABLED, isTLWebEnabled);
    }

    public boolean isIsTLWebEnabledFromSharedPrefrences(Context context) {
        return getSharedPrefrences(context).getBoolean(Constant.Prefrences.SP_CONST_IS_TL_WEB_ENABLED, false);
    }

    public void setTLWebURLFromSharedPreferences(Context context, String tlWebURL) {
        putString(context, Constant.Prefrences.SP_CONST_TL_WEB_URL, tlWebURL);
    }

    public String getTLWebURLFromSharedPreferences(Context context) {
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_TL_WEB_URL, "");
    }

    public String getSelfKYCMessageFromSharedPreferences(Context context) {
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_SELF_KYC_MESSAGE, "");
    }

    public String getHotspotLatFromSharedPrefrences(Context context) {
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_HOTSPOT_LAT, "0");
    }

    public String getHotspotLongFromSharedPrefrences(Context context) {
        return getSharedPrefrences(context).getString(Constant.Prefrences.SP_CONST_HOTSPOT_LONG, "0");
    }

    // endregion

    // region Session

    /**
     * The forced logout of Constant.ErrorInService: the token is reset, scheduled work is
     * cancelled and LoginActivity opens with the logged-out alert. The pending-orders poller
     * broadcasts the error instead; MenuChangeActivity's receiver brings it back here.
     */
    public void handleSessionExpireError(Context context, ErrorInfoModel errorInfoModel) {
        // Logged before the branch so the status code and reason are recorded on both paths.
        printLogs("Session expired", errorInfoModel.getStatusCode() + " " + errorInfoModel.getReason());
        // Inside the poller service the error is handed back instead of handled here, so the
        // service itself never resets the token or starts an activity.
        if (context instanceof GetPendingOrdersService) {
            ((GetPendingOrdersService) context).sendErrorBackToClass(context, errorInfoModel);
            return;
        }
        // The token is reset before the login screen starts, so any request that runs in between
        // fails isValidSessioID instead of using the old token.
        setAuthTokenToSharedPrefrences(context, Constant.AuthKey.CONST_RESET_AUTH_TOKEN);
        // Cancels all WorkManager jobs of the app, so no scheduled job keeps running for the
        // logged-out rider.
        WorkManager.getInstance(context).cancelAllWork();
        Intent loginIntent = new Intent(context, LoginActivity.class);
        loginIntent.putExtra(Constant.ErrorInService.SERVICE_ERROR_BUNDLE_KEY, true);
        // NEW_TASK lets a non-activity context start the activity; CLEAR_TASK drops the existing
        // back stack so Back cannot return to a logged-in screen.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(loginIntent);
    }

    public void openTLDashBoardInBrowser(Context context) {
        // Uses the URL stored at login; with the "" default the parsed URI is empty and no browser
        // may accept it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getTLWebURLFromSharedPreferences(context))));
    }

    // endregion

    // region Alerts

    /**
     * One OK button. The dialog is built on the UI thread when the context is an activity, since
     * some callers run on a background thread.
     */
    private void showDialogue(final Context context, final String title, final String message, final Runnable onDone) {
        // Wrapped in a Runnable so the same dialog code can run either directly or posted to the
        // UI thread.
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // A one-element array lets the listener below refer to the dialog, which does not
                // exist yet while the listener is being created.
                final Dialog[] commonDia = new Dialog[1];
                // The false argument and the "Ok"/"Cancel" labels are passed to CommonDialogue as
                // given; both buttons dismiss the dialog, and only the done button runs onDone.
                commonDia[0] = new CommonDialogue(context, new CommonDialogue.myOnClickListener() {
                    @Override
                    public void onCancelButtonClick() {
                        commonDia[0].dismiss();
                    }

                    @Override
                    public void onDoneButtonClick() {
                        commonDia[0].dismiss();
                        // Null onDone means OK only closes the dialog.
                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                }, title, message, false, "Ok", "Cancel");
                commonDia[0].show();
            }
        };
        // An activity context posts the dialog to its UI thread; any other context builds it on
        // the calling thread, which must then be one that may show a dialog.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(show);
        } else {
            show.run();
        }
    }

    /**
     * With isFinishActivity the calling activity is finished when OK is pressed.
     */
    public void showCommonAlertDailogue(final Context context, String title, String message, final boolean isFinishActivity) {
        showDialogue(context, title, message, new Runnable() {
            @Override
            public void run() {
                // Finishing needs an activity; with any other context the flag is ignored and only
                // the dialog closes.
                if (isFinishActivity && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void showCommonErrorAlertDailogue(Context context, ErrorMessageModel errorMessageModel) {
        // Shows the server's user-facing message from the error model.
        showDialogue(context, "Alert", errorMessageModel.getUserMessage(), null);
    }

    public void showCommonErrorInfoAlertDailogue(Context context, ErrorInfoModel errorInfoModel) {
        showDialogue(context, "Alert", errorInfoModel.getUserMessage(), null);
    }

    public void showConnectionErrorAlert(Context context) {
        showDialogue(context, "No Internet Connection", "Please check your internet connection and try again.", null);
    }

    public void showMockLocationAlertDailogue(Context context) {
        showDialogue(context, "Mock Location",
                "Mock locations are allowed on this device. Please turn them off in the developer options to continue.", null);
    }

    /**
     * OK opens MenuChangeActivity on ChangePasswordFragment and closes the calling screen.
     */
    public void showAlertDailogueForChangePassword(final Context context, String message) {
        // The calling screen is finished only after the new activity has been started, so the user
        // never lands on an empty stack.
        showDialogue(context, "Change Password", message, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, MenuChangeActivity.class);
                intent.putExtra(Constant.BundleExtras.EXTRA_ACTIVITY_FROM, ChangePasswordFragment.class.getSimpleName());
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void showCommonAlertDailogueRedirectPlayStore(final Context context, String message) {
        showDialogue(context, "Update", message, new Runnable() {
            @Override
            public void run() {
                // The market: URI with this app's package id opens the store listing for the
                // installed app.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            }
        });
    }

    public void cancelProgressDailog(ProgressDialog progressDialog) {
        // Safe to call with null or with a dialog already closed; only a showing dialog is
        // dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showNotificationToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showTestingToast(Context context, String message) {
        // Shown only when the unit-test flag in AppConfig is on; otherwise the call does nothing.
        if (AppConfig.UnitTestData.isToastEnabled) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void closeKeyboard(Context context, IBinder windowToken) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 means no special hide options; the token names the window whose keyboard is
        // closed.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

    // endregion

    // region Services

    public void startServices(Activity activity, Context context) {
        // Both services are started through the activity, the poller before the location uploader.
        activity.startService(new Intent(context, GetPendingOrdersService.class));
        activity.startService(new Intent(context, UploadBikerLocationService.class));
    }

    public void startMyOwnForeground(Service service) {
        // Uses the fixed id 4 so repeated calls keep updating the same notification instead of
        // adding new ones.
        service.startForeground(NOTIFICATION_ID_FOREGROUND_SERVICE, new ForeGroundNotificationUtils().getNotification(service));
    }

    // endregion

    // region Logs

    /**
     * Location tracking rows need the tracking log flag; service rows and the exceptions of a
     * service call need the service log flag.
     */
    public void insertLogs(Context context, LogModel logModel) {
        // Any failure while logging is caught and printed, so logging can never break the caller.
        try {
            String logType = logModel.getLogType();
            boolean isLogEnabled;
            // Only location tracking rows use the tracking flag; every other type, exceptions
            // included, uses the service flag.
            if (Constant.AppLogs.CONST_LOG_TYPE_LOCATION_TRACKING.equals(logType)) {
                isLogEnabled = getSharedPrefrences(context).getBoolean(Constant.Prefrences.SP_CONST_IS_TRACKING_LOG_ENABLED, false);
            } else {
                isLogEnabled = getSharedPrefrences(context).getBoolean(Constant.Prefrences.SP_CONST_IS_SERVICE_LOG_ENABLED, false);
            }
            // A null type is dropped even when the service flag is on, since it only reached the
            // else branch by default.
            if (logType != null && isLogEnabled) {
                // The biker id is stamped here from preferences, so callers need not set it;
                // before login it is 0.
                logModel.setBikerID(getBikerIdFromSharedPrefrences(context));
                // The database is opened and closed for each row, so no connection is held between
                // calls.
                LogDatabase logDatabase = new LogDatabase(context, getLogDB(context).toString()).open();
                logDatabase.insertLogDetails(logModel);
                logDatabase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stack trace goes in the request column, which LogHelper prints as STACK TRACE.
     */
    public void appendExceptionLogs(Context context, Throwable throwable) {
        LogModel logModel = new LogModel();
        // The exception type is not the location tracking type, so these rows are kept only when
        // the service log flag is on.
        logModel.setLogType(Constant.AppLogs.CONST_LOG_TYPE_EXP);
        // The simple class name, e.g. "NullPointerException", fills the method column.
        logModel.setServiceMethod(throwable.getClass().getSimpleName());
        logModel.setMobileDateTime(getCurrentDateTime());
        logModel.setRequestData(Log.getStackTraceString(throwable));
        insertLogs(context, logModel);
    }

    public File getLogDB(Context context) {
        // Only builds the path of the log database file; it does not create or open it.
        return context.getDatabasePath(LogDatabase.LOG_DATABASE_NAME);
    }

    public void showLog(String tag, String message) {
        // Concatenating with "" turns a null message into the text "null" before it reaches Log.
        Log.e(tag, "" + message);
    }

    public void showLogs(Context context, String message) {
        // The tag is the simple class name of the given context, e.g. the calling activity.
        Log.d(context.getClass().getSimpleName(), message);
    }

    public void printLogs(String tag, String message) {
        Log.d(tag, "" + message);
    }

    public void printLogs(String url, String request, String response) {
        Log.d(url, "REQUEST : " + request + " RESPONSE : " + response);
    }

    public void showSOPs(String message) {
        System.out.println(message);
    }

    // endregion

    // region Device and time

    public String getDeviceId(Context context) {
        // ANDROID_ID, sent as the device id in status updates.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Battery level in percent, as integer text.
     */
    public String getBatteryState(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge in percent, e.g. "87".
        return String.valueOf(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null with no active network, which the null check below
        // turns into false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isMockSettingsON(Context context) {
        // Comparing from the literal side keeps a null setting from throwing; anything other than
        // "1" counts as off.
        return "1".equals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
    }

    public boolean isAutoDateTimeEnabled(Context context) {
        // The default 0 means a missing setting counts as automatic time being off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    /**
     * Nothing reads the answer, so no dialog is shown when Play services are missing.
     */
    public boolean checkGooglePlayServices(Activity activity) {
        try {
            // Any exception from the availability check is treated as not available.
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean checkLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkIfAllAppPermissionsAccepted(Context context) {
        // Stops at the first permission not granted; an empty permission list would count as all
        // accepted.
        for (String permission : AppConfig.AppPermissions.APP_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestAppPermissions(Context context) {
        // The context must be an activity, or this cast throws ClassCastException; the result
        // arrives with request code 200.
        ActivityCompat.requestPermissions((Activity) context, AppConfig.AppPermissions.APP_PERMISSIONS, REQUEST_CODE_APP_PERMISSIONS);
    }

    /**
     * Sent to the server (TimeStamp, GPSDateTime, punch dates) and shown as the punch-in time, for
     * example "05 Mar 2024 14:07:31".
     */
    public String getCurrentDateTimeJioDeliveryDemo() {
        // Locale.ENGLISH keeps the month abbreviation in English ("Mar") whatever the device
        // language, so the server sees one format.
        return new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /**
     * Log timestamps, for example "2024-03-05T14:07:31".
     */
    public String getCurrentDateTime() {
        return DataConverter.getTimeStamp(new Date());
    }

    public String getAppMainVersion(Context context) {
        try {
            // versionName, e.g. "2.3.1"; "" if the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getAppBuildVersion(Context context) {
        try {
            // The integer versionCode as text; "" if the package lookup fails.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getAppVersionForApi(Context context) {
        // The API receives the version name, not the build code.
        return getAppMainVersion(context);
    }

    /**
     * Great-circle (haversine) distance in metres.
     */
    public float distFrom(float lat1, float lng1, float lat2, float lng2) {
        // Mean Earth radius in metres, so the result is in metres.
        double earthRadius = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        // a is the haversine of the central angle; for two points 1 degree of latitude apart on
        // one meridian, dLat = 0.017453 rad and a = sin²(0.0087266) ≈ 7.615e-5.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // The atan2 form gives the central angle c; continuing the example, c ≈ 0.017453 rad and
        // the distance ≈ 6371000 × 0.017453 ≈ 111195 m.
        return (float) (earthRadius * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /**
     * An order step opens enableTimeInMinutes before the start of its time slot ("10:00 - 12:00"),
     * by today's device time. 0 means the order config sets no window.
     */
    public boolean isValidTimeToPerformAction(int enableTimeInMinutes, String timeSlot, Context context) {
        // Negative values are treated like 0, so the step is always allowed.
        if (enableTimeInMinutes <= 0) {
            return true;
        }
        try {
            // Takes the text before "-" and splits it on ":"; for "10:00 - 12:00" this gives
            // ["10", "00"].
            String[] slotStart = timeSlot.split("-")[0].trim().split(":");
            Calendar enableTime = Calendar.getInstance();
            // The calendar keeps today's date from the device clock; only hour, minute and second
            // are replaced.
            enableTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(slotStart[0].trim()));
            enableTime.set(Calendar.MINUTE, Integer.parseInt(slotStart[1].trim()));
            enableTime.set(Calendar.SECOND, 0);
            // With 30 minutes and slot "10:00 - 12:00" the window opens at 09:30:00 today; for a
            // 00:15 slot the same 30 minutes rolls back to 23:45 of the previous day.
            enableTime.add(Calendar.MINUTE, -enableTimeInMinutes);
            // True from the opening time onwards: at 09:29 the check fails, at 09:30 and later it
            // passes.
            return !Calendar.getInstance().before(enableTime);
        } catch (Exception e) {
            appendExceptionLogs(context, e);
            // A null or malformed slot, e.g. "10 - 12" with no minutes, is logged and the step is
            // allowed rather than blocked.
            return true;
        }
    }

    public boolean isNotNullOrEmpty(String value) {
        // A string of only spaces counts as empty.
        return value != null && !value.trim().isEmpty();
    }

    public String getFormattedMobileNumber(String mobileNo) {
        // Null becomes "" so callers never need a null check; surrounding spaces are dropped.
        return mobileNo == null ? "" : mobileNo.trim();
    }

    /**
     * The text between &lt;tagName&gt; and &lt;/tagName&gt;, or "" when the element is missing.
     */
    public String getQRCodeFromXML(String scannedXml, String tagName) {
        String startTag = "<" + tagName + ">";
        // Only the first opening and first closing tag are used; nested or repeated elements of
        // the same name are not handled.
        int start = scannedXml.indexOf(startTag);
        int end = scannedXml.indexOf("</" + tagName + ">");
        // For "<a><uid>123</uid></a>" and tag "uid": start = 3, end = 11, and the substring from 8
        // to 11 is "123". A missing tag or a closing tag before the opening one gives "".
        if (start < 0 || end < start) {
            return "";
        }
        return scannedXml.substring(start + startTag.length(), end).trim();
    }

    // endregion

    // region Reasons

    private boolean isReasonForOrder(GeneralDropdownMaster reason, String productTypeID) {
        // A reason with no product type never matches, and a null productTypeID argument never
        // matches either.
        return reason.getProductTypeID() != null && reason.getProductTypeID().equals(productTypeID);
    }

    /**
     * The reschedule match uses the String flag, which JHDDatabase reads back as "true"/"false".
     */
    private boolean isRescheduleMatch(GeneralDropdownMaster reason, boolean isReschedule) {
        // String.valueOf(true) is "true", and the case-blind compare also accepts "TRUE"; a null
        // flag on the reason never matches.
        return String.valueOf(isReschedule).equalsIgnoreCase(reason.getIsRescheduleRequiredString());
    }

    public ArrayList<OCRReasonModel> getFilteredOnCallReasons(ArrayList<OCRReasonModel> reasons, String productTypeID, boolean isReschedule) {
        // A new list is built, so the input list is left unchanged and the kept reasons stay in
        // their original order.
        ArrayList<OCRReasonModel> filteredReasons = new ArrayList<>();
        for (OCRReasonModel reason : reasons) {
            if (isReasonForOrder(reason, productTypeID) && isRescheduleMatch(reason, isReschedule)) {
                filteredReasons.add(reason);
            }
        }
        return filteredReasons;
    }

    public ArrayList<ODRReasonModel> getFilteredOnDoorStepReasons(ArrayList<ODRReasonModel> reasons, String productTypeID, boolean isReschedule) {
        ArrayList<ODRReasonModel> filteredReasons = new ArrayList<>();
        for (ODRReasonModel reason : reasons) {
            if (isReasonForOrder(reason, productTypeID) && isRescheduleMatch(reason, isReschedule)) {
                filteredReasons.add(reason);
            }
        }
        return filteredReasons;
    }

    public ArrayList<ORReasonModel> getFilteredOnRejectReasons(ArrayList<ORReasonModel> reasons, String productTypeID) {
        ArrayList<ORReasonModel> filteredReasons = new ArrayList<>();
        for (ORReasonModel reason : reasons) {
            // Reject reasons are filtered on product type only; there is no reschedule test for
            // them.
            if (isReasonForOrder(reason, productTypeID)) {
                filteredReasons.add(reason);
            }
        }
        return filteredReasons;
    }

    /**
     * The rider's part of every status update; callers add the order and the status.
     */
    public UpdateOrderStatusInputModel getUpdateRequestModelWithDefaultValue(Context context) {
        UpdateOrderStatusInputModel updateOrderStatusInputModel = new UpdateOrderStatusInputModel();
        updateOrderStatusInputModel.setBikerID(getBikerIdFromSharedPrefrences(context));
        updateOrderStatusInputModel.setCustomerTypeID(getCustomerTypeIDFromSharedPrefrences(context));
        updateOrderStatusInputModel.setDeviceID(getDeviceId(context));
        // Both device id setters get the same ANDROID_ID value, one per field name in the request
        // model.
        updateOrderStatusInputModel.setDeviceId(getDeviceId(context));
        updateOrderStatusInputModel.setBatteryStatus(getBatteryState(context));
        // "0" is sent when no location fix has been stored yet.
        updateOrderStatusInputModel.setLattitude(getCurrentLatitude(context, "0"));
        updateOrderStatusInputModel.setLongitude(getCurrentLongitude(context, "0"));
        updateOrderStatusInputModel.setVersion(getAppVersionForApi(context));
        return updateOrderStatusInputModel;
    }

    // endregion

    // region Enterprise delivery photo

    public File getApplicationDirectory(SubDirectory subDirectory, Context context, boolean isCreate) {
        // The folder sits in the app's external files directory under the enum constant's name.
        File directory = new File(context.getExternalFilesDir(null), subDirectory.name());
        // With isCreate false only the path is returned and the folder may not exist yet.
        if (isCreate && !directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    public File getApplicationDirectory1(SubDirectory subDirectory, Context context, boolean isCreate) {
        // Delegates unchanged, so both names give the same folder.
        return getApplicationDirectory(subDirectory, context, isCreate);
    }

    /**
     * Writes &lt;orderId&gt;.jpg in the signature directory, with the longer side at most maxSide
     * pixels, and returns its path. On failure the source path is returned unchanged.
     */
    private String compressImage(String imagePath, String orderId, Context context, int maxSide, int quality) {
        try {
            // decodeFile returns null for a file it cannot decode; the next line then throws and
            // the catch returns the source path.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            // Scale caps the longer side at maxSide and never enlarges: a 4000×3000 photo with
            // maxSide 1280 gets 0.32 and becomes 1280×960, while an 800×600 photo keeps scale 1.
            float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            // Math.max(1, …) keeps each side at least one pixel even for a very thin image.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // The file is named after the order id, so the normal and forced passes for one order
            // write the same file and the later one replaces the earlier.
            File compressedFile = new File(getApplicationDirectory(SubDirectory.APP_SIGNATURE_DIRECTORY, context, true), orderId + ".jpg");
            FileOutputStream outputStream = new FileOutputStream(compressedFile);
            // quality is the JPEG quality from 0 to 100; the normal pass uses 80, the forced pass
            // 50.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.close();
            return compressedFile.getAbsolutePath();
        } catch (Exception e) {
            appendExceptionLogs(context, e);
            return imagePath;
        }
    }

    public String createCompressedFile(String imagePath, String orderId, Context context) {
        // First pass: longer side up to 1280 px at JPEG quality 80.
        return compressImage(imagePath, orderId, context, 1280, 80);
    }

    public String createForcedCompressedFile(String imagePath, String orderId, Context context) {
        // Second pass for files still over the size limit: longer side up to 640 px at quality 50.
        return compressImage(imagePath, orderId, context, 640, 50);
    }

    public static boolean getValidCompressedFileSize(File file) {
        // The limit is 5 × 1024 × 1024 = 5,242,880 bytes; a file of exactly that size passes.
        return file.length() <= MAX_COMPRESSED_FILE_SIZE;
    }

    public void deleteImage(String imagePath, Context context) {
        // A missing file is not an error; the call just has nothing to delete.
        new File(imagePath).delete();
    }

    /**
     * Draws the task id and the current date-time on the bottom left of the photo and saves it
     * in place.
     */
    public static String getWaterMarkImage(String imagePath, String taskId, Context context) {
        try {
            // Decoded bitmaps are immutable, so a mutable ARGB_8888 copy is made for the Canvas to
            // draw on.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath).copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.YELLOW);
            // Text height scales with the photo width, e.g. 1280 px wide gives about 42.7 px, with
            // 12 px as the floor for small photos.
            paint.setTextSize(Math.max(12f, bitmap.getWidth() / 30f));
            // The text baseline sits 10 px above the bottom edge and starts 10 px from the left,
            // with the task id and timestamp separated by two spaces.
            canvas.drawText(taskId + "  " + getInstance().getCurrentDateTimeJioDeliveryDemo(),
                    10, bitmap.getHeight() - 10, paint);
            // Writing to the same path replaces the original photo with the watermarked one.
            FileOutputStream outputStream = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.close();
        } catch (Exception e) {
            // Failures are logged and the original file is left as it was; the same path is
            // returned either way.
            getInstance().appendExceptionLogs(context, e);
        }
        return imagePath;
    }

    // endregion
}
