/*
 * Describes one cross-sell order line: product name and ID, order reference number, delivery date,
 * and the row, lead and order IDs.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class CrossSellOrderDetailsModel implements Serializable {
    /**
     * These fields have package access, so other classes in this package can read or change them
     * without the accessors.
     */
    String ProductName,ORNNumber,DeliveryDate;
    /**
     * The int IDs default to 0 until set.
     */
    int ID,ProductID,LeadID,OrderID;

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getLeadID() {
        return LeadID;
    }

    public void setLeadID(int leadID) {
        LeadID = leadID;
    }

    public String getORNNumber() {
        return ORNNumber;
    }

    public void setORNNumber(String ORNNumber) {
        this.ORNNumber = ORNNumber;
    }

    /**
     * OrderID is an int here, matching UpdateOrderStatusInputModel.
     */
    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }
}
