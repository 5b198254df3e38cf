/*
 * Holds one validation result for a single named artifact as five strings (message, name, status
 * code, value and a color code). Each field has a plain getter and setter with no checks or
 * conversion, so every field stays null until its setter runs.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class ORNValidationResultModel implements Serializable {

    /**
     * The fields are package-private. The setters assign them directly, so a null or empty
     * argument is stored exactly as given.
     */
    String ArtifactMessage;
    String ArtifactName;
    String ArtifactStatusCode;
    String ArtifactValue;
    String ColorCode;

    public String getArtifactMessage() {
        return ArtifactMessage;
    }

    public String getArtifactName() {
        return ArtifactName;
    }

    public String getArtifactStatusCode() {
        return ArtifactStatusCode;
    }

    public String getArtifactValue() {
        return ArtifactValue;
    }

    public String getColorCode() {
        return ColorCode;
    }

    public void setArtifactMessage(String artifactMessage) {
        ArtifactMessage = artifactMessage;
    }

    public void setArtifactName(String artifactName) {
        ArtifactName = artifactName;
    }

    public void setArtifactStatusCode(String artifactStatusCode) {
        ArtifactStatusCode = artifactStatusCode;
    }

    public void setArtifactValue(String artifactValue) {
        ArtifactValue = artifactValue;
    }

    public void setColorCode(String colorCode) {
        ColorCode = colorCode;
    }
}
