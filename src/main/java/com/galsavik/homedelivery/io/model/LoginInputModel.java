/*
 * Login request with username, password, key, app version and FCM registration ID, each a string
 * with a plain getter and setter, layered on the BikerProfile fields.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class LoginInputModel extends BikerProfile implements Serializable {

    /**
     * Fixed at 1, so Java serialization uses this value instead of computing one from the class
     * members.
     */
    private static final long serialVersionUID = 1L;
    private String FCMRegistrationId;
    private String Key;
    /**
     * Kept as plain text in this object for as long as the object lives.
     */
    private String Password;
    private String UserName;
    private String Version;

    public String getFCMRegistrationId() {
        return FCMRegistrationId;
    }

    public String getKey() {
        return Key;
    }

    public String getPassword() {
        return Password;
    }

    public String getUserName() {
        return UserName;
    }

    public String getVersion() {
        return Version;
    }

    public void setFCMRegistrationId(String FCMRegistrationId) {
        this.FCMRegistrationId = FCMRegistrationId;
    }

    public void setKey(String key) {
        Key = key;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
