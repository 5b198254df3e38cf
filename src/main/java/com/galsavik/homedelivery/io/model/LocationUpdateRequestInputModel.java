/*
 * Batch request wrapping a list of LocationUpdateModel samples together with the sender's
 * BikerProfile fields.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;
import java.util.ArrayList;

public class LocationUpdateRequestInputModel extends BikerProfile implements Serializable {

    private static final long serialVersionUID = 8463258661788090898L;

    private ArrayList<LocationUpdateModel> lstLocationUpdateRequest;

    /**
     * Returns the held list without copying; it is null if never set, so callers must check before
     * iterating.
     */
    public ArrayList<LocationUpdateModel> getLstLocationUpdateRequest() {
        return lstLocationUpdateRequest;
    }

    public void setLstLocationUpdateRequest(ArrayList<LocationUpdateModel> lstLocationUpdateRequest) {
        this.lstLocationUpdateRequest = lstLocationUpdateRequest;
    }
}
