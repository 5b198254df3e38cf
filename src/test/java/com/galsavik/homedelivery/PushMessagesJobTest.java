/*
 * Feeds data messages straight into JHDFirebaseMessagingService and reads back the posted
 * notifications, checking the id each message type posts under and the intent its tap carries.
 * push finds the active notification that shows a given body, shown reads one by id, and tap reads
 * the saved intent of its content PendingIntent. The second test checks that a token received
 * before login is sent with the Authenticate request.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.services.JHDFirebaseMessagingService;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 23: JHDFirebaseMessagingService turns push messages into notifications and keeps the token. */
public class PushMessagesJobTest extends AppTest {

    private JHDFirebaseMessagingService fcm() {
        // Builds and creates a fresh service for each call, so no service instance carries over
        // between pushes.
        return Robolectric.buildService(JHDFirebaseMessagingService.class).create().get();
    }

    /** Delivers a data message and returns the id of the notification posted with this body. */
    private int push(String type, String body) {
        // Type, title and body all go as data entries, and the title is "JHD " followed by the
        // type.
        fcm().onMessageReceived(new RemoteMessage.Builder("rider@fcm").addData("type", type)
                .addData("title", "JHD " + type).addData("body", body).build());
        // Returns the id of the first active notification whose text equals the body and throws if
        // none matches.
        for (StatusBarNotification posted : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (body.equals(posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                return posted.getId();
            }
        }
        throw new AssertionError("no notification for " + type);
    }

    private Notification shown(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    /** Where a tap on the notification leads. */
    private Intent tap(int id) {
        return shadowOf(shown(id).contentIntent).getSavedIntent();
    }

    @Test
    public void eachTypePostsItsNotificationWithItsTap() {
        assertEquals(1, push("ZNOTMANALLOC", "Order 1001 assigned"));
        assertEquals(MenuChangeActivity.class.getName(), tap(1).getComponent().getClassName());
        assertEquals("NotificationHomeFragment", tap(1).getStringExtra("extra_activity_from"));
        // The auto-allocation message reuses id 1 and replaces the manual-allocation notification.
        assertEquals(1, push("ZNOTAUTALLOC", "Order 1002 assigned"));

        // Pull-order messages post under id 3 and lead to the unallocated orders.
        assertEquals(3, push("ZNOTPULLORDR", "New orders near you"));
        assertEquals("UnallocatedOrdersFragment", tap(3).getStringExtra("extra_activity_from"));

        long before = System.currentTimeMillis();
        int call = push("ZWOWCALLNOTF", "Call the customer of 2001");
        int response = push("ZCUSTRESNOTF", "Customer of 2001 answered");
        long after = System.currentTimeMillis();
        // Call and customer-response notifications take their ids from the millisecond clock cast
        // to int, so both fall between the two readings taken around the pushes, with the response
        // id not below the call id.
        assertTrue(call >= (int) before && response >= call && response <= (int) after);
        assertEquals(MenuChangeActivity.class.getName(), tap(call).getComponent().getClassName());
        // The response tap carries notification_fragment true and no extra_activity_from.
        assertTrue(tap(response).getBooleanExtra("notification_fragment", false));
        assertNull(tap(response).getStringExtra("extra_activity_from"));
        // Notification 3 keeps its tap after the later posts.
        assertEquals("UnallocatedOrdersFragment", tap(3).getStringExtra("extra_activity_from"));

        WebxCommon.getInstance().setTLWebURLFromSharedPreferences(app, "https://tl-dashboard.example/home");
        // The body is split into big-text lines at the literal characters "/n". The big title is
        // "JHD TL", and the tap opens the stored TL URL with ACTION_VIEW.
        assertEquals(2, push("TL", "Huddle at 6 PM/nBring your ID card"));
        CharSequence[] lines = shown(2).extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("Huddle at 6 PM", lines[0].toString());
        assertEquals("Bring your ID card", lines[1].toString());
        assertEquals("JHD TL", shown(2).extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertEquals(Intent.ACTION_VIEW, tap(2).getAction());
        assertEquals("https://tl-dashboard.example/home", tap(2).getDataString());

        // A type not handled above posts under id 0 with no tap intent.
        assertEquals(0, push("PROMO", "Have a good day"));
        assertNull(shown(0).contentIntent);
    }

    @Test
    public void newTokenReachesTheServerWithTheNextLogin() {
        // The token is kept and goes out as FCMRegistrationId in the first Authenticate request.
        fcm().onNewToken("token-of-this-device");
        logIn("rider1", "Rider@123");
        assertEquals("token-of-this-device", store.recorded.get("Authenticate").get(0).get("FCMRegistrationId").getAsString());
    }
}
