/*
 * Response model that adds nothing to CommonOutputModel's success flag, display message and error
 * message.
 */
package com.galsavik.homedelivery.io.model;

import java.io.Serializable;

public class ChangePasswordOutputModel extends CommonOutputModel implements Serializable {
    private static final long serialVersionUID = 5594335102255984427L;

    public ChangePasswordOutputModel() {

    }

}
