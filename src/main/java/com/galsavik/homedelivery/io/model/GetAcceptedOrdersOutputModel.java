/*
 * Response model for accepted orders that pairs dashboard details with a list of OrderDetailsModel
 * entries on top of CommonOutputModel. Both fields are null until set.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.DashboardDetailsModel;
import com.galsavik.homedelivery.model.OrderDetailsModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAcceptedOrdersOutputModel extends CommonOutputModel implements Serializable {
    private static final long serialVersionUID = -8466847828273654541L;

    private DashboardDetailsModel DashboardDetails;

    private ArrayList<OrderDetailsModel> OrderDetails;

    public DashboardDetailsModel getDashboardDetails() {
        return DashboardDetails;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this model.
     */
    public ArrayList<OrderDetailsModel> getOrderDetails() {
        return OrderDetails;
    }

    public void setDashboardDetails(DashboardDetailsModel dashboardDetails) {
        DashboardDetails = dashboardDetails;
    }

    public void setOrderDetails(ArrayList<OrderDetailsModel> orderDetails) {
        OrderDetails = orderDetails;
    }
}
