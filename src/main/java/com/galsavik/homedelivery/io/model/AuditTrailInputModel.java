/*
 * Request model that adds a lead id to the inherited BikerProfile state.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure.
 */
@SuppressWarnings("serial")
public class AuditTrailInputModel extends BikerProfile implements Serializable {

    private int LeadID;

    public int getLeadID() {
        return LeadID;
    }

    public void setLeadID(int leadID) {
        LeadID = leadID;
    }
}
