/*
 * Response to an OTP resend that adds only a serialization version to CommonOutputModel.
 */
package com.galsavik.homedelivery.io.model;

import java.io.Serializable;

public class ResendCustomerOTPOutputModel extends CommonOutputModel implements Serializable {

    private static final long serialVersionUID = 5594335102255984427L;
}
