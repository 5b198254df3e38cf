/*
 * Holds build-wide settings as static values grouped in nested classes: base URLs for each server
 * environment plus the selected environment name, the permissions the app requests, encryption
 * IVs, polling and location-update intervals, the log-report mail recipient and test switches. The
 * only computed value is MAX_WAIT_TIME, which reads MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS
 * once, when the class is first initialized.
 */
package com.galsavik.homedelivery.utils;

import android.Manifest;

public class AppConfig {

    public static class Environment {
        public static final String PROD_URL = "https://api-prod.example/api/Delivery/";  // Prod server url
        public static final String SIT_URL = "https://api-sit.example/api/Delivery/";// SIT server url
        public static final String DEV_URL = "https://api-dev.example/api/Delivery/";
        public static final String ST_URL = "https://api-st.example/api/Delivery/";
        public static final String E2E_URL = "";
        public static final String REPLICA_URL = "https://api-replica.example/api/Delivery/";
        public static final String HOTFIX_URL = "https://api-hotfix.example/api/Delivery/";
        /**
         * The selected environment is a plain string. "PROD" matches the name of the PROD enum
         * constant below, so ENUM_APP_ENVIRONMENT.valueOf(APP_ENVIRONMENT) resolves to it. A value
         * not spelled exactly like a constant would make valueOf throw.
         */
        public static final String APP_ENVIRONMENT = "PROD";

        public enum ENUM_APP_ENVIRONMENT {
            DEV, ST, SIT, E2E, REPLICA, HOTFIX, PROD;
        }
    }

    /*
     * AppPermissions - to maintain array of application permissions
     * */
    public static class AppPermissions {
        public static final String[] APP_PERMISSIONS = {
          Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.ACCESS_NETWORK_STATE,
          Manifest.permission.VIBRATE,
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.CAMERA,
          Manifest.permission.CALL_PHONE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.ACCESS_WIFI_STATE,
        };
    }

    /*
     * ENCRYPTION SETTINGS
     * */
    public static class Encryption {
        public static final String AES_IV_NON_PROD = "07A991BB96B249E5";
        public static final String AES_IV_PROD = "84CB43BF415F47EC";
    }

    /*
     * SERVICE SETTINGS // set in milliseconds
     * */
    public static final long FREQ_GET_PENDING_ORDERS_SERVICE = 30 * 1000; // 30 secs
    /**
     * 10 * 60 * 1000 = 600000 ms; the product is computed in int, where it fits easily, and then
     * widened to long.
     */
    public static final long FREQ_UPLOAD_BIKER_LOCATION_SERVICE = 10 * 60 * 1000;   // 10 mins

    /*
     * Location updates
     * */
    public static long MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS = 120000; // 2 mins
    /**
     * Computed once at class initialization: 120000 * 2 = 240000 ms (4 minutes). Both fields are
     * non-final, so assigning a new minimum later does not change this value.
     */
    public static long MAX_WAIT_TIME = MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS * 2;
    public static float MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 5;  // 5 meters


    /*
    EMAIL TO SEND THE LOG FILES
    * */
    public static final String[] LOG_REPORTS_MAIL_TO = {"log-reports@mail.example"};


    public static class UnitTestData {
        public static final boolean isLowRingtone = false;
        public static final boolean isToastEnabled = false;
        public static final boolean isSSLPinningEnabled = false;
        public static final boolean isAddUserCredentials = false;
        public static final boolean isHardCodeDataTestingEnable = false;
        public static final String USER_NAME = "";
        public static final String PASSWORD = "";
    }

}
