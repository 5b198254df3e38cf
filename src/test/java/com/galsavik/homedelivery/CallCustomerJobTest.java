/*
 * Drives the call button on an order row of the home list and checks what the app dials, sends and
 * shows. A tap on the call icon or the call area, confirmed in the Customer Call alert, starts an
 * ACTION_CALL intent. endCall then moves the shadow TelephonyManager off hook and back to idle,
 * and each test waits after that before reading the recorded requests. With the rider's IVR number
 * set the app dials that line and then asks GetCallPatchStatus; with it blank it dials the
 * customer and saves the result with UpdateCallPatch.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import com.galsavik.homedelivery.utils.Constant;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Job 11: calling the customer from an order row. */
public class CallCustomerJobTest extends OrderListTest {

    @Test
    public void customerIsCalledThroughTheIvr() {
        openHome(4);
        // Before any call, the label reads Call because the store holds no call status for the
        // order yet.
        assertEquals("Call", text(row("2001"), R.id.tvCall));
        row("2001").findViewById(R.id.imgCall).performClick();
        ok(alert("Customer Call"));
        // The IVR line is dialled here, not the customer's own number that the direct-call test
        // expects.
        Intent dial = dialled();
        assertEquals("tel:02240001234", dial.getDataString());
        assertEquals(2001, store.recorded.get("InitiateIVRCall").get(0).get("OrderID").getAsInt());

        endCall();
        // Both conditions are awaited together: the status request and the label change may each
        // land after endCall returns.
        waitFor(() -> store.recorded.containsKey("GetCallPatchStatus") && "Called".equals(text(row("2001"), R.id.tvCall)));
        assertEquals(View.GONE, row("2001").findViewById(R.id.imgRefresh).getVisibility());
        // The IVR path records no UpdateCallPatch; only the direct-call path saves the outcome
        // itself.
        assertNull(store.recorded.get("UpdateCallPatch"));
    }

    @Test
    public void directCallToTheCustomerIsSaved() {
        store.rider(101).addProperty("GenesysIVRNo", ""); // no IVR line: the server refuses InitiateIVRCall
        openHome(4);
        row("2001").findViewById(R.id.layout_call).performClick();
        ok(alert("Customer Call"));
        assertEquals("tel:9811100003", dialled().getDataString());

        endCall();
        // The app keeps FLAG_WEBSERVICE_CALL_IN_PROGRESS static and global; waiting for it to
        // clear means the save's reply was handled, so the checks below see its effect.
        waitFor(() -> store.recorded.containsKey("UpdateCallPatch") && !Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS);
        JsonObject saved = store.recorded.get("UpdateCallPatch").get(0);
        // The four fields are joined into one string so one assertion checks order 2001, lead
        // 52001, status 1 and rider 101 together.
        assertEquals("2001 52001 1 101", saved.get("OrderID") + " " + saved.get("LeadID") + " " + saved.get("CallPatchStatus") + " " + saved.get("BikerID"));
        // The store now holds status 1, and that stored value is what the row reads as Called.
        assertEquals(1, store.order("2001").get("CallPatchStatus").getAsInt());
        assertEquals("Called", text(row("2001"), R.id.tvCall));
        // A direct call asks the server for no status, since the app already knows the result it
        // saved.
        assertNull(store.recorded.get("GetCallPatchStatus"));
    }

    @Test
    public void directCallAfterAnIvrCallIsSavedForItsOrder() {
        openHome(4);
        row("2001").findViewById(R.id.imgCall).performClick();
        ok(alert("Customer Call"));
        assertEquals("tel:02240001234", dialled().getDataString());
        endCall();
        waitFor(() -> store.recorded.containsKey("GetCallPatchStatus") && !Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS);

        store.rider(101).addProperty("GenesysIVRNo", ""); // the IVR line is gone by the next call
        row("2002").findViewById(R.id.imgCall).performClick();
        ok(alert("Customer Call"));
        assertEquals("tel:9811100004", dialled().getDataString());
        endCall();
        // The save names order 2002, the row of the latest call, not 2001 from the earlier IVR
        // call.
        waitFor(() -> store.recorded.containsKey("UpdateCallPatch") && !Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS);
        assertEquals(2002, store.recorded.get("UpdateCallPatch").get(0).get("OrderID").getAsInt());
        // Still one status lookup: the second call took the direct path, so it added none.
        assertEquals(1, store.recorded.get("GetCallPatchStatus").size());
    }

    @Test
    public void refreshShowsTheCallStatusTheServerHolds() {
        openHome(4);
        row("2002").findViewById(R.id.imgRefresh).performClick();
        waitFor(() -> store.recorded.containsKey("GetCallPatchStatus") && !Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS);
        // The server still holds no status for 2002, so the refresh leaves the label at Call.
        assertEquals("Call", text(row("2002"), R.id.tvCall));

        store.order("2002").addProperty("CallPatchStatus", 1); // the IVR reached the customer meanwhile
        row("2002").findViewById(R.id.imgRefresh).performClick();
        waitFor(() -> store.recorded.get("GetCallPatchStatus").size() == 2 && "Called".equals(text(row("2002"), R.id.tvCall)));
        // Index 1 is the second lookup, the one made after the store changed.
        assertEquals(2002, store.recorded.get("GetCallPatchStatus").get(1).get("OrderID").getAsInt());
        // Refreshing one row leaves the other rows' labels alone.
        assertEquals("Call", text(row("2001"), R.id.tvCall));
    }

    @Test
    public void unreadableRepliesShowTheAlert() {
        openHome(4);
        errorPage("InitiateIVRCall");
        row("2001").findViewById(R.id.imgCall).performClick();
        ok(alert("Customer Call"));
        Dialog failed = alert("Alert");
        assertEquals("Something went wrong. Please try again later.", text(failed, R.id.tvDiaMsg));
        ok(failed);
        // After the failed IVR request no call is started at all.
        assertNull(shadowOf(menu).peekNextStartedActivity());

        errorPage("GetCallPatchStatus");
        row("2002").findViewById(R.id.imgRefresh).performClick();
        assertEquals("Something went wrong. Please try again later.", text(alert("Alert"), R.id.tvDiaMsg));
    }

    /**
     * Waits until the home activity has started an activity, then takes that intent off the queue
     * with getNextStartedActivity so later checks see only newer ones; ACTION_CALL means the
     * number is called directly, not shown in a dialler.
     */
    private Intent dialled() {
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent dial = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        return dial;
    }

    /** The dialled call connects and then ends. */
    private void endCall() {
        TelephonyManager phone = menu.getSystemService(TelephonyManager.class);
        // Off hook is set before idle so anything watching the call state sees the call connect
        // before it ends.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
    }
}
