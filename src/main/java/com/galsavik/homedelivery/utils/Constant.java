/*
 * Central table of app-wide constants: fonts loaded from the APK assets, relative web-service
 * method names, Intent extra and broadcast keys, SharedPreferences file and key names, request
 * header names and server error codes, activity request codes, log file names, notification
 * channel data and IDs, and codes for order status, entry mode, attendance and allocation. The
 * string and int fields are constant variables under Java's rules, so reading them does not
 * initialize Constant. Reading a Typeface field does, and that first access runs the static
 * initializer, which needs the application context.
 */
package com.galsavik.homedelivery.utils;

import android.content.Context;
import android.graphics.Typeface;

public class Constant {

    /**
     * Static initializers run top to bottom, so this field is assigned before the Typeface fields
     * use it. It must hold a usable context when Constant is first initialized; otherwise the
     * getAssets() calls below throw and class initialization fails.
     */
    private static Context context = JHDApplicationData.getAppContext();

    /**
     * Each Typeface is built once from a file in the APK assets and then shared. createFromAsset
     * throws when the asset path does not exist, so renaming a font file means updating its path
     * here.
     */
    public static final Typeface fontHelvetikaLight = Typeface.createFromAsset(context.getAssets(),
            "fonts/JioType-Light.ttf");
    public static final Typeface fontHelvetikaRegular = Typeface.createFromAsset(context.getAssets(),
            "fonts/JioType-Medium.ttf");
    public static final Typeface fontHelvetikaItalic = Typeface.createFromAsset(context.getAssets(),
            "fonts/JioType-MediumItalic.ttf");
    public static final Typeface fontHelvetikaBold = Typeface.createFromAsset(context.getAssets(),
            "fonts/JioType-Bold.ttf");
    /**
     * Loaded from the assets root, not from the fonts subfolder used above.
     */
    public static final Typeface FONT_AWESOME = Typeface.createFromAsset(context.getAssets(),
            "fontawesome-webfont.ttf");

    public static final String TAB_POSTION = "TAB_POSTION";

    /**
     * Relative method names with no leading slash, matching the AppConfig.Environment base URLs,
     * which already end in a slash. Two entries, GET_CALL_PATCH_STATUS and INITIATE_IVR_CALL,
     * include an extra path segment before the method name.
     */
    public class Api {

        public static final String GET_CALL_PATCH_STATUS = "Genesys/GetCallPatchStatus";
        public static final String GET_CROSS_SELL_PRODUCT_LIST = "GetCrossSellProducts";
        public static final String RESEND_CUSTOMER_OTP_CROSS_SELL = "ResendCrossSellMobileOTP";
        public static final String RESEND_CUSTOMER_OTP = "ResendCustomerOTP";
        public static final String UPDATE_DELIVERY_STATUS_CROSS_SELL = "UpdateCrossSellOrder";
        public static final String UPDATE_DELIVERY_STATUS = "UpdateOrderStatus";

        public static final String VALIDATE_ORN = "ValidateORN";
        public static final String UPDATE_DIRECT_SELL = "UpdateDirectSell";
        public static final String AUTHENTICATE_DRIVER = "Authenticate";
        public static final String GET_ACCEPTED_ORDERS = "GetAcceptedOrders";
        public static final String GET_COMPLETED_ORDERS = "GetCompletedOrders";

        public static final String GET_PENDING_ORDERS = "GetPendingOrders";
        public static final String GET_UNALLOCATED_ORDERS = "GetUnallocatedOrders";
        public static final String GET_SLOTS_BY_AREA = "GetSlotsByArea";
        public static final String GET_ACTIVITY_LOGS = "GetActivityLogs";

        public static final String MARK_ATTENDANCE = "MarkAttendance";

        public static final String LOGOUT = "LogOutBiker";
        public static final String IS_VALID_SESSION = "IsValidSession";
        /**
         * The constant name speaks of bulk driver geocodes, but the value is UpdateBikerLocation;
         * only the value decides which method is addressed.
         */
        public static final String UPDATE_DRIVER_GEOCODES_BULK = "UpdateBikerLocation";
        public static final String CHANGE_PASSWORD = "ChangePassword";
        public static final String GET_MERCHANT_LIST = "GetMerchantList";
        public static final String GET_AUDIT_TRAIL = "GetLeadAuditTrail";

