/*
 * A GeneralDropdownMaster subtype that adds only its own serialVersionUID.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class OCRReasonModel extends GeneralDropdownMaster implements Serializable {

    private static final long serialVersionUID = 6590590282589848559L;
}
