/*
 * Wraps a request payload string with a flag saying whether that string is encrypted. This class
 * neither encrypts nor decrypts, so whoever fills it must keep IsEncrypted consistent with
 * RequestData.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class RequestInfoModel implements Serializable {
    private static final long serialVersionUID = -1056646688361628209L;
    private boolean IsEncrypted;
    private String RequestData;

    public String getRequestData() {
        return this.RequestData;
    }

    public boolean isIsEncrypted() {
        return this.IsEncrypted;
    }

    public void setIsEncrypted(boolean isEncrypted) {
        this.IsEncrypted = isEncrypted;
    }

    public void setRequestData(String requestData) {
        this.RequestData = requestData;
    }
}
