/*
 * Request model for accepted orders that adds no fields to the inherited BikerProfile state.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class GetAcceptedOrdersInputModel extends BikerProfile implements Serializable {
    private static final long serialVersionUID = -6379490641631466736L;

    public GetAcceptedOrdersInputModel() {

    }
}
