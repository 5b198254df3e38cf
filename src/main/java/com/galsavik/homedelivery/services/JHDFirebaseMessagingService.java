package com.galsavik.homedelivery.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.LoginActivity;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;


/**
 * Turns data messages into notifications; the "type" entry decides the notification id and what a
 * tap opens.
 */
public class JHDFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";


    private WebxCommon webxCommon = WebxCommon.getInstance();

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Only messages with a data payload reach a notification here; notification-only
            // payloads are shown by the system when the app is in the background and are not acted
            // on here.
            handleNow(remoteMessage);
        }

        // Notification payload is read but not used.
        remoteMessage.getNotification();
    }

    @Override
    public void onNewToken(String token) {
        sendRegistrationToServer(token);
    }

    private void handleNow(RemoteMessage remoteMessage) {
        sendNotification(remoteMessage);

    }

    private void scheduleJob() {
        OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(JHDWorker.class).build();
        WorkManager.getInstance().beginWith(myWorkRequest).enqueue();
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        int notificationId = Constant.Notifications.NOTIFICATION_ID_RIDER;
        // Every message posts to "Channel_JHD"; title and body come straight from the data map and
        // are null when those keys are absent.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Channel_JHD")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.icon_notification_white)
                .setColor(ContextCompat.getColor(this, R.color.actionbar_color))
                .setContentTitle(remoteMessage.getData().get("title"))
                .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.food))
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(remoteMessage.getData().get("body")))
                .setContentText(remoteMessage.getData().get("body"));
        notificationBuilder.build();

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later the channel owns the sound and importance; creating a
            // channel whose id already exists leaves its sound unchanged, so a different sound
            // needs a different channel id.
            NotificationChannel channel = new NotificationChannel("Channel_JHD",
                    "JioHomeDelivery",
                    NotificationManager.IMPORTANCE_DEFAULT);

            channel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.food), new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build());
            notificationManager.createNotificationChannel(channel);
        }

        // The message type decides the notification id and where a tap leads.
        if (remoteMessage.getData().get("type").equalsIgnoreCase("ZNOTMANALLOC") || remoteMessage.getData().get("type").equalsIgnoreCase("ZNOTAUTALLOC")) {
            // Every data message must carry a "type" entry, because each check calls
            // equalsIgnoreCase on it directly.
            Intent intent = new Intent(this, MenuChangeActivity.class);

            Bundle extras = new Bundle();
            extras.putBoolean("notification_fragment", true);
            intent.putExtras(extras);
            intent.putExtra("extra_activity_from", "NotificationHomeFragment");

            // The stack builder object will contain an artificial back stack for the
            // started Activity.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(LoginActivity.class);
            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(intent);
            // With request code 0 and FLAG_UPDATE_CURRENT, a later allocation message updates the
            // extras of this same PendingIntent; the id stays 1, so the newer notification
            // replaces the shown one.
            PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(contentIntent);


        } else if (remoteMessage.getData().get("type").equalsIgnoreCase("ZNOTPULLORDR")) {
            Intent intent = new Intent(this, MenuChangeActivity.class);

            Bundle extras = new Bundle();
            extras.putBoolean("notification_fragment", true);
            intent.putExtras(extras);
            intent.putExtra("extra_activity_from", "UnallocatedOrdersFragment");

            // The stack builder object will contain an artificial back stack for the
            // started Activity.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(LoginActivity.class);
            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(intent);
            // Request codes 2, 3 and 4 keep the pull-order, call and customer-response taps apart.
            PendingIntent contentIntent = stackBuilder.getPendingIntent(2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(contentIntent);
            // Fixed id 3: a new pull-order message replaces the previous one instead of stacking.
            notificationId = Constant.Notifications.NOTIFICATION_ID_AVAILABLE_ORDER;
        } else if (remoteMessage.getData().get("type").equalsIgnoreCase("ZWOWCALLNOTF")) {

            // The millisecond clock cast to int gives each call notification its own id, so these
            // stack instead of replacing each other; the value can be negative.
            notificationId = (int) System.currentTimeMillis();


            Intent intent = new Intent(this, MenuChangeActivity.class);

            Bundle extras = new Bundle();
            extras.putBoolean("notification_fragment", true);
            intent.putExtras(extras);
            intent.putExtra("extra_activity_from", "UnallocatedOrdersFragment");

            // The stack builder object will contain an artificial back stack for the
            // started Activity.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(LoginActivity.class);
            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(intent);
            PendingIntent contentIntent = stackBuilder.getPendingIntent(3, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(contentIntent);

        } else if (remoteMessage.getData().get("type").equalsIgnoreCase("ZCUSTRESNOTF")) {
            notificationId = (int) System.currentTimeMillis();


            Intent intent = new Intent(this, MenuChangeActivity.class);

            Bundle extras = new Bundle();
            extras.putBoolean("notification_fragment", true);
            intent.putExtras(extras);

            // The stack builder object will contain an artificial back stack for the
            // started Activity.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(LoginActivity.class);
            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(intent);
            // No "extra_activity_from" is set in this branch.
            PendingIntent contentIntent = stackBuilder.getPendingIntent(4, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(contentIntent);
        } else if (remoteMessage.getData().get("type").equalsIgnoreCase("TL")) {
            // The URL is read from shared preferences when the message arrives, not from the
            // payload.
            String term_and_condition_url = webxCommon.getTLWebURLFromSharedPreferences(JHDFirebaseMessagingService.this);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(term_and_condition_url));
            // A browser that honours this extra reuses one tab for repeated opens carrying the
            // same id.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID,
                    "com.android.browser");

            // The stack builder object will contain an artificial back stack for the
            // started Activity.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(JHDFirebaseMessagingService.this);
            // Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(LoginActivity.class);
            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(intent);
            // Request code 1 keeps this browser PendingIntent separate from the in-app ones.
            PendingIntent contentIntent = stackBuilder.getPendingIntent(1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(contentIntent);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

            String[] lines = remoteMessage.getData().get("body").split("/n");

            webxCommon.showSOPs("Notification Event :::::::" + remoteMessage.getData().get("body"));

            inboxStyle.setBigContentTitle(remoteMessage.getData().get("title"));

            for (int i = 0; i < lines.length; i++) {


                inboxStyle.addLine(lines[i]);
            }


            notificationBuilder.setStyle(inboxStyle);


            // Fixed id 2: a new TL message replaces the previous one.
            notificationId = Constant.Notifications.NOTIFICATION_ID_TL;
        } else {
            // Unrecognised types are still posted, under id 0 with no tap action, each replacing
            // the last.
            notificationId = 0;
        }


        ((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE)).notify(notificationId, notificationBuilder.build());
    }

    private void sendRegistrationToServer(String token) {
        // The token reaches the server with the next login, which reads it from here.
        webxCommon.getSharedPrefrences(this).edit().putString(Constant.Prefrences.FCM_TOKEN, token).apply();
    }
}
