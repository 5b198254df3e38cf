/*
 * Response model for pending orders that adds dashboard details, a list of orders and a
 * TLNotificationModel to CommonOutputModel. The order list has two pairs of accessors that share
 * one field. All three fields are null until set.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.DashboardDetailsModel;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.model.TLNotificationModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPendingOrdersOutputModel extends CommonOutputModel implements Serializable {
    private static final long serialVersionUID = 4054868374391744673L;

    private DashboardDetailsModel DashboardDetails;

    private ArrayList<OrderDetailsModel> OrderDetails;
    private TLNotificationModel TLNotification;

    public DashboardDetailsModel getDashboardDetails() {
        return DashboardDetails;
    }

    public ArrayList<OrderDetailsModel> getOrderDetails() {
        return OrderDetails;
    }

    public TLNotificationModel getTLNotification() {
        return TLNotification;
    }

    public void setDashboardDetails(DashboardDetailsModel dashboardDetails) {
        DashboardDetails = dashboardDetails;
    }

    public void setOrderDetails(ArrayList<OrderDetailsModel> orderDetails) {
        OrderDetails = orderDetails;
    }


    public void setTLNotification(TLNotificationModel TLNotification) {
        this.TLNotification = TLNotification;
    }

    /**
     * Reads the same OrderDetails field as getOrderDetails, so a list set through either setter is
     * returned by both getters.
     */
    public ArrayList<OrderDetailsModel> getOrderDetailsModels() {
        return OrderDetails;
    }

    public void setOrderDetailsModels(ArrayList<OrderDetailsModel> orderDetailsModels) {
        OrderDetails = orderDetailsModels;
    }
}
