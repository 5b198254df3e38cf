/*
 * Pairs a merchant ID with its name; the ID is 0 and the name null until set.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class MerchantModel implements Serializable {
    /**
     * A fixed UID keeps serialized instances compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 4826842961774338411L;

    private int MerchantID;
    private String MerchantName;

    public int getMerchantID() {
        return MerchantID;
    }

    public void setMerchantID(int merchantID) {
        MerchantID = merchantID;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

}
