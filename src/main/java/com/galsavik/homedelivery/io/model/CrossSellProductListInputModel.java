/*
 * Request model for the cross-sell product list that adds no fields to BikerProfile.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CrossSellProductListInputModel extends BikerProfile implements Serializable {

}
