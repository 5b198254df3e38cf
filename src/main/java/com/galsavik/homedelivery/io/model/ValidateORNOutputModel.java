/*
 * Carries a validation response: the inherited CommonOutputModel data plus a cross-sell order ID,
 * a list of ORNValidationResultModel entries and whether an OTP is required.
 */
package com.galsavik.homedelivery.io.model;

import com.galsavik.homedelivery.model.ORNValidationResultModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ValidateORNOutputModel extends CommonOutputModel implements Serializable {
    private int CrossSellOrderID;
    private ArrayList<ORNValidationResultModel> ORNValidationSummary;
    private boolean IsOTPRequired;

    public int getCrossSellOrderID() {
        return CrossSellOrderID;
    }

    public void setCrossSellOrderID(int crossSellOrderID) {
        CrossSellOrderID = crossSellOrderID;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object; it is null until the setter is called.
     */
    public ArrayList<ORNValidationResultModel> getORNValidationSummary() {
        return ORNValidationSummary;
    }

    public void setORNValidationSummary(ArrayList<ORNValidationResultModel> ORNValidationSummary) {
        this.ORNValidationSummary = ORNValidationSummary;
    }

    public boolean isOTPRequired() {
        return IsOTPRequired;
    }

    public void setOTPRequired(boolean OTPRequired) {
        IsOTPRequired = OTPRequired;
    }
}
