/*
 * Request for pending orders carrying a merchant ID and the user's coordinates, all as strings,
 * plus the BikerProfile fields.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class PullPendingOrdersInputModel extends BikerProfile implements Serializable {

    private static final long serialVersionUID = -4473870368916570039L;

    /**
     * Accessed as getMerchantId and setMerchantId; like the coordinates, it stays unparsed text
     * and is null until set.
     */
    private String MerchantID;
    private String UserLatitude;
    private String UserLongitude;

    public String getMerchantId() {
        return MerchantID;
    }

    public String getUserLatitude() {
        return UserLatitude;
    }

    public String getUserLongitude() {
        return UserLongitude;
    }

    public void setMerchantId(String merchantId) {
        this.MerchantID = merchantId;
    }

    public void setUserLatitude(String userLatitude) {
        UserLatitude = userLatitude;
    }

    public void setUserLongitude(String userLongitude) {
        UserLongitude = userLongitude;
    }
}
