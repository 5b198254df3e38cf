/*
 * Holds a response's error details and its success flag; both fields are public and are also
 * reachable through getters and setters.
 */
package com.galsavik.homedelivery.model;

public class UpdateCallPatchResponse {

    public ErrorMessageModel ErrorMessage;

    /**
     * The success flag is a String, not a boolean, so callers must compare its text.
     */
    public String IsSuccessful;

    public ErrorMessageModel getErrorMessage ()
    {
        return ErrorMessage;
    }

    public String getIsSuccessful ()
    {
        return IsSuccessful;
    }

    public void setErrorMessage (ErrorMessageModel ErrorMessage)
    {
        this.ErrorMessage = ErrorMessage;
    }

    public void setIsSuccessful (String IsSuccessful)
    {
        this.IsSuccessful = IsSuccessful;
    }

}
