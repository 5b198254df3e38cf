/*
 * Groups a date-time string with a list of OrderDetailsModel entries and an amount and order
 * count, all kept as text except the list.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityLogsDataModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String OrderDateTime;
    private ArrayList<OrderDetailsModel> OrderDetails;
    private String Amount, OrderCount;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    /**
     * getDate and setDate read and write the OrderDateTime field; no field named Date exists.
     */
    public String getDate() {
        return OrderDateTime;
    }

    public void setDate(String date) {
        this.OrderDateTime = date;
    }

    public String getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(String orderCount) {
        OrderCount = orderCount;
    }

    /**
     * Returns the stored list, not a copy; null until set.
     */
    public ArrayList<OrderDetailsModel> getOrderDetailsModels() {
        return OrderDetails;
    }

    public void setOrderDetailsModels(ArrayList<OrderDetailsModel> orderDetailsModels) {
        this.OrderDetails = orderDetailsModels;
    }

}
