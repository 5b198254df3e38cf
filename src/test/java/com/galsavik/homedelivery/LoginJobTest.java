/*
 * Drives LoginActivity under Robolectric by filling the form and clicking submit. It then checks
 * the Authenticate request in the test store, what ends up in shared preferences and JHDDatabase,
 * and the alerts for a wrong clock, empty fields, missing location permissions and a wrong
 * password. Each call to submit builds a fresh activity, so a test can retry on the same screen or
 * start again. tapEye fakes a touch on the password field's right edge to toggle whether the
 * password is shown.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.galsavik.homedelivery.activity.LoginActivity;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.dbutils.JHDDatabase;
import com.galsavik.homedelivery.fragment.AboutUsFragment;
import com.galsavik.homedelivery.model.OCRReasonModel;
import com.galsavik.homedelivery.model.ODRReasonModel;
import com.galsavik.homedelivery.model.ORReasonModel;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 3: log in (LoginActivity). */
public class LoginJobTest extends AppTest {

    private LoginActivity submit(String user, String password) {
        // setup() runs the activity through create, start and resume, so its views are laid out
        // and clickable.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.etvUserName)).setText(user);
        ((TextView) login.findViewById(R.id.etvPassword)).setText(password);
        // The activity is returned so callers can read the alert or permission request the click
        // produced.
        login.findViewById(R.id.btnSubmit).performClick();
        return login;
    }

