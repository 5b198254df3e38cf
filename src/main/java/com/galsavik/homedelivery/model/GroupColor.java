/*
 * Describes a colour entry: its code, name, description and hex code, all as strings.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class GroupColor implements Serializable {
    /**
     * Package-access fields, null until set; ColorHexCode is stored as given, with no format
     * check.
     */
    String ColorDesc, ColorName, ColorHexCode, ColorCode;

    public String getColorCode() {
        return ColorCode;
    }

    public void setColorCode(String colorCode) {
        ColorCode = colorCode;
    }

    public String getColorDesc() {
        return ColorDesc;
    }

    public void setColorDesc(String colorDesc) {
        ColorDesc = colorDesc;
    }

    public String getColorHexCode() {
        return ColorHexCode;
    }

    public void setColorHexCode(String colorHexCode) {
        ColorHexCode = colorHexCode;
    }

    public String getColorName() {
        return ColorName;
    }

    public void setColorName(String colorName) {
        ColorName = colorName;
    }

}
