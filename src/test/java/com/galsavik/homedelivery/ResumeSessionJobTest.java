/*
 * Tests that SplashActivity, started with a stored auth token and biker id, checks the session
 * with IsValidSession and acts on the answer. A valid session saves the zone URL, customer care
 * number and feature flags from the response and opens MenuChangeActivity. An expired token
 * cancels queued JHDWorker work and shows the server's message, and the splash stays open. A
 * password-reset session shows an alert whose Done button opens the menu on the change-password
 * screen. Each test goes through launchWith, which writes the token and biker id before the
 * activity is built.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.activity.SplashActivity;
import com.galsavik.homedelivery.services.JHDWorker;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** Job 2: resume a session (SplashActivity with a stored token runs IsValidSession). */
public class ResumeSessionJobTest extends AppTest {

    /**
     * Stores the token and biker id through WebxCommon, then builds SplashActivity and drives it
     * through setup() (create, start, resume). The test's outcome is chosen by which token it
     * passes.
     */
    private SplashActivity launchWith(String token, int bikerId) {
        WebxCommon.getInstance().setAuthTokenToSharedPrefrences(app, token);
        WebxCommon.getInstance().setBikerIdFromSharedPrefrences(app, bikerId);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void validSessionStoresTheZoneAndOpensTheMenu() {
        SplashActivity splash = launchWith("SEEDSESSION101AAAAAAAAAAAAAAAAAA", 101);
        // The check can finish after setup returns, so this waits until a started activity is
        // queued; peek leaves the intent in place for the next line to take.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MenuChangeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The first IsValidSession body the test store recorded must carry the biker id passed to
        // launchWith and the device id.
        JsonObject sent = store.recorded.get("IsValidSession").get(0);
        assertEquals(101, sent.get("BikerID").getAsInt());
        assertEquals("a1b2c3d4e5f60718", sent.get("DeviceID").getAsString());
        // The zone URL is read straight from the raw preferences by key rather than through a
        // getter.
        SharedPreferences prefs = WebxCommon.getInstance().getSharedPrefrences(app);
        assertEquals("https://zone1-prod.example/api/Delivery/", prefs.getString("zone_url", null));
        assertEquals("18001230000", WebxCommon.getInstance().getCustomerCareNoFromSharedPrefrences(app));
        assertEquals("https://tl-dashboard.example/home", WebxCommon.getInstance().getTLWebURLFromSharedPreferences(app));
        assertTrue(WebxCommon.getInstance().isIsTLWebEnabledFromSharedPrefrences(app));
        assertTrue(WebxCommon.getInstance().isBreakAllowedToSharedPrefrences(app));
        assertFalse(WebxCommon.getInstance().isIsPasswordResetFromSharedPrefrences(app));
    }

    @Test
    public void invalidSessionCancelsWorkAndShowsTheServersMessage() throws Exception {
        // The one-hour delay keeps the work ENQUEUED while the splash runs, so a later CANCELLED
        // state can only come from the invalid session.
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(JHDWorker.class).setInitialDelay(1, TimeUnit.HOURS).build();
        // Blocking on the enqueue result makes sure the work exists before the activity is
        // launched.
        WorkManager.getInstance(app).enqueue(work).getResult().get();
        SplashActivity splash = launchWith("EXPIREDSESSION0000000000000000AA", 101);
        assertEquals("Your session has ended. Please log in again.", alertMessage());
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(app).getWorkInfoById(work.getId()).get().getState());
        // On an invalid session the splash stays open under the alert instead of finishing.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void passwordResetAsksForANewPassword() {
        // Registers this token for biker 102 with the test store before launch; the session answer
        // is expected to carry the password-reset flag that is then found saved.
        store.sessions.put("SEEDSESSION102BBBBBBBBBBBBBBBBBB", 102);
        SplashActivity splash = launchWith("SEEDSESSION102BBBBBBBBBBBBBBBBBB", 102);
        assertEquals("Your password was reset. Please set a new password.", alertMessage());
        assertTrue(WebxCommon.getInstance().isIsPasswordResetFromSharedPrefrences(app));
        // The next activity is only started once the alert's Done button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiaDone).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuChangeActivity.class.getName(), next.getComponent().getClassName());
        // The extra tells MenuChangeActivity which screen to open.
        assertEquals("ChangePasswordFragment", next.getStringExtra("extra_activity_from"));
        assertTrue(splash.isFinishing());
    }
}
