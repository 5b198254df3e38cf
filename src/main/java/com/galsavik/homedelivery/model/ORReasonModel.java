/*
 * Adds only a serialVersionUID to GeneralDropdownMaster and inherits its members unchanged.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class ORReasonModel extends GeneralDropdownMaster implements Serializable {

    private static final long serialVersionUID = 5103138058454069356L;
}