        public static final String UPDATE_CALL_PATCH = "UpdateCallPatch";
        public static final String INITIATE_IVR_CALL = "Genesys/InitiateIVRCall";
        public static final String RESEND_ENT_OTP = "ResendEntMobileOTP";
    }

    /**
     * Keys for Intent and Bundle extras and for broadcasts. A sender and its receiver must use the
     * same constant, because the key string is the only link between them.
     */
    public class BundleExtras {
        public static final String EXTRA_SELECTED_MERCHANT_ID = "merchant_id";
        public static final String VIEW_PAGER_POSITION = "view_pager_position";
        public static final String EXTRA_LOGIN_OUTPUT_RESPONSE = "extra_login_output_response";
        public static final String EXTRA_ORDER_MODEL = "extra_order_model";
        public static final String EXTRA_ACTIVITY_FROM = "extra_activity_from";
        public static final String EXTRA_ORDER_DETAILS_MODEL = "extra_order_details_model";
        public static final String EXTRA_ORDER_CONFIG_MODEL = "extra_order_config_model";
        public static final String EXTRA_BOOLEAN_NOTIFY_ACCEPTED = "extra_order_accepted_notify";
        public static final String BROADCAST_FROM_PENDING_ORDERS = "broadcast_from_pending_orders";
        public static final String BROADCAST_FROM_ACCEPTED_ORDERS = "broadcast_from_accepted_orders";

        /**
         * The value is broadcast_extra_order_list and does not contain the word pending, unlike
         * the constant name.
         */
        public static final String BROADCAST_EXTRA_PENDING_ORDER_LIST = "broadcast_extra_order_list";
        public static final String BROADCAST_FROM_PULL_ORDERS = "broadcast_from_pull_orders";
        public static final String EXTRA_NOTIFICATION_FRAGMENT = "notification_fragment";
    }

    /**
     * SP_NAME_CONST_JHD names the SharedPreferences file, and the other constants are key names
     * inside it. These strings are persisted on the device, so changing a value, including the odd
     * spelling in the merhcant keys, makes data saved under the old key unreachable.
     */
    public class Prefrences {
        public static final String SP_NAME_CONST_JHD = "sp_jio_home_delivery";

        // login preferences
        public static final String SP_CONST_LOGIN_ID = "user_id";
        public static final String SP_CONST_BIKER_ID = "biker_id";
        public static final String SP_CONST_BIKER_MOBILE_NO = "biker_mobile_no";
        public static final String SP_CONST_USER_DISPLAY_NAME = "biker_name";
        public static final String SP_CONST_BIKER_MERCHANT_NAME = "biker_merhcant_name";
        public static final String SP_CONST_SELECTED_MERCHANT_ID = "selected_merhcant_id";
        public static final String SP_CONST_SELECTED_MERCHANT_NAME = "selected_merhcant_name";
        public static final String SP_CONST_PRM_ID = "prm_id";
        public static final String SP_CONST_REMEMBER_USER_NAME = "remember_user_name";
        public static final String SP_CONST_DESIGNATION = "designation";

        public static final String SP_CONST_JOB_ROLE_NAME = "job_role_name";
        public static final String SP_CONST_CUSTOMER_CARE_NO = "customer_care_no";
        public static final String SP_CONST_IS_SO_RIDER = "is_so_rider";
        public static final String SP_CONST_IS_PASSWORD_RESET = "password_reset";
        public static final String SP_CONST_ORN_PREFIX = "orn_prefix";

        public static final String SP_CONST_ZONE_URL = "zone_url";
        public static final String SP_CONST_AREA_ID = "area_id";

        public static final String SP_CONST_CUSTOMER_TYPE = "customer_type";
        public static final String SP_CONST_CUSTOMER_TYPE_ID = "customer_type_id";

        public static final String SP_CONST_BIKER_ATTENDANCE = "biker_attendance_in";
        public static final String SP_CONST_IS_USER_PRESENT = "biker_presence";
        public static final String SP_CONST_IS_BREAK_ALLOWED = "break_allowed";
        public static final String SP_CONST_PUNCH_IN_TIME = "punch_in_time";
        public static final String SP_CONST_PUNCH_OUT_TIME = "punch_out_time";

