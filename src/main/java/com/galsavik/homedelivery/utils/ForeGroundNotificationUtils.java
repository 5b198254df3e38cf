package com.galsavik.homedelivery.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galsavik.homedelivery.R;

public class ForeGroundNotificationUtils  extends Notification {
    /**
     * Only call this on API 26 or higher, because NotificationChannel does not exist below that.
     */
    private String createNotificationChannel(Context context) {
        // NotificationChannels are required for Notifications on O (API 26) and above.
        String NOTIFICATION_CHANNEL_ID = "com.galsavik.homedelivery";

        // The user-visible name of the channel.
        String channelName = "GetPendingOrdersService";
        // After a channel is created, the app cannot change its importance, so editing this value
        // does not affect installs where the channel already exists.
        int channelImportance = NotificationManager.IMPORTANCE_HIGH;
        int channelLockscreenVisibility = Notification.VISIBILITY_PRIVATE;

        // Initializes NotificationChannel.
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, channelImportance);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(channelLockscreenVisibility);

        // Adds NotificationChannel to system. Attempting to create an existing notification
        // channel with its original values performs no operation, so it's safe to perform the
        // below sequence.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
        // This id must match the one given to the builder, or the notification is not posted on
        // this channel.
        return NOTIFICATION_CHANNEL_ID;
    }

    public Notification getNotification(Context context) {
        // Below API 26 the id stays empty, and NotificationCompat does not use a channel there.
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel(context);
        }
        return new NotificationCompat.Builder(context,channelId)
                .setOngoing(true)
                .setSmallIcon(R.drawable.app_icon_new)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory("service")
                .build();
    }
}
