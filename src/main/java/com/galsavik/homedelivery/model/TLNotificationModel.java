/*
 * Carries a single notification message string, which stays null until setNotificationMessage
 * stores it.
 */
package com.galsavik.homedelivery.model;

import java.io.Serializable;

public class TLNotificationModel implements Serializable {
    private String NotificationMessage;

    public String getNotificationMessage() {
        return this.NotificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.NotificationMessage = notificationMessage;
    }
}
