/*
 * Request model for attendance actions that adds an attendance type, a break type, punch-in and
 * punch-out dates and the user's coordinates to the inherited BikerProfile state. Every field is a
 * plain value with a matching getter and setter and no validation. Strings start as null and
 * AttendanceType starts as 0 until they are set.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.BikerProfile;

import java.io.Serializable;

public class AttendanceInputModel extends BikerProfile implements Serializable {
    private static final long serialVersionUID = 6957343317911948284L;

    /**
     * Numeric code whose values are chosen by callers; this class stores it as given.
     */
    private int AttendanceType;

    private String BreakType;
    /**
     * Dates are held as strings, so their format is whatever the caller formats before setting
     * them.
     */
    private String PunchInDate;
    private String PunchOutDate;

    /**
     * Coordinates are kept as strings, not numbers, so callers convert them before setting and
     * after reading.
     */
    private String UserLatitude;
    private String UserLongitude;

    public int getAttendanceType() {
        return AttendanceType;
    }

    public void setAttendanceType(int attendanceType) {
        this.AttendanceType = attendanceType;
    }

    public String getBreakType() {
        return BreakType;
    }

    public void setBreakType(String breakType) {
        this.BreakType = breakType;
    }

    public String getPunchInDate() {
        return PunchInDate;
    }

    public void setPunchInDate(String punchInDate) {
        this.PunchInDate = punchInDate;
    }

    public String getPunchOutDate() {
        return PunchOutDate;
    }

    public void setPunchOutDate(String punchOutDate) {
        this.PunchOutDate = punchOutDate;
    }

    public String getUserLatitude() {
        return UserLatitude;
    }

    public void setUserLatitude(String UserLatitude) {
        this.UserLatitude = UserLatitude;
    }

    public String getUserLongitude() {
        return UserLongitude;
    }

    public void setUserLongitude(String userLongitude) {
        this.UserLongitude = userLongitude;
    }

}
