/*
 * Holds the values sent to validate an order reference: order and artefact numbers, circle code,
 * latitude, product type and a cross-sell flag, plus the inherited biker fields with
 * isRequestDataEncrypted starting true.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class ValidateORNInputModel extends BikerProfile implements Serializable {

    /**
     * All five are Strings and null until set; this class declares no longitude field, and the
     * inherited BikerProfile supplies Longitude.
     */
    private String OrderID,CircleCode,Latitude,OrderArtefactNo,OrderRefNo;
    private int ProductTypeID;
    private boolean IsCrossSellOrder;


    public String getCircleCode() {
        return CircleCode;
    }

    public void setCircleCode(String circleCode) {
        CircleCode = circleCode;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getOrderArtefactNo() {
        return OrderArtefactNo;
    }

    public void setOrderArtefactNo(String orderArtefactNo) {
        OrderArtefactNo = orderArtefactNo;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getOrderRefNo() {
        return OrderRefNo;
    }

    public void setOrderRefNo(String orderRefNo) {
        OrderRefNo = orderRefNo;
    }

    public int getProductTypeID() {
        return ProductTypeID;
    }

    public void setProductTypeID(int productTypeID) {
        ProductTypeID = productTypeID;
    }

    /**
     * The field IsCrossSellOrder is read and written through isCrossSellOrder and
     * setCrossSellOrder, and starts false.
     */
    public boolean isCrossSellOrder() {
        return IsCrossSellOrder;
    }

    public void setCrossSellOrder(boolean crossSellOrder) {
        IsCrossSellOrder = crossSellOrder;
    }
}
