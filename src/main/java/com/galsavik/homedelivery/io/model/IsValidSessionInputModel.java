/*
 * Request type with no fields of its own, so it sends only what BikerProfile holds.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class IsValidSessionInputModel extends BikerProfile implements Serializable {

    private static final long serialVersionUID = 6957343317911948284L;
}
