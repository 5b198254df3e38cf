/*
 * Base of the output models, holding a success flag, a display message and an error message.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.ErrorMessageModel;

import java.io.Serializable;

public class CommonOutputModel implements Serializable {
    private static final long serialVersionUID = 4224035089881906726L;

    /**
     * Starts as an empty string rather than null, so getDisplayMessage returns "" until a setter
     * replaces it; ErrorMessage starts null and IsSuccessful starts false.
     */
    private String DisplayMessage = "";

    private ErrorMessageModel ErrorMessage;
    private boolean IsSuccessful;

    public String getDisplayMessage() {
        return DisplayMessage;
    }


    public ErrorMessageModel getErrorMessage() {
        return ErrorMessage;
    }


    public boolean isIsSuccessful() {
        return IsSuccessful;
    }

    public void setDisplayMessage(String displayMessage) {
        DisplayMessage = displayMessage;
    }


    public void setErrorMessage(ErrorMessageModel errorMessage) {
        ErrorMessage = errorMessage;
    }


    public void setIsSuccessful(boolean isSuccessful) {
        IsSuccessful = isSuccessful;
    }

}