    @Test
    public void riderLogsInAndIsRemembered() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.etvUserName)).setText("rider1");
        ((TextView) login.findViewById(R.id.etvPassword)).setText("Rider@123");
        // Ticking Remember me before submitting is what makes the later LoginActivity prefill the
        // user name.
        login.findViewById(R.id.cbRememberMe).performClick();
        login.findViewById(R.id.btnSubmit).performClick();
        // Login finishes off the main thread, so the test waits until an activity has been
        // started.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MenuChangeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        JsonObject sent = store.recorded.get("Authenticate").get(0);
        assertEquals("rider1", sent.get("UserName").getAsString());
        // This is the same device id that the About Us screen shows in versionEyeAndInfoIcon.
        assertEquals("A1B2C3D4E5F60718", sent.get("DeviceID").getAsString());
        WebxCommon common = WebxCommon.getInstance();
        String token = common.getAuthTokenFromSharedPrefrences(app);
        // The store maps the token the app saved to rider 101, so the saved token is the one the
        // server issued.
        assertEquals(Integer.valueOf(101), store.sessions.get(token));
        assertEquals(101, common.getBikerIdFromSharedPrefrences(app));
        assertEquals("Ravi Kumar", common.getUserDisplayNameFromSharedPrefrences(app));
        assertEquals("https://zone1-prod.example/api/Delivery/", common.getZoneURLFromSharedPrefrences(app));
        // The reason lists and break slots fetched at login must be in the database; the counts
        // follow the store's rider data.
        JHDDatabase db = new JHDDatabase(app).open();
        assertEquals(2, db.getOCRReasonModelList().size());
        assertEquals(3, db.getODRReasonModelList().size());
        assertEquals(2, db.getOrderRejectReasonModelList().size());
        assertEquals(2, db.getBreakTimeSlotModelList().size());
        db.close();

        // A new activity, opened after the first has finished, reads the remembered user name.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("rider1", ((TextView) again.findViewById(R.id.etvUserName)).getText().toString());
    }

    @Test
    public void reasonFlagsAreKept() {
        // Adds one reject reason with both flags true, next to the store's other reasons.
        store.rider(101).add("ORReason", JsonParser.parseString("[{\"CodeID\": \"OR3\", \"CodeDesc\": \"Order damaged\", \"ProductTypeID\": \"1\","
                + " \"IsRescheduleRequired\": true, \"IsGeofencingRequired\": true}]"));
        logIn("rider1", "Rider@123");
        JHDDatabase db = new JHDDatabase(app).open();
        OCRReasonModel onCall = db.getOCRReasonModelList().get(0);
        // Code and flags are joined into one string so a single assertion covers all three fields.
        // The on-call reason OC2 keeps true and false, and the second on-door reason OD1 keeps
        // false and true.
        assertEquals("OC2 true false", onCall.getCodeId() + " " + onCall.isRescheduleRequired() + " " + onCall.isGeofencingRequired());
        ODRReasonModel onDoor = db.getODRReasonModelList().get(1);
        assertEquals("OD1 false true", onDoor.getCodeId() + " " + onDoor.isRescheduleRequired() + " " + onDoor.isGeofencingRequired());
        ORReasonModel reject = db.getOrderRejectReasonModelList().get(0);
        assertEquals("OR3 true true", reject.getCodeId() + " " + reject.isRescheduleRequired() + " " + reject.isGeofencingRequired());
        db.close();
    }

    @Test
    public void nothingIsSentUntilTheFormAndClockAreRight() {
        // AUTO_TIME 0 turns off network-provided time, which the app refuses before sending
        // anything.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        submit("rider1", "Rider@123");
        // Idling lets the queued dialog show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dateAlert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.login_activity_alert_msg_change_date_or_net_connection),
                shadowOf(dateAlert).getMessage().toString());

        // Automatic time is turned back on so the empty-field checks are reached.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        submit("", "Rider@123");
        assertEquals("Please enter user name", alertMessage());
        submit("rider1", "");
        assertEquals("Please enter password", alertMessage());
        // None of the three attempts reached the server.
        assertFalse(store.recorded.containsKey("Authenticate"));
    }

    @Test
    public void locationIsAskedForFineFirstThenBackgroundThenTheRiderLogsIn() {
        String fine = Manifest.permission.ACCESS_FINE_LOCATION, background = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
        // Both permissions start denied, so each click asks for the next missing one.
        shadowOf(app).denyPermissions(fine, background);
        LoginActivity login = submit("rider1", "Rider@123");
        // The first request holds only fine location.
        assertArrayEquals(new String[]{fine}, shadowOf(login).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(fine);
        // A second click, made once fine location has been granted, asks for background location
        // on its own.
        login.findViewById(R.id.btnSubmit).performClick();
        assertArrayEquals(new String[]{background}, shadowOf(login).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(background);
        login.findViewById(R.id.btnSubmit).performClick();
        waitFor(login::isFinishing); // logged in, on to the home screen
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // A wrong password must not log the rider in.
        LoginActivity login = submit("rider1", "Wrong@123");
        assertEquals("Invalid user name or password.", alertMessage());
        // The token stays "0", the value for no session, and the screen stays open.
        assertEquals("0", WebxCommon.getInstance().getAuthTokenFromSharedPrefrences(app));
        assertFalse(login.isFinishing());
    }

    @Test
    public void versionEyeAndInfoIcon() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The version label reads "V " followed by the app's version code.
        assertEquals("V 332", ((TextView) login.findViewById(R.id.version_tv)).getText().toString());

        EditText password = login.findViewById(R.id.etvPassword);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each tap toggles the field between masked and plain text, so two taps bring back the
        // mask.
        tapEye(password);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tapEye(password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        login.findViewById(R.id.ivInfo).performClick();
        // Idling lets the fragment transaction commit before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AboutUsFragment about = (AboutUsFragment) login.getSupportFragmentManager().findFragmentById(R.id.content_frame_child);
        assertEquals("Device ID : A1B2C3D4E5F60718",
                ((TextView) about.getView().findViewById(R.id.tvDeviceId)).getText().toString());
    }

    private static void tapEye(EditText field) {
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP two pixels inside the field's right edge is enough to toggle the mask,
        // as the two taps above show.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getRight() - 2, 5, 0);
        field.dispatchTouchEvent(up);
        // recycle() returns the event to MotionEvent's pool once it has been dispatched.
        up.recycle();
    }
}
