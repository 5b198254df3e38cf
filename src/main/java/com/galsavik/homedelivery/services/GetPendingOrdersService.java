/*
 * Polls the server for pending orders on a repeating alarm and turns replies into notifications
 * and in-app broadcasts. Each start reasserts foreground status and reschedules the service
 * refreshInterval milliseconds ahead. It then launches GetPendingOrderAysncTask only if all of
 * these hold: the device is online, a user is present with a token other than "0", no web-service
 * call is in progress, allocation is push or both, and FCM is off. sendDataBackToClass takes a
 * parsed reply and stores its context in a shared field that showNotificationForPendingOrders
 * later uses for intents and posting. Rider notices open the order screen, and TL notices open the
 * TL web URL in a browser.
 */
package com.galsavik.homedelivery.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.activity.LoginActivity;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.asyntask.GetPendingOrderAysncTask;
import com.galsavik.homedelivery.io.model.GetPendingOrdersOutputModel;
import com.galsavik.homedelivery.model.ErrorInfoModel;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.utils.AppConfig;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.util.ArrayList;

public class GetPendingOrdersService extends Service {
    private long refreshInterval = AppConfig.FREQ_GET_PENDING_ORDERS_SERVICE; // 30 seconds in milliseconds
    private WebxCommon webxCommon = WebxCommon.getInstance();
    /**
     * Starts out as this service. sendDataBackToClass replaces it with its caller's context, so
     * later notification code builds intents and posts through whichever context was stored last.
     */
    private Context context = this;
    private static final String NOTIFICATION_CHANNEL_ID_SERVICE = "NOTIFICATION_CHANNEL_ID_SERVICE";


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Cancels any alarm for the same PendingIntent before setting a new one, so at most one future
     * run stays queued. ELAPSED_REALTIME does not wake the device, so a run that falls due during
     * sleep waits for the next wake-up. With refreshInterval 30000 and elapsedRealtime 100000, the
     * next start is due at 130000.
     */
    private void scheduleNextServiceRun() {
        // schedule a service to be run at the next time
        Intent intent = new Intent(this, GetPendingOrdersService.class);
        PendingIntent pintent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarm.cancel(pintent);
        alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + refreshInterval, pintent);
    }
    @Override
    public void onCreate() {

        webxCommon.startMyOwnForeground(this);
        super.onCreate();
    }
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Rescheduling happens before the checks so polling continues even when this run skips the
        // web call.
        webxCommon.startMyOwnForeground(this);
        scheduleNextServiceRun();
        // All six conditions must hold. FCM being enabled turns polling off, and the in-progress
        // flag keeps a new request from starting while another web-service call is running.
        if (webxCommon.isNetworkConnected(this) && webxCommon.isUserPresentFromSharedPrefrences(context)
                && !Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS
                && !WebxCommon.getInstance().getAuthTokenFromSharedPrefrences(context).equalsIgnoreCase("0")
                && ((webxCommon.getOrderAllocationTypeFromSharedPreferences(context) == Constant.OrderAllocationConfig.ALLOCATION_BOTH) || (webxCommon.getOrderAllocationTypeFromSharedPreferences(context) == Constant.OrderAllocationConfig.ALLOCATION_PUSH))
                && !webxCommon.isFCMEnabledFromSharedPreferences(context))
        {
            try {
                // The task gets the stored context field and null as its second argument. An
                // exception thrown while starting it is printed and the command still returns
                // normally.
                new GetPendingOrderAysncTask(context, null).execute();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Clears every notification posted through the stored context, then sends an
     * ERROR_FROM_SERVICE broadcast that is limited to this app's package and carries no extras.
     */
    public void sendErrorBackToClass(Context context, ErrorInfoModel errorInfoModel) {
        // clear notifications and report the error to listening receivers
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        Intent locationIntent = new Intent();
        locationIntent.setAction("com.jiohomedelivery.intent.action.ERROR_FROM_SERVICE");
        locationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        locationIntent.setPackage(this.context.getPackageName());
        this.context.sendBroadcast(locationIntent);
    }

    /**
     * A null reply, or one not marked successful, changes nothing. A successful reply with, say, 3
     * orders posts "You have 3 Pending orders for delivery !!!" and broadcasts the order list;
     * with 0 orders the rider notification is cancelled. The TL notice is handled separately from
     * the order count.
     */
    public void sendDataBackToClass(Context context, GetPendingOrdersOutputModel getPendingOrdersOutputModel)
    {
        // Stored first so the notifications and broadcast below use the caller's context.
        this.context = context;
        if (getPendingOrdersOutputModel != null)
        {
            try {
                if (getPendingOrdersOutputModel.isIsSuccessful())
                {

                    if (getPendingOrdersOutputModel.getOrderDetailsModels().size() > 0)
                    {
                        String notifyString = "You have " + getPendingOrdersOutputModel.getOrderDetailsModels().size() + " Pending orders for delivery !!!";
                        showNotificationForPendingOrders("JHD - Rider Notification", notifyString);

                        Intent locationIntent = new Intent();
                        locationIntent.setAction("com.jiohomedelivery.intent.action.PROCESS_RESPONSE");
                        locationIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // setPackage limits delivery to receivers in this app. The order list
                        // travels as a Serializable inside the bundle stored under BundleExtras.
                        locationIntent.setPackage(this.context.getPackageName());
                        ArrayList<OrderDetailsModel> modelList = getPendingOrdersOutputModel.getOrderDetailsModels();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("broadcast_extra_order_list", modelList);
                        locationIntent.putExtra("BundleExtras", bundle);
                        this.context.sendBroadcast(locationIntent);
                    }
                    else
                    {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(Constant.Notifications.NOTIFICATION_ID_RIDER);
                    }

                    // A TL notice needs a non-null notification object with a non-empty message;
                    // otherwise no TL notice is posted.
                    if (getPendingOrdersOutputModel.getTLNotification() != null && getPendingOrdersOutputModel.getTLNotification() .getNotificationMessage() != null && !getPendingOrdersOutputModel.getTLNotification().getNotificationMessage().equalsIgnoreCase("")) {

                        showNotificationForPendingOrders("JHD - TL Notification", getPendingOrdersOutputModel.getTLNotification().getNotificationMessage());
                    }
                    else
                    {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    }
                }
            }
            catch (Exception e)
            {
                // Any runtime exception in the block, such as one from a null order list, is
                // printed and swallowed, and the rest of the handling for that reply is skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * The title decides the behaviour. A title equal to "JHD - Rider Notification", ignoring case,
     * opens the order screen and keeps the big-text style and rider ID. Any other title opens the
     * TL web page and switches to inbox style and the TL ID. Sound, vibration, ongoing and
     * auto-cancel settings apply to both.
     */
    private void showNotificationForPendingOrders(String title, String notifyString) {
        String NOTIFICATION_CHANNEL_ID = "Channel_JHD";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        // The post at the end uses ID 1 for rider notices and ID 2 for TL notices, so one kind
        // does not replace the other.
        int notificationID = Constant.Notifications.NOTIFICATION_ID_RIDER;
        builder.setAutoCancel(true).setSmallIcon(R.drawable.icon_notification_white)
                .setColor(ContextCompat.getColor(this, R.color.actionbar_color))
        .setContentTitle(title)
                .setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName()
                        + "/" + R.raw.enq_open_comm)).setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notifyString)).setContentText(notifyString);

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26. Creating the channel on every call is
        // harmless because re-creating an existing channel ID does not change its sound or
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel;
            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "JioHomeDelivery", NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build();

            notificationChannel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.enq_open_comm), att);
            notificationManager.createNotificationChannel(notificationChannel);

        }

        // Marks the notice as ongoing so it cannot be swiped away. Auto-cancel still removes it
        // when tapped, and a later cancel call also removes it.
        builder.setOngoing(true);

        if (title.equalsIgnoreCase("JHD - Rider Notification")) {
            Intent notification_intent = new Intent(context, MenuChangeActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("notification_fragment", true);
            notification_intent.putExtras(b);
            notification_intent.putExtra("extra_activity_from", "NotificationHomeFragment");

            // The back stack holds the parents declared for LoginActivity in the manifest, with
            // the order screen on top, so Back from the opened screen walks that chain.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(LoginActivity.class);
            stackBuilder.addNextIntent(notification_intent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);
        } else {
            String tlWebURLFromSharedPreferences = webxCommon.getTLWebURLFromSharedPreferences(context);
            // The URL comes from shared preferences. The browser extra tags the intent with an
            // application ID so that browsers which honour it reuse one window for repeated opens.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tlWebURLFromSharedPreferences));
            browserIntent.putExtra(android.provider.Browser.EXTRA_APPLICATION_ID, "com.android.browser");
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(LoginActivity.class);
            stackBuilder.addNextIntent(browserIntent);
            // Request code 1 here, versus 0 for rider notices, keeps the two PendingIntents
            // distinct.
            builder.setContentIntent(stackBuilder.getPendingIntent(1, PendingIntent.FLAG_IMMUTABLE));
        }

        if (!title.equalsIgnoreCase("JHD - Rider Notification")) {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            String[] events = notifyString.split("/n");

            webxCommon.showSOPs("Notification Event :::::::" + notifyString);
            inboxStyle.setBigContentTitle(title);


            for (String event : events)
                inboxStyle.addLine(event);


            builder.setStyle(inboxStyle);

            notificationID = Constant.Notifications.NOTIFICATION_ID_TL;
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Posts through the stored context field. A notice posted under an existing ID replaces
        // the earlier one of that kind.
        mNotificationManager.notify(notificationID /* ID of notification */, builder.build());
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
