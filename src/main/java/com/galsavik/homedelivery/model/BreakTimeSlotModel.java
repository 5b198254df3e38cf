/*
 * A GeneralDropdownMaster subtype adding only a fixed serialVersionUID value.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class BreakTimeSlotModel extends GeneralDropdownMaster implements Serializable {

    private static final long serialVersionUID = 3000311131294245670L;
}
