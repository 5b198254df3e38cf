/*
 * Checks that SendLog, once set up, shows a "Report Issue" alert whose message keeps its trailing
 * space, and that pressing the alert's Done button finishes the screen.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galsavik.homedelivery.activity.SendLog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SendLogJobTest extends AppTest {

    @Test
    public void showsTheReportIssueAlert() {
        SendLog screen = Robolectric.buildActivity(SendLog.class).setup().get();
        assertEquals("App is not responding. ", dialogMessage());
        assertEquals("Report Issue", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDiaTitle)).getText().toString());
        // The screen is only checked as finishing after this click, so closing it goes through the
        // alert.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiaDone).performClick();
        assertTrue(screen.isFinishing());
    }
}
