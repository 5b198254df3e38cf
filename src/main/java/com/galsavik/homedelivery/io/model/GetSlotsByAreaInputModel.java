/*
 * Request for delivery slots in one area: an area ID plus business-line and product-type IDs,
 * added to the inherited BikerProfile fields, each stored and read back as given.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class GetSlotsByAreaInputModel extends BikerProfile implements Serializable {

    /**
     * Unlike the two string IDs below, the area ID is an int, so an unset area reads 0 rather than
     * null.
     */
    private int AreaID;
    private String BusinessLineID;
    private String ProductTypeID;

    public int getAreaID() {
        return AreaID;
    }

    public String getBusinessLineID() {
        return BusinessLineID;
    }

    public String getProductTypeID() {
        return ProductTypeID;
    }

    public void setAreaID(int areaID) {
        AreaID = areaID;
    }

    public void setBusinessLineID(String businessLineID) {
        BusinessLineID = businessLineID;
    }

    public void setProductTypeID(String productTypeID) {
        ProductTypeID = productTypeID;
    }
}
