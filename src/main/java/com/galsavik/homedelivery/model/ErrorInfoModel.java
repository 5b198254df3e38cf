/*
 * Holds an error reported to the app: a status code, a message for the user and a reason, all as
 * strings.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class ErrorInfoModel implements Serializable {

    private static final long serialVersionUID = -5630244990459580343L;
	/**
	 * All three are null until set; StatusCode is a string, so comparisons on it must be textual.
	 */
	private String StatusCode,UserMessage,Reason;

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }


    public String getUserMessage() {
        return UserMessage;
    }

    public void setUserMessage(String userMessage) {
        UserMessage = userMessage;
    }
}
