/*
 * Response model with two separate comment trails, one for customer comments and one for user
 * comments, on top of CommonOutputModel. It is the type that APIActionListener.onAuditTrailSuccess
 * receives.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.AuditTrailModel;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class AuditTrailOutputModel extends CommonOutputModel implements Serializable {

    private ArrayList<AuditTrailModel> CustomerCommentsTrail;
    private ArrayList<AuditTrailModel> UserCommentsTrail;

    /**
     * Both getters return the stored lists themselves, not copies, and each is null until its
     * setter runs.
     */
    public ArrayList<AuditTrailModel> getCustomerCommentsTrail() {
        return CustomerCommentsTrail;
    }

    public ArrayList<AuditTrailModel> getUserCommentsTrail() {
        return UserCommentsTrail;
    }


    public void setCustomerCommentsTrail(ArrayList<AuditTrailModel> customerCommentsTrail) {
        CustomerCommentsTrail = customerCommentsTrail;
    }

    public void setUserCommentsTrail(ArrayList<AuditTrailModel> userCommentsTrail) {
        UserCommentsTrail = userCommentsTrail;
    }
}
