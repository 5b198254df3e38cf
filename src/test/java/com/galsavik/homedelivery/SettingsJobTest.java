/*
 * Tests the Settings screen, reached from the drawer after logIn. Three spinners offer the refresh
 * interval, the real-time interval and the refresh distance, and each choice is written at once as
 * a bare number to the "SPREF_KEY_REFRESH_INTERVEL" preference file. Submit then starts
 * FusedLocationService and returns to the accepted order list. The second test seeds that file
 * before opening the screen and checks that the spinners come up on the stored values and leave
 * them unchanged.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;

import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.fragment.AcceptedOrderListFragment;
import com.galsavik.homedelivery.services.FusedLocationService;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SettingsJobTest extends AppTest {

    /**
     * Order is interval, real-time interval, distance; the tests index this array by position.
     */
    private static final int[] SPINNERS = {R.id.spSettingsRefreshInterval, R.id.spSettingsRefreshIntervalRealTime,
            R.id.spSettingsRefreshDistance};

    /**
     * Mode 0 is MODE_PRIVATE. This is the file the screen reads and writes.
     */
    private SharedPreferences settings() {
        return app.getSharedPreferences("SPREF_KEY_REFRESH_INTERVEL", 0);
    }

    /**
     * Turns each entry into a string so the whole list can be compared as one "[a, b, ...]" text.
     */
    private static List<String> options(Spinner spinner) {
        List<String> options = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            options.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return options;
    }

    /**
     * Logs in, then taps the drawer's Settings item; the returned menu activity hosts the settings
     * fragment.
     */
    private MenuChangeActivity openSettings() {
        MenuChangeActivity menu = logIn("rider1", "Rider@123");
        DrawerJobTest.tap(menu, "Settings");
        return menu;
    }

    @Test
    public void choicesAreSavedAndSubmitStartsTracking() {
        MenuChangeActivity menu = openSettings();
        Spinner interval = menu.findViewById(SPINNERS[0]), realTime = menu.findViewById(SPINNERS[1]), distance = menu.findViewById(SPINNERS[2]);
        assertEquals("[10 min, 20 min, 30 min, 40 min]", options(interval).toString());
        assertEquals("[2 min, 4 min, 6 min, 8 min]", options(realTime).toString());
        assertEquals("[10 meter, 20 meter, 30 meter, 40 meter]", options(distance).toString());

        // Positions are zero-based: interval index 2 is "30 min" and is saved as "30", real-time
        // index 2 is "6 min" and is saved as "6", and distance index 1 is "20 meter" and is saved
        // as "20".
        choose(interval, 2);
        choose(realTime, 2);
        choose(distance, 1);
        assertEquals("30", settings().getString("REF_KEY_REFRESH_INTERVEL_LAT_LONG", null));
        assertEquals("6", settings().getString("REF_KEY_REFRESH_INTERVEL_REAL_TIME_LAT_LONG", null));
        assertEquals("20", settings().getString("REF_KEY_REFRESH_LAT_LONG_DISTANCE", null));

        while (shadowOf(app).getNextStartedService() != null) ;
        // The loop above drained the services started earlier, such as at login, so the next
        // service read is the one Submit starts.
        menu.findViewById(R.id.btFragSettingSubmit).performClick();
        // Runs the work the click posted to the main thread before the started service and shown
        // fragment are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FusedLocationService.class.getName(), service.getComponent().getClassName());
        assertTrue(DrawerJobTest.shown(menu) instanceof AcceptedOrderListFragment);
    }

    @Test
    public void storedValuesAreShownAgain() {
        // commit() writes synchronously, so the values are in place before the screen reads them.
        settings().edit().putString("REF_KEY_REFRESH_INTERVEL_LAT_LONG", "40")
                .putString("REF_KEY_REFRESH_INTERVEL_REAL_TIME_LAT_LONG", "4")
                .putString("REF_KEY_REFRESH_LAT_LONG_DISTANCE", "30").commit();
        MenuChangeActivity menu = openSettings();
        // The stored "40" is shown as the matching "40 min" entry.
        assertEquals("40 min", ((Spinner) menu.findViewById(SPINNERS[0])).getSelectedItem());
        assertEquals("4 min", ((Spinner) menu.findViewById(SPINNERS[1])).getSelectedItem());
        assertEquals("30 meter", ((Spinner) menu.findViewById(SPINNERS[2])).getSelectedItem());
        // Opening the screen and selecting the stored entries leaves the saved numbers as they
        // were.
        assertEquals("40", settings().getString("REF_KEY_REFRESH_INTERVEL_LAT_LONG", null));
        assertEquals("4", settings().getString("REF_KEY_REFRESH_INTERVEL_REAL_TIME_LAT_LONG", null));
        assertEquals("30", settings().getString("REF_KEY_REFRESH_LAT_LONG_DISTANCE", null));
    }
}
