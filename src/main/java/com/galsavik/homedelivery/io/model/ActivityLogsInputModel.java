/*
 * Request model for activity logs that adds no fields and carries only the state inherited from
 * BikerProfile.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class ActivityLogsInputModel extends BikerProfile implements Serializable {
    private static final long serialVersionUID = -6379490641631466736L;

    public ActivityLogsInputModel() {

    }
}
