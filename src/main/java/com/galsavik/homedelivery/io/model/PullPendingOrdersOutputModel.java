/*
 * Response carrying a list of OrderDetailsModel entries beside the CommonOutputModel fields.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.OrderDetailsModel;

import java.io.Serializable;
import java.util.ArrayList;

public class PullPendingOrdersOutputModel extends CommonOutputModel implements Serializable {

    private static final long serialVersionUID = 4054868374391744673L;

    private ArrayList<OrderDetailsModel> OrderDetails;

    public ArrayList<OrderDetailsModel> getOrderDetails() {
        return OrderDetails;
    }

    /**
     * Second name for getOrderDetails; both return the very same stored list, not a copy.
     */
    public ArrayList<OrderDetailsModel> getOrderDetailsModels() {
        return OrderDetails;
    }

    public void setOrderDetails(ArrayList<OrderDetailsModel> orderDetails) {
        OrderDetails = orderDetails;
    }

    /**
     * Overwrites the same field as setOrderDetails, so whichever setter runs last decides what
     * both getters return.
     */
    public void setOrderDetailsModels(ArrayList<OrderDetailsModel> orderDetailsModels) {
        OrderDetails = orderDetailsModels;
    }
}
