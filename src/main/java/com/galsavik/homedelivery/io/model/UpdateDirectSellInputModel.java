/*
 * Direct-sell update request carrying a circle code, EAN, ICCID and IMSI as strings, plus the
 * BikerProfile fields.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class UpdateDirectSellInputModel extends BikerProfile implements Serializable {

    private static final long serialVersionUID = 6957343317911948284L;

    /**
     * All four identifiers are kept as text with no length or digit checks, so leading zeros
     * survive and any validation falls to whoever reads them.
     */
    private String CircleCode;
    private String EAN;
    private String ICCID;
    private String IMSI;

    public String getCircleCode() {
        return CircleCode;
    }

    public String getEAN() {
        return EAN;
    }

    public String getICCID() {
        return ICCID;
    }

    public String getIMSI() {
        return IMSI;
    }

    public void setCircleCode(String circleCode) {
        CircleCode = circleCode;
    }

    public void setEAN(String EAN) {
        this.EAN = EAN;
    }

    public void setICCID(String ICCID) {
        this.ICCID = ICCID;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

}
