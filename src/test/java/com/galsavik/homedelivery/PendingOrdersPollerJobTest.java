/*
 * Starts GetPendingOrdersService the way startService would and checks what one poll produces: the
 * rider's count notification under id 1, the TL note under id 2, the PROCESS_RESPONSE broadcast
 * carrying the orders, and the next alarm 30 seconds later. A second test ends the server session
 * between two polls and expects a logout to LoginActivity with every notification cleared. The
 * third sets, one at a time, the preference and flag states that keep a poll from reaching the
 * server. It then checks that an alarm is still scheduled and that only the final poll sent a
 * request. Receiver export validation is switched on before each test and cleared after it.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.galsavik.homedelivery.activity.LoginActivity;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.galsavik.homedelivery.services.GetPendingOrdersService;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** Job 20: GetPendingOrdersService polls for the rider's assigned orders. */
public class PendingOrdersPollerJobTest extends AppTest {

    /** As on Android 14, a receiver registered at run time must say whether other apps may reach it. */
    @Before
    public void receiversDeclareTheirExport() {
        // Robolectric reads this property and then rejects any receiver registered at run time
        // without an export flag.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
    }

    @After
    public void noExportCheck() {
        // Cleared so the check does not carry into test classes that run later in the same JVM.
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    /** Starts the service as the system does for startService (LoginActivity, Autostart, its alarm). */
    private void poll() {
        // create followed by startCommand with flags 0 and start id 1 stands for a single system
        // start of the service.
        Robolectric.buildService(GetPendingOrdersService.class, new Intent(app, GetPendingOrdersService.class))
                .create().startCommand(0, 1);
    }

    @Test
    public void pollNotifiesTheCountBroadcastsTheListAndShowsTheTLNote() {
        onDuty();
        long start = SystemClock.elapsedRealtime();
        poll();
        // The TL note, id 2, is waited for as the sign that the poll has finished.
        waitFor(() -> shadowOf(notifications()).getNotification(2) != null);

        Notification rider = shadowOf(notifications()).getNotification(1);
        assertEquals("You have 2 Pending orders for delivery !!!", rider.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the count notification leads to the assigned orders, named by the
        // extra_activity_from extra.
        Intent tap = shadowOf(rider.contentIntent).getSavedIntent();
        assertEquals("NotificationHomeFragment", tap.getStringExtra("extra_activity_from"));
        Notification tl = shadowOf(notifications()).getNotification(2);
        assertEquals("JHD - TL Notification", tl.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        CharSequence[] lines = tl.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("Team huddle at 6 PM today", lines[0].toString());
        assertEquals("Bring your ID card", lines[1].toString());
        // The TL note's tap opens the TL web address stored for the rider.
        assertEquals("https://tl-dashboard.example/home", shadowOf(tl.contentIntent).getSavedIntent().getDataString());

        Intent broadcast = null;
        // Keeps the last PROCESS_RESPONSE broadcast found, in case more than one was sent.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.jiohomedelivery.intent.action.PROCESS_RESPONSE".equals(sent.getAction())) broadcast = sent;
        }
        List<OrderDetailsModel> orders = (List<OrderDetailsModel>) broadcast.getBundleExtra("BundleExtras")
                .getSerializable("broadcast_extra_order_list");
        assertEquals("1001", orders.get(0).getOrderId());
        assertEquals("1002", orders.get(1).getOrderId());
        assertEquals(101, store.recorded.get("GetPendingOrders").get(0).get("BikerID").getAsInt());

        ShadowAlarmManager.ScheduledAlarm next = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // start is read before the poll, so this holds only when the alarm is set from that same
        // elapsed-realtime reading plus 30000 ms; the alarm restarts the service itself.
        assertEquals(start + 30000, next.triggerAtTime);
        assertEquals(GetPendingOrdersService.class.getName(),
                shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void sessionEndedOnTheServerLogsTheRiderOut() {
        onDuty();
        poll();
        waitFor(() -> shadowOf(notifications()).getNotification(2) != null);
        // Forgetting all sessions makes the server reject the rider's token on the next poll.
        store.sessions.clear();
        poll();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The stored auth token drops to "0", the same value the third test uses for a rider
        // without a token.
        assertEquals("0", WebxCommon.getInstance().getAuthTokenFromSharedPrefrences(app));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // LoginActivity shows the logout reason once it is built from the intent that was started.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        assertEquals("You were logged out/deactivated. Please try again or contact the administrator.", dialogMessage());
    }

    @Test
    public void pollsOnlyWhileItsConditionsHold() {
        onDuty();
        WebxCommon webxCommon = WebxCommon.getInstance();
        SharedPreferences prefs = webxCommon.getSharedPrefrences(app);
        String token = webxCommon.getAuthTokenFromSharedPrefrences(app);

        // Five polls follow, each with exactly one blocking condition: rider not present, token
        // "0", PULL allocation, PUSH with FCM enabled, and a web service call already in progress.
        // Each condition is undone before the next poll.
        webxCommon.setIsUserPresentFromSharedPrefrences(app, false);
        poll();
        webxCommon.setIsUserPresentFromSharedPrefrences(app, true);
        webxCommon.setAuthTokenToSharedPrefrences(app, "0");
        poll();
        webxCommon.setAuthTokenToSharedPrefrences(app, token);
        prefs.edit().putInt(Constant.Prefrences.SP_CONST_ORDER_ALLOCATION_TYPE, Constant.OrderAllocationConfig.ALLOCATION_PULL).commit();
        poll();
        prefs.edit().putInt(Constant.Prefrences.SP_CONST_ORDER_ALLOCATION_TYPE, Constant.OrderAllocationConfig.ALLOCATION_PUSH)
                .putBoolean(Constant.Prefrences.SP_CONST_IS_FCM_ENABLED, true).commit();
        poll();
        prefs.edit().putBoolean(Constant.Prefrences.SP_CONST_IS_FCM_ENABLED, false).commit();
        // This is a static flag, so it is reset at the next step; left true, it would block this
        // test's last poll and any later test.
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = true;
        poll();
        // After the blocked polls, an alarm is still scheduled for the next one.
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());

        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
        poll();
        waitFor(() -> shadowOf(notifications()).getNotification(1) != null);
        // One recorded request means that only the sixth poll reached the server.
        assertEquals(1, store.recorded.get("GetPendingOrders").size());
    }
}
