/*
 * Response model that adds one flag to CommonOutputModel, telling whether a break is allowed.
 */
package com.galsavik.homedelivery.io.model;

import java.io.Serializable;

public class AttendanceOutputModel extends CommonOutputModel implements Serializable {
    private static final long serialVersionUID = 7672244702624880159L;

    private boolean IsBreakAllowed;

    /**
     * The doubled "Is" comes from the boolean getter prefix added to a field already named
     * IsBreakAllowed; the value is false until set.
     */
    public boolean isIsBreakAllowed() {
        return IsBreakAllowed;
    }

    public void setIsBreakAllowed(boolean isBreakAllowed) {
        IsBreakAllowed = isBreakAllowed;
    }


}
