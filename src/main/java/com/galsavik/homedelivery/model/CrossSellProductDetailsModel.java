/*
 * Describes a cross-sell product: its name and IDs, who entered it and when, whether it is active,
 * and an attached OrderConfig.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class CrossSellProductDetailsModel implements Serializable {
    /**
     * Package-access strings, null until set.
     */
    String ProductName, EntryBy, EntryDate;
    int ID, ProductID;
    /**
     * The field shares its name with its type; in the setter's assignment the name resolves to
     * this field, so the assignment stores the argument.
     */
    private OrderConfig OrderConfig;
    /**
     * Package-access flag, false until setActive is called; isActive reads it.
     */
    boolean IsActive;

    public OrderConfig getOrderConfig() {
        return OrderConfig;
    }

    public void setOrderConfig(OrderConfig orderConfig) {
        OrderConfig = orderConfig;
    }

    public String getEntryBy() {
        return EntryBy;
    }

    public void setEntryBy(String entryBy) {
        EntryBy = entryBy;
    }

    public String getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(String entryDate) {
        EntryDate = entryDate;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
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
