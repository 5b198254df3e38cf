/*
 * Response model that adds a call-patch status string to CommonOutputModel.
 */
package com.galsavik.homedelivery.io.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class GetCallPatchStatusForIVROutputModel extends CommonOutputModel implements Serializable {

    /**
     * Its type matches the String passed to APIActionListener's IVR callbacks, and it is null
     * until set.
     */
    private String CallPatchStatus;

    public GetCallPatchStatusForIVROutputModel() {
        super();
    }

    public String getCallPatchStatus() {
        return CallPatchStatus;
    }

    public void setCallPatchStatus(String callPatchStatus) {
        CallPatchStatus = callPatchStatus;
    }
}