        public static final String SP_CONST_MERCHANT_FENCE = "merchant_geofence";
        public static final String SP_CONST_AC_REASONS = "ac_reasons_list";
        public static final String SP_CONST_ADDRESS_CHANGE_FENCE = "address_change_geofence";
        public static final String SP_CONST_REJECTION_REASON_FENCE = "rejection_reason_geofence";
        public static final String SP_CONST_ENT_FENCE = "ent_geofence";

        public static final String SP_LANG_SELECTION = "SP_LANG_SELECTION";

        public static final String SP_MCM = "mcm_camera";

        // device preferences

        public static final String SP_CONST_IS_FCM_ENABLED = "is_FCM_allowed";
        public static final String SP_CONST_IS_TRACKING_LOG_ENABLED = "is_tracking_log_enabled";
        public static final String SP_CONST_IS_SERVICE_LOG_ENABLED = "is_service_log_enabled";

        //location preferences
        public static final String SP_CONST_LATITUDE = "sp_latitude";
        public static final String SP_CONST_LONGITUDE = "sp_longitude";
        // other preferences
        public static final String SP_CONST_AUTH_TOKEN = "auth_token";

        public static final String SP_CONST_ORDER_ID = "order_id";

        public static final String SP_CONST_ORDER_ALLOCATION_TYPE = "order_allocation_type";
        public static final String FCM_TOKEN = "fcm_token";
        public static final String SP_CONST_SO_RIDER_LAT = "sp_so_lat";
        public static final String SP_CONST_SO_RIDER_LONG = "sp_so_long";
        public static final String SP_CONST_IS_TL_WEB_ENABLED = "IsTLWebEnabled";
        public static final String SP_CONST_TL_WEB_URL = "tl_web_url";
        public static final String SP_CONST_SELF_KYC_MESSAGE = "self_kyc_message";
        public static final String SP_CONST_GENESYS_IVR_NUMBER = "genesys_ivr_number";
        public static final String SP_CONST_HOTSPOT_LAT = "hotspot_latitude";
        public static final String SP_CONST_HOTSPOT_LONG = "hotspot_longitude";
    }

    /**
     * Each value is identical to its constant name, so the stored key matches the identifier in
     * code.
     */
    public class Keys {
        public static final String REF_KEY_REFRESH_INTERVEL_LAT_LONG = "REF_KEY_REFRESH_INTERVEL_LAT_LONG";
        public static final String REF_KEY_REFRESH_LAT_LONG_DISTANCE = "REF_KEY_REFRESH_LAT_LONG_DISTANCE";
        public static final String REF_KEY_REFRESH_INTERVEL_REAL_TIME_LAT_LONG = "REF_KEY_REFRESH_INTERVEL_REAL_TIME_LAT_LONG";
        public static final String SPREF_KEY_REFRESH_INTERVEL = "SPREF_KEY_REFRESH_INTERVEL";
    }

    /*
     * Authentication Keys
     * */
    public static class AuthKey {
        /**
         * The HeaderKey_ values are the name strings used for request headers, kept with their
         * exact spelling and case.
         */
        public static final String HeaderKey_RSA = "X-Key";
        public static final String HeaderKey_AuthToken = "AuthToken";
        public static final String HeaderKey_UserName = "UserName";
        public static final String HeaderKey_Password = "Password";
        public static final String HeaderKey_OldPassword = "OldPassword";
        public static final String HeaderKey_NewPassword = "NewPassword";
        public static final String HeaderKey_BikerID = "BikerID";

        /**
         * The reset token is the literal string "0", not an empty string or null, so checks
         * against it need String.equals.
         */
        public static final String CONST_RESET_AUTH_TOKEN = "0";

        // Session state
        public static final String EC_AUTHENTICATION_FAILED = "JioHD_Webx_101";
        /**
         * Server error codes are whole strings that share a common prefix followed by a
         * three-digit number (101 to 103, 700, 701 and 704 across this group). A match needs the
         * full string.
         */
        public static final String EC_INVALID_SESSION = "JioHD_Webx_102";
        public static final String EC_ORDER_EXPIRED = "JioHD_Webx_103";
        public static final String EC_EXCEPTION = "JioHD_Webx_700";
        public static final String EC_RSA_EXCEPTION = "JioHD_Webx_701";
        public static final String EC_INVALID_VERSION = "JioHD_Webx_704";

