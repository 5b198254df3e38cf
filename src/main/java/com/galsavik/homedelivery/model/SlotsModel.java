/*
 * Describes one time slot. Of its eight fields, only SlotID, SlotTime and SlotDateString have
 * accessors. The lead count, availability, date and start and end times have none here, so they
 * keep 0 or null unless written inside the class.
 */
package com.galsavik.homedelivery.model;

public class SlotsModel {
    private int LeadCount;
    private String SlotAvailable;
    private String SlotDate;
    private String SlotDateString;
    private String SlotEndTime;
    private int SlotID;
    private String SlotStartTime;
    private String SlotTime;

    public String getSlotDateString() {
        return this.SlotDateString;
    }

    public int getSlotID() {
        return this.SlotID;
    }

    public String getSlotTime() {
        return this.SlotTime;
    }

    public void setSlotDateString(String slotDateString) {
        this.SlotDateString = slotDateString;
    }

    public void setSlotID(int slotID) {
        this.SlotID = slotID;
    }

    public void setSlotTime(String slotTime) {
        this.SlotTime = slotTime;
    }
}
