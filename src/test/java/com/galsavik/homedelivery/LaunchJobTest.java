/*
 * Runs SplashActivity through its first-launch paths: permissions denied up front, the rider's
 * answers to the permission request, and an offline start with a stored session. The tests feed in
 * permission answers by calling onRequestPermissionsResult with the request the allow button made.
 * nextActivity idles the main looper before reading the started activity, so launches that were
 * posted are seen.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.galsavik.homedelivery.activity.LoginActivity;
import com.galsavik.homedelivery.activity.SplashActivity;
import com.galsavik.homedelivery.utils.AppConfig;
import com.galsavik.homedelivery.utils.WebxCommon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Job 1: launch and permissions (SplashActivity). */
public class LaunchJobTest extends AppTest {

    @Test
    public void firstLaunchAsksForPermissionsThenOpensLogin() {
        // With every app permission denied, the splash must hold on its explanation instead of
        // moving on.
        shadowOf(app).denyPermissions(AppConfig.AppPermissions.APP_PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.allow_Button).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.locationPermission).getVisibility());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        splash.findViewById(R.id.allow_Button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(AppConfig.AppPermissions.APP_PERMISSIONS, request.requestedPermissions);
        // the rider allows them all
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array holds zeros, and 0 is PERMISSION_GRANTED, so this answers yes to every
        // permission.
        int[] granted = new int[request.requestedPermissions.length];
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Login starts once all results are granted, and the splash finishes so that back does not
        // return to it.
        assertEquals(LoginActivity.class.getName(), nextActivity(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The privacy link still works from the same splash after it has started Login.
        splash.findViewById(R.id.privacysplash).performClick();
        Intent browser = nextActivity(splash);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://delivery-app.example/privacy_policy.html", browser.getDataString());
    }

    @Test
    public void deniedPermissionShowsTheAlert() {
        shadowOf(app).denyPermissions(AppConfig.AppPermissions.APP_PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.allow_Button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        // Only the first entry is denied and the rest stay 0, granted; one refusal is enough for
        // the alert.
        denied[0] = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals("You have not accepted few permissions. Kindly accepts all permissions before using application", alertMessage());
        assertFalse(splash.isFinishing());

        // asked again, the rider allows the first permission but not the camera
        ShadowDialog.getLatestDialog().dismiss();
        denied[0] = PackageManager.PERMISSION_GRANTED;
        // The array is reused. The first entry goes back to granted, and the camera's slot, found
        // by its place in the requested list, is denied.
        denied[Arrays.asList(request.requestedPermissions).indexOf(Manifest.permission.CAMERA)] = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals("You have not accepted few permissions. Kindly accepts all permissions before using application", alertMessage());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void offlineWithASessionShowsTheConnectionAlert() {
        // A stored token sends the splash down the resume-session path, which needs the network.
        WebxCommon.getInstance().setAuthTokenToSharedPrefrences(app, "SEEDSESSION101AAAAAAAAAAAAAAAAAA");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Please check your internet connection and try again.", alertMessage());
        // The connection check comes first: no IsValidSession request is recorded and no screen is
        // started.
        assertFalse(store.recorded.containsKey("IsValidSession"));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    private static Intent nextActivity(SplashActivity splash) {
        // Activity starts may be posted to the main looper, so it is drained before reading.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(splash).getNextStartedActivity();
    }
}
