/*
 * Serializable holder for a zone's code, name and URL, which are read and written only through
 * plain getters and setters.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class ZoneDetailsModel implements Serializable
{
    /**
     * A fixed version id keeps serialized instances readable after the class changes, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 5254289448502928367L;
    private String ZoneCode;

    private String ZoneName;

    private String ZoneURL;

    public String getZoneCode ()
    {
        return ZoneCode;
    }

    public String getZoneName ()
    {
        return ZoneName;
    }

    public String getZoneURL ()
    {
        return ZoneURL;
    }

    public void setZoneCode (String ZoneCode)
    {
        this.ZoneCode = ZoneCode;
    }

    public void setZoneName (String ZoneName)
    {
        this.ZoneName = ZoneName;
    }

    public void setZoneURL (String ZoneURL)
    {
        this.ZoneURL = ZoneURL;
    }

}
