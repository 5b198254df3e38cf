/*
 * Logout request sending the user's latitude and longitude as strings alongside the BikerProfile
 * fields.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class LogoutInputModel extends BikerProfile implements Serializable {

    /**
     * Fixed at 1, so the serialized form does not shift with a version computed from the class
     * members.
     */
    private static final long serialVersionUID = 1L;
    private String UserLatitude;
    private String UserLongitude;

    public String getUserLatitude() {
        return UserLatitude;
    }

    public String getUserLongitude() {
        return UserLongitude;
    }

    public void setUserLatitude(String userLatitude) {
        UserLatitude = userLatitude;
    }

    public void setUserLongitude(String userLongitude) {
        UserLongitude = userLongitude;
    }
}
