/*
 * Response envelope with success and encryption flags, a text payload and error info. ResponseData
 * is a String, so callers convert it into a specific output model after reading it. Both flags are
 * false and the other fields are null until set.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.ErrorInfoModel;

import java.io.Serializable;

public class BaseApiResponseModel implements Serializable {
    private static final long serialVersionUID = 5849471526092684095L;
    private boolean IsEncrypted;
    private boolean IsSuccessful;
    private String ResponseData;
    private ErrorInfoModel ErrorInfo;

    /**
     * Holds the ErrorInfoModel type that OnErrorInfoListener receives.
     */
    public ErrorInfoModel getErrorInfo() {
        return ErrorInfo;
    }

    public String getResponseData() {
        return ResponseData;
    }

    public boolean isIsEncrypted() {
        return IsEncrypted;
    }

    public boolean isIsSuccessful() {
        return IsSuccessful;
    }

    public void setErrorInfo(ErrorInfoModel errorInfo) {
        ErrorInfo = errorInfo;
    }

    public void setIsEncrypted(boolean isEncrypted) {
        IsEncrypted = isEncrypted;
    }

    public void setIsSuccessful(boolean isSuccessful) {
        IsSuccessful = isSuccessful;
    }

    public void setResponseData(String responseData) {
        ResponseData = responseData;
    }

}
