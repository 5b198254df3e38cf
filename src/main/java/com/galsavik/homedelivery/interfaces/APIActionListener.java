/*
 * Callback contract for results of the audit-trail request, IVR initiation and the IVR call-patch
 * status check.
 */
package com.galsavik.homedelivery.interfaces;

import com.galsavik.homedelivery.io.model.AuditTrailOutputModel;

public interface APIActionListener {

    void onAuditTrailSuccess(AuditTrailOutputModel outputModel);

    void onInitiateIVRSuccess(String callPatchStatus);

    void onIVRCallPatchStatusReceived(String callPatchStatus);


}
