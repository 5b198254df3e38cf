/*
 * Response to a location batch that adds nothing to CommonOutputModel except its serialization
 * version.
 */
package com.galsavik.homedelivery.io.model;

import java.io.Serializable;

public class LocationUpdateRequestOutputModel extends CommonOutputModel implements Serializable {

    private static final long serialVersionUID = 8463258661788090898L;

}
