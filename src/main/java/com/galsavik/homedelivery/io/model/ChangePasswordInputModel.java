/*
 * Request model that carries the old and new password strings alongside the inherited BikerProfile
 * state.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class ChangePasswordInputModel extends BikerProfile implements Serializable {
    private static final long serialVersionUID = -2488596191636292100L;
    /**
     * Both values are stored exactly as given; this class applies no checks or transformation.
     */
    private String NewPassword, OldPassword;

    public String getNewPassword() {
        return NewPassword;
    }

    public String getOldPassword() {
        return OldPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        OldPassword = oldPassword;
    }

}
