/*
 * Response model that adds a list of MerchantModel entries to CommonOutputModel.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.MerchantModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GetMerchantListOutputModel extends CommonOutputModel implements Serializable {
    private static final long serialVersionUID = 6775073409277860455L;

    private ArrayList<MerchantModel> MerchantList;


    /**
     * Returns the stored list itself rather than a copy, and it is null until set.
     */
    public ArrayList<MerchantModel> getMerchantList() {
        return MerchantList;
    }

    public void setMerchantList(ArrayList<MerchantModel> merchantList) {

        MerchantList = merchantList;

    }
}