        public static final String CONST_LOCAL_ENCRYPTION_KEY_PIE = "<LOCAL_ENCRYPTION_KEY_PIE>";
        public static final String CONST_LOCAL_ENCRYPTION_KEY = "<LOCAL_ENCRYPTION_KEY>";
    }

    /**
     * Mutable process-wide switches, not constants. They start false each time the class is loaded
     * in a new process, and every component that touches them shares the same value. A flag set to
     * true stays true until code assigns false or the process ends.
     */
    public static class Flag {
        public static boolean FLAG_GET_PENDING_ORDER_SERVICE_IN_PROGRESS = false;
        public static boolean FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
        public static boolean FLAG_LOCATION_SYNC_SERVICE_IN_PROGRESS = false;
    }

    public static class ScanConfig {
        /**
         * Request codes 11, 8 and 0x22 (34) are distinct, so a result handler keyed on them can
         * tell the photo upload and the two barcode requests apart.
         */
        public static final int REQUEST_PHOTO_UPLOAD = 11;
        public static final int REQUEST_BARCODE_SCANDIT = 8;
        public static final int REQUEST_BARCODE_ZXING = 0x22;

        /**
         * Map keys for scanned values. KEY_STB_NUMBER is stored as SRNO, not under its constant
         * name.
         */
        public static final String KEY_ORN_NUMBER = "ORNNUMBER";
        public static final String KEY_MOBILE_NUMBER = "MOBILENUMBER";
        public static final String KEY_CIRCLE_CODE = "CIRCLECODE";
        public static final String KEY_JIO_NUMBER = "JIONUMBER";
        public static final String KEY_STB_NUMBER = "SRNO";
        public static final String KEY_SCAN_XML = "SCAN_XML";
        public static final String KEY_COMPLETE_QR_DATA = "COMPLETE_QR_DATA";

        public static final String KEY_MSISDN = "MSISDN";
        public static final String KEY_ICCID = "ICCID";
        public static final String KEY_IMEI = "IMEI";
        public static final String KEY_IMSI = "IMSI";
        public static final String KEY_EAN = "EAN";
    }

    public static class AppLogs {
        /**
         * File names of the two log files. Any code that reads these files back or attaches them
         * has to use the same strings.
         */
        public static final String CONST_LOG_FILE = "jhd_syslog.jpeg";
        public static final String CONST_EXP_LOG_FILE = "jhd_exp_log.jpeg";

        public static final String CONST_LOG_TYPE_SERVICE = "Service";
        public static final String CONST_LOG_TYPE_LOCATION_TRACKING = "LocationTracking";
        public static final String CONST_LOG_TYPE_EXP = "Exception";
    }

    /**
     * Keys and dialog text used when a service reports that the user was logged out or
     * deactivated. The value of SERVICE_ERROR_BUNDLE_KEY differs from its constant name, so trace
     * it by value as well as by name.
     */
    public class ErrorInService {
        // Bundle keys for Service called from other app components
        public static final String SERVICE_ERROR_BUNDLE_KEY = "LOGOUT_ERROR_FROM_SERVICE";
        public static final String ERROR_FROM_SERVICE_REASON = "ERROR_FROM_SERVICE";
        public static final String SERVICE_ERROR_DIALOG_TITLE = "Alert";
        public static final String SERVICE_ERROR_DIALOG_MESSAGE = "You were logged out/deactivated.\nPlease try again or contact the administrator.";
    }

    public class Notifications {
        /**
         * The channel id reuses the package name string. Android keeps a created channel under its
         * id, so changing this value creates a new channel rather than renaming the existing one.
         */
        public static final String ORDER_CHANNEL_ID = "com.galsavik.homedelivery";
        public static final String ORDER_CHANNEL_NAME = "GetPendingOrdersService";
        /* Rider Notitifcation For Orders */
        public static final String NOTIFICATION_RIDER_ALLOCATED_ORDER = "Order(s) Assigned";
        public static final String NOTIFICATION_RIDER_AVAILABLE_ORDER = "Order(s) Available";
        /**
         * Notification IDs 1, 2 and 3 are distinct. Posting with an ID that is already showing
         * replaces that notification instead of adding another.
         */
        public static final int NOTIFICATION_ID_AVAILABLE_ORDER = 3;

