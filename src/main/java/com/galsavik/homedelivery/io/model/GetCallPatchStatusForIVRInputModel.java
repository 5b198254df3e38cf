/*
 * Request model for the IVR call-patch status check that adds an order id to BikerProfile.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

@SuppressWarnings("serial")
public class GetCallPatchStatusForIVRInputModel extends BikerProfile implements Serializable {
    private int OrderID;

    public GetCallPatchStatusForIVRInputModel() {
        super();
    }

    /**
     * Sets the order id sent with the request; it is 0 until set.
     */
    public void setOrderID(int orderID) {
        OrderID = orderID;
    }
}
