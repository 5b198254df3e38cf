/*
 * A GeneralDropdownMaster subtype that adds only a fixed serialVersionUID.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class ODRReasonModel extends GeneralDropdownMaster implements Serializable {

    private static final long serialVersionUID = 3000311131294245670L;

}
