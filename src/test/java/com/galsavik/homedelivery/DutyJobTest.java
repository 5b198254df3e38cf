/*
 * Covers the duty switch in MenuChangeActivity: punching in, taking a break and punching out. Each
 * step is sent as a MarkAttendance request whose body the store records in order. Every tap on
 * toggleButtonDuty opens a titled confirmation chosen by the rider's state and position. ok
 * confirms it, and message waits for the app's reply alert. Positions are set before tapping
 * because the range shown follows the last known location, and present reads the presence flag the
 * app keeps in shared preferences.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.uicustom.CommonDialogue;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

public class DutyJobTest extends AppTest {

    @Before
    public void atTheHotspot() {
        lastFixAt(19.0770, 72.8777);
    }

    private static String title() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDiaTitle)).getText().toString();
    }

    private static void ok() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiaDone).performClick();
    }

    private boolean present() {
        return WebxCommon.getInstance().isUserPresentFromSharedPrefrences(app);
    }

    /** The message of the app's next alert, once the progress dialog of a call is gone. */
    private static String message() {
        // While a call runs, the latest dialog is a progress dialog; only a showing CommonDialogue
        // holds the reply text.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialogue && ShadowDialog.getLatestDialog().isShowing());
        return dialogMessage();
    }

    @Test
    public void punchInTakeABreakAndPunchOut() {
        MenuChangeActivity menu = logIn("rider1", "Rider@123");
        // Off duty, the switch opens the On-Duty confirmation; nothing is sent until ok.
        menu.toggleButtonDuty.performClick();
        assertEquals("On-Duty", title());
        assertTrue(message().startsWith("PUNCH-IN (Range : 111m)"));
        ok();
        assertEquals("Attendance is marked successfully. You will be assigned new orders shortly. ", message());
        JsonObject in = store.recorded.get("MarkAttendance").get(0);
        assertEquals(1, in.get("AttendanceType").getAsInt());
        // 19.0770 is sent in its shortest decimal form, "19.077".
        assertEquals("19.077", in.get("UserLatitude").getAsString());
        // A punch-in carries only the punch-in date; the punch-out below carries only its own.
        assertTrue(in.has("PunchInDate") && !in.has("PunchOutDate"));
        assertTrue(store.rider(101).get("IsUserPresent").getAsBoolean());
        assertTrue(present());
        ok();
        assertTrue(menu.toggleButtonDuty.isChecked());
        // Going on duty adds the order entries to the drawer.
        assertTrue(DrawerJobTest.entries(menu).contains("Assigned Orders"));

        // On duty, the same switch offers a break first.
        menu.toggleButtonDuty.performClick();
        assertEquals("Take Break", title());
        Dialog breakDialog = ShadowDialog.getLatestDialog();
        // Spinner position 1 is sent as BreakType "30".
        choose((Spinner) breakDialog.findViewById(R.id.spinBreakTimeSlot), 1);
        breakDialog.findViewById(R.id.btnTakeBreak).performClick();
        assertEquals("Break-Time approved. ", message());
        JsonObject breakIn = store.recorded.get("MarkAttendance").get(1);
        assertEquals(3, breakIn.get("AttendanceType").getAsInt());
        assertEquals("30", breakIn.get("BreakType").getAsString());
        // After the break the break flag in shared preferences is cleared, while presence stays
        // set.
        assertFalse(WebxCommon.getInstance().isBreakAllowedToSharedPrefrences(app));
        assertTrue(present());
        ok();

        // With the break taken, the switch now offers going off duty.
        menu.toggleButtonDuty.performClick();
        assertEquals("Go Off-Duty", title());
        ok();
        assertEquals("Attendance marked out successfully. You will not receive orders. ", message());
        JsonObject out = store.recorded.get("MarkAttendance").get(2);
        assertEquals(2, out.get("AttendanceType").getAsInt());
        assertTrue(out.has("PunchOutDate") && !out.has("PunchInDate"));
        assertFalse(present());
    }

    @Test
    public void leavingTheHomeScreenEndsItsLocationUpdates() {
        MenuChangeActivity menu = logIn("rider1", "Rider@123");
        menu.toggleButtonDuty.performClick();
        assertEquals("On-Duty", title());
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        // Tapping the switch has started location updates by the time the confirmation shows, and
        // cancelling leaves them running until the screen changes.
        assertFalse(locations.getLocationUpdateListeners().isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiaCancel).performClick();

        openDrawerEntry(menu, R.string.activity_logs);
        // The drawer change lands only when the looper runs, and only then are the listeners gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void anUnreadableReplyLeavesTheRiderOffDuty() {
        MenuChangeActivity menu = logIn("rider1", "Rider@123");
        // With MarkAttendance answered by errorPage, the switch must end unchecked and presence
        // must stay false.
        errorPage("MarkAttendance");
        menu.toggleButtonDuty.performClick();
        ok();
        assertEquals("Something went wrong. Please try again later.", message());
        assertFalse(menu.toggleButtonDuty.isChecked());
        assertFalse(present());
    }

    @Test
    public void dutySwitchWorksAfterTheScreenIsRecreated() {
        // The activity is built from the logged-in intent, so the recreated copy starts with the
        // same session. recreate replaces the instance, and the new one's switch must still open
        // the dialog.
        ActivityController<MenuChangeActivity> home = Robolectric.buildActivity(MenuChangeActivity.class,
                logIn("rider1", "Rider@123").getIntent()).setup();
        MenuChangeActivity menu = home.recreate().get();
        menu.toggleButtonDuty.performClick();
        assertEquals("On-Duty", title());
    }

    @Test
    public void refusedAttendanceLeavesTheRiderOffDuty() {
        MenuChangeActivity menu = logIn("rider1", "Rider@123");
        // 0.01 degree north of the first position, about 1111m, is out of range. The switch drops
        // back unchecked without a confirmation step.
        lastFixAt(19.0860, 72.8777);
        menu.toggleButtonDuty.performClick();
        assertEquals("Out of Range", title());
        assertTrue(message().startsWith("Out of range : 1111m"));
        assertFalse(menu.toggleButtonDuty.isChecked());

        lastFixAt(19.0760, 72.8777);
        // The store already marks the rider present, so the server refuses the punch-in, and both
        // the switch and local presence stay off.
        store.rider(101).addProperty("IsUserPresent", true);
        menu.toggleButtonDuty.performClick();
        ok();
        assertEquals("You are already on duty.", message());
        assertFalse(menu.toggleButtonDuty.isChecked());
        assertFalse(present());

        // With mock locations allowed, the app refuses before sending. The single MarkAttendance
        // recorded is the refused punch-in above, so neither the out-of-range attempt nor the mock
        // attempt reached the store.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        menu.toggleButtonDuty.performClick();
        assertEquals("Mock locations are allowed on this device. Please turn them off in the developer options to continue.", message());
        assertEquals(1, store.recorded.get("MarkAttendance").size());
    }
}