        /* Rider Notitifcation Types */
        public static final String NOTIFICATION_RIDER_TYPE_AVAILABLE = "ZNOTPULLORDR";
        /**
         * The rider type codes in this group are twelve-character strings, and
         * NOTIFICATION_RIDER_TYPE_TL is a two-character code. They are compared as whole strings.
         */
        public static final String NOTIFICATION_RIDER_TYPE_MANUAL_ALLOCATION = "ZNOTMANALLOC";
        public static final String NOTIFICATION_RIDER_TYPE_AUTO_ALLOCATION = "ZNOTAUTALLOC";
        public static final String NOTIFICATION_RIDER_TYPE_CUSTOMER_RESPONSE = "ZCUSTRESNOTF";
        public static final String NOTIFICATION_RIDER_TYPE_WOW_CALL = "ZWOWCALLNOTF";

        public static final String NOTIFICATION_RIDER_TYPE_TL = "TL";

        /* #IDS */
        public static final int NOTIFICATION_ID_RIDER = 1;
        public static final int NOTIFICATION_ID_TL = 2;


        public static final String NOTIFICATION_RIDER = "JHD - Rider Notification";
        public static final String NOTIFICATION_TL = "JHD - TL Notification";
    }

    /**
     * Entry modes are the strings "1", "2" and "3", not ints, so they must be compared with
     * equals. OrderAllocationConfig below encodes a similar both-or-one choice as ints, with 0
     * meaning both.
     */
    public class OrderEntryConfig {
        public static final String ENTRY_MODE_BARCODE = "1";
        public static final String ENTRY_MODE_MANUAL = "2";
        public static final String ENTRY_MODE_BOTH = "3";
    }

    public class OrderStatus {
        /**
         * PULL and PUSH here are strings, while OrderAllocationConfig expresses pull and push as
         * the ints 1 and 2; the two encodings are separate.
         */
        public static final String ORDER_INTIMATION_TYPE_PULL = "PULL";
        public static final String ORDER_INTIMATION_TYPE_PUSH = "PUSH";

        /**
         * Status update ids are not contiguous: 4 to 6, then 98 and 99, then 101 to 105.
         */
        public static final int STATUS_UPDATE_ID_ORDER_REACHED = 4;
        public static final int STATUS_UPDATE_ID_ORDER_PICKED = 5;
        public static final int STATUS_UPDATE_ID_ORDER_DELIVERED = 6;
        public static final int STATUS_UPDATE_ID_ORDER_RETURNED = 98;
        public static final int STATUS_UPDATE_ID_ORDER_ONCALL_HOLD = 99;
        public static final int STATUS_UPDATE_ID_ORDER_ONDOOR_HOLD = 99;
        public static final int STATUS_UPDATE_ID_ORDER_ACCEPT = 101;
        public static final int STATUS_UPDATE_ID_ORDER_REJECT = 102;
        public static final int STATUS_UPDATE_ID_ORDER_AWAITING_DISPOSITION_CONFIRMATION = 103;
        public static final int STATUS_UPDATE_ID_ORDER_AWAITING_DELIVERY_CONFIRMATION = 104;
        public static final int STATUS_UPDATE_ID_ORDER_ADDRESS_CHANGE = 105;
    }

    public class Attendance {
        /**
         * Attendance states are the ints 0 to 4, with 0 meaning not yet marked.
         */
        public static final int ATTENDANCE_NOT_MARKED = 0;
        public static final int ATTENDANCE_IN_MARKED = 1;
        public static final int ATTENDANCE_IN_OUT_MARKED = 2;
        public static final int ATTENDANCE_BREAK = 3;
        public static final int ATTENDANCE_30_MIN_BREAK = 4;
    }

    public class OrderAllocationConfig {
        public static final int ALLOCATION_BOTH = 0;
        public static final int ALLOCATION_PULL = 1;
        public static final int ALLOCATION_PUSH = 2;
    }

}
