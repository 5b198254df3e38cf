/*
 * Response model that adds a list of cross-sell product details to CommonOutputModel.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.CrossSellProductDetailsModel;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class CrossSellProductListOutputModel extends CommonOutputModel implements Serializable {

    private ArrayList<CrossSellProductDetailsModel> lstCrossSellProductDataModel;

    /**
     * The accessor names say LstCrossSellProductMaster, but both the getter and the setter read
     * and write the lstCrossSellProductDataModel field.
     */
    public ArrayList<CrossSellProductDetailsModel> getLstCrossSellProductMaster() {
        return lstCrossSellProductDataModel;
    }

    public void setLstCrossSellProductMaster(ArrayList<CrossSellProductDetailsModel> lstCrossSellProductMaster) {
        this.lstCrossSellProductDataModel = lstCrossSellProductMaster;
    }
}
