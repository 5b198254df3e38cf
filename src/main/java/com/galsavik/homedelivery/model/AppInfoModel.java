/*
 * Builds request header values from current app state: the constructor reads the biker ID, auth
 * token, current timestamp and app version through the shared WebxCommon instance, and the setters
 * can replace each afterwards.
 */
package com.galsavik.homedelivery.model;

import android.content.Context;

import com.galsavik.homedelivery.utils.WebxCommon;

import java.io.Serializable;

public class AppInfoModel implements Serializable {
    private static final long serialVersionUID = 2832225585905507841L;
    private String AppID, SessionID, TimeStamp, Version;


    public AppInfoModel(Context context) {
        WebxCommon webxCommon = WebxCommon.getInstance();

        // String concatenation turns the returned ID into text, so AppID is never null.
        this.AppID = "" + webxCommon.getBikerIdFromSharedPrefrences(context);
        this.SessionID = webxCommon.getAuthTokenFromSharedPrefrences(context);
        // The timestamp is taken once here; an instance kept and reused carries this creation time
        // unless setTimeStamp is called.
        this.TimeStamp = webxCommon.getCurrentDateTimeJioDeliveryDemo();
        this.Version = webxCommon.getAppVersionForApi(context);
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public String getSessionID() {
        return SessionID;
    }

    public void setSessionID(String sessionID) {
        SessionID = sessionID;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

}
