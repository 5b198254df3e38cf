/*
 * Groups the slots offered for one date. SlotDate is a plain string, and SlotDetails is stored and
 * returned by reference, so editing the returned list edits this response.
 */
package com.galsavik.homedelivery.model;

import java.util.ArrayList;

public class SlotResponse {
    private String SlotDate;
    private ArrayList<SlotsModel> SlotDetails;

    public String getSlotDate() {
        return this.SlotDate;
    }

    public ArrayList<SlotsModel> getSlotDetails() {
        return this.SlotDetails;
    }

    public void setSlotDate(String slotDate) {
        this.SlotDate = slotDate;
    }

    public void setSlotDetails(ArrayList<SlotsModel> slotDetails) {
        this.SlotDetails = slotDetails;
    }
}
