/*
 * Response holding a list of SlotResponse entries beside the CommonOutputModel fields.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.SlotResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class GetSlotsByAreaOutputModel extends CommonOutputModel implements Serializable {

    private ArrayList<SlotResponse> Slots;

    /**
     * Returns the stored list itself, not a copy, so caller edits change this response; null until
     * setSlots runs.
     */
    public ArrayList<SlotResponse> getSlots() {
        return Slots;
    }

    public void setSlots(ArrayList<SlotResponse> slots) {
        Slots = slots;
    }
}
