/*
 * Request model for pending orders that adds no fields to BikerProfile.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class GetPendingOrdersInputModel extends BikerProfile implements Serializable {
    private static final long serialVersionUID = -4473870368916570039L;

}
