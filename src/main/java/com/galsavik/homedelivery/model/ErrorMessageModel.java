/*
 * Holds the same three error strings as ErrorInfoModel, but as a separate type, so one cannot be
 * passed where the other is expected.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class ErrorMessageModel implements Serializable {

    private static final long serialVersionUID = -1535110852858173931L;
    /**
     * Each value is null until set; nothing here copies fields to or from ErrorInfoModel.
     */
    private String Reason;
    private String StatusCode;

    private String UserMessage;

    public String getReason() {
        return Reason;
    }

    public void setReason(String sReason) {
        this.Reason = sReason;
    }

    public String getStatusCode() {
        return StatusCode;
    }

   public void setStatusCode(String sStatusCode) {
        this.StatusCode = sStatusCode;
    }



    public String getUserMessage() {
        return UserMessage;
    }

    public void setUserMessage(String sUserMessage) {
        UserMessage = sUserMessage;
    }
}
