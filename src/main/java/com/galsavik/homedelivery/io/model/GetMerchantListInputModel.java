/*
 * Request model for the merchant list that adds the user's latitude and longitude to BikerProfile.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class GetMerchantListInputModel extends BikerProfile implements Serializable {
    private static final long serialVersionUID = 6775073409277860455L;

    /**
     * Coordinates are kept as strings, so their numeric format is set by whoever fills them.
     */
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
