/*
 * Request that adds a write-only order ID, 0 until set, to the inherited BikerProfile fields.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class InitiateIVRCallInputModel extends BikerProfile implements Serializable {

    private int OrderID;

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }
}
