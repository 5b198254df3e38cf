/*
 * Covers the change-password flow that follows a login with a reset password. promptedScreen logs
 * in as rider2, accepts the prompt and builds MenuChangeActivity from the intent the login screen
 * started, so each test begins on the change-password form. change fills the three fields and
 * presses the button. One test checks the request, the stored password, the cleared token and the
 * return to login; the other walks the local field checks, which send nothing, and then the
 * server's refusal of a wrong old password.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galsavik.homedelivery.activity.LoginActivity;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: change password (the prompt after login, ChangePasswordFragment, ChangePasswordAsyncTask). */
public class ChangePasswordJobTest extends AppTest {

    /** rider2's password was reset: logging in asks for a new one, and OK opens the change-password screen. */
    private MenuChangeActivity promptedScreen() {
        // setup runs the activity through create, start and resume so its views exist before they
        // are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.etvUserName)).setText("rider2");
        ((TextView) login.findViewById(R.id.etvPassword)).setText("Reset@123");
        login.findViewById(R.id.btnSubmit).performClick();
        // The prompt comes from the server's reply to the login, not from a check on the typed
        // fields.
        assertEquals("Your password was reset. Please set a new password.", alertMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiaDone).performClick();
        // The intent the login screen started is reused to build the next screen, so the extras it
        // carries reach MenuChangeActivity as they would in the app.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertTrue(login.isFinishing());
        return Robolectric.buildActivity(MenuChangeActivity.class, next).setup().get();
    }

    private static void change(MenuChangeActivity menu, String old, String fresh, String confirm) {
        ((TextView) menu.findViewById(R.id.etvOLdPassword)).setText(old);
        ((TextView) menu.findViewById(R.id.etvNewPassword)).setText(fresh);
        ((TextView) menu.findViewById(R.id.etvConfirmPassword)).setText(confirm);
        // Each call overwrites all three fields, so one screen can run several attempts in a row.
        menu.findViewById(R.id.btnChangePassword).performClick();
    }

    @Test
    public void riderSetsANewPasswordAndLogsInAgain() {
        MenuChangeActivity menu = promptedScreen();
        change(menu, "Reset@123", "Fresh@456", "Fresh@456");
        assertEquals("Your password has been changed. Kindly re-login.", alertMessage());
        JsonObject sent = store.recorded.get("ChangePassword").get(0);
        // Logging in as rider2 gives rider 102 in the store, and that id is what the request
        // carries.
        assertEquals(102, sent.get("BikerID").getAsInt());
        assertEquals("Fresh@456", sent.get("NewPassword").getAsString());
        // The store applied the change, so a later login must use the new password.
        assertEquals("Fresh@456", store.rider(102).get("Password").getAsString());

        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiaDone).performClick();
        // After Ok the saved auth token is reset to "0" before the rider is sent back to log in.
        assertEquals("0", WebxCommon.getInstance().getAuthTokenFromSharedPrefrences(app));
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void fieldChecksAndTheServersRefusal() {
        MenuChangeActivity menu = promptedScreen();
        // Each attempt leaves the other fields valid, so exactly one check fails and its message
        // can be asserted.
        change(menu, "", "Fresh@456", "Fresh@456");
        assertEquals("Old password cannot be blank", alertMessage());
        change(menu, "Reset@123", "", "Fresh@456");
        assertEquals("New password cannot be blank", alertMessage());
        change(menu, "Reset@123", "Fresh@456", "");
        assertEquals("Confirm password cannot be blank", alertMessage());
        change(menu, "Reset@123", "Fresh@456", "Fresh@789");
        assertEquals("New password and confirm password doesn't match", alertMessage());
        // reset@123 differs from Reset@123 only in letter case and is still refused, so the
        // old-versus-new comparison ignores case.
        change(menu, "Reset@123", "reset@123", "reset@123");
        assertEquals("New password and Old password cannot be same", alertMessage());
        // None of the local checks reached the server.
        assertFalse(store.recorded.containsKey("ChangePassword"));

        change(menu, "Wrong@123", "Fresh@456", "Fresh@456");
        // Only this attempt passes the local checks; the refusal comes back from the server, and
        // the screen stays open for another try.
        assertEquals("The old password is wrong.", alertMessage());
        assertFalse(menu.isFinishing());
    }
}
