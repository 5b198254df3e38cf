/*
 * Checks the navigation drawer of MenuChangeActivity: the profile header, which labels it lists
 * for a rider's flags and duty state, and what each entry opens. The static helpers are shared
 * with other tests (DutyJobTest calls entries). entries reads row labels from the adapter, tap
 * clicks a row by its label, and shown returns the fragment now in the content frame. Rider flags
 * are changed in the store before logIn, because the list follows the answer the app gets at
 * login.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.fragment.AboutUsFragment;
import com.galsavik.homedelivery.fragment.ActivityLogFragment;
import com.galsavik.homedelivery.fragment.CompletedOrdersFragment;
import com.galsavik.homedelivery.fragment.DirectSellFragment;
import com.galsavik.homedelivery.fragment.GetUnallocatedOrdersFragment;
import com.galsavik.homedelivery.fragment.NotificationHomeFragment;
import com.galsavik.homedelivery.fragment.SettingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DrawerJobTest extends AppTest {

    /** The drawer rows as shown, the profile header (row 0) left out. */
    static List<String> entries(MenuChangeActivity menu) {
        ListView list = menu.findViewById(R.id.left_drawer);
        List<String> labels = new ArrayList<>();
        // Starting at 1 skips the header, so label index i - 1 is adapter row i.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            labels.add(text(list.getAdapter().getView(i, null, list), R.id.tvSlidingMenu));
        }
        return labels;
    }

    static void tap(MenuChangeActivity menu, String entry) {
        ListView list = menu.findViewById(R.id.left_drawer);
        // indexOf gives -1 for an unknown label, which would become row 0, the header. The
        // assertion below turns that into a failure naming the entry instead of clicking the
        // header.
        int row = entries(menu).indexOf(entry) + 1;
        assertTrue(entry + " not in the drawer", row > 0);
        list.performItemClick(null, row, 0);
        // Running the main looper's queued work lets the click's fragment change or started
        // activity land before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object shown(MenuChangeActivity menu) {
        // content_frame_child is the container the drawer screens go into, so this returns the
        // screen last opened.
        return menu.getSupportFragmentManager().findFragmentById(R.id.content_frame_child);
    }

    @Test
    public void drawerShowsTheRiderAndOpensEachScreen() {
        MenuChangeActivity menu = onDuty();
        ListView list = menu.findViewById(R.id.left_drawer);
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("PRM101", text(header, R.id.tvBikerPRMId));
        assertEquals("Ravi Kumar", text(header, R.id.tvBikerName));
        assertEquals("City Mart", text(header, R.id.tvMerchantName));
        assertEquals("Delivery Rider", text(header, R.id.tvJobRoleName));
        assertEquals("Rider User", text(header, R.id.tvUserType));
        assertEquals(Arrays.asList("TL Dashboard", "Pull Orders", "Assigned Orders", "Direct Sell", "Completed Orders",
                "Activity Logs", "Settings", "Call Customer Care", "About Us", "Logout"), entries(menu));

        lastFixAt(19.0761, 72.8778);
        // Each pair is a drawer label and the fragment class tapping it must show. The label
        // doubles as the assertion message, so a failure names the entry.
        Object[][] screens = {{"Pull Orders", GetUnallocatedOrdersFragment.class}, {"Assigned Orders", NotificationHomeFragment.class},
                {"Direct Sell", DirectSellFragment.class}, {"Completed Orders", CompletedOrdersFragment.class},
                {"Activity Logs", ActivityLogFragment.class}, {"Settings", SettingFragment.class}, {"About Us", AboutUsFragment.class}};
        for (Object[] screen : screens) {
            tap(menu, (String) screen[0]);
            assertEquals((String) screen[0], screen[1], shown(menu).getClass());
        }

        // TL Dashboard and Call Customer Care start other apps rather than swapping fragments, so
        // the started intent is checked instead of shown(menu).
        tap(menu, "TL Dashboard");
        Intent browser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://tl-dashboard.example/home", browser.getDataString());

        // The call waits for a yes on the confirmation; tvDiaDone is that yes.
        tap(menu, "Call Customer Care");
        assertEquals("Are you sure you want to call customer care?", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiaDone).performClick();
        Intent call = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:18001230000", call.getDataString());

        tap(menu, "Logout");
        // Only the question is checked; the rider is not logged out here.
        assertEquals("Are you sure you want to logout?", dialogMessage());
    }

    @Test
    public void menuIconOpensAndClosesTheDrawer() {
        MenuChangeActivity menu = logIn("rider1", "Rider@123");
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        View icon = menu.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_menu);
        icon.performClick();
        // Opening is animated, so the drawer's state is read only after slide has moved it to the
        // end.
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        icon.performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** The drawer slides frame by frame, as drawing moves it on a device. */
    private static void slide(DrawerLayout drawer) {
        // Ten steps of 100 ms give the animation one second. Each computeScroll continues the
        // drawer's settling as a draw pass would.
        for (int frame = 0; frame < 10; frame++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void backAsksToCloseTheAppOnTheOrderListAndLeavesSettingsForIt() {
        MenuChangeActivity menu = logIn("rider1", "Rider@123");
        // On the first screen after login, back only asks; it does not leave.
        menu.onBackPressed();
        assertEquals("Are you sure you want to close the app?", dialogMessage());

        tap(menu, "Settings");
        menu.onBackPressed();
        // From Settings, back starts a fresh MenuChangeActivity and finishes the current one
        // instead of returning to the earlier fragment.
        assertEquals(MenuChangeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void entriesFollowPresenceAllocationTypeAndTLFlag() {
        // With the TL flag off and the rider not yet on duty, only the five entries shown in every
        // state remain.
        store.rider(101).addProperty("IsTLWebEnabled", false);
        assertEquals(Arrays.asList("Activity Logs", "Settings", "Call Customer Care", "About Us", "Logout"),
                entries(logIn("rider1", "Rider@123")));

        // Allocation type 2, with the rider on duty, shows the order screens but leaves out Pull
        // Orders. TL Dashboard stays hidden because the flag set above is still in the store.
        store.rider(101).addProperty("OrderAllocationType", 2);
        assertEquals(Arrays.asList("Assigned Orders", "Direct Sell", "Completed Orders", "Activity Logs", "Settings",
                "Call Customer Care", "About Us", "Logout"), entries(onDuty()));

        // A forced logout resets only the token; the server's off-duty answer at the next login counts.
        store.rider(101).addProperty("IsUserPresent", false);
        assertEquals(Arrays.asList("Activity Logs", "Settings", "Call Customer Care", "About Us", "Logout"),
                entries(logIn("rider1", "Rider@123")));
    }

    @Test
    public void customerCareNumberZeroIsNotCalled() {
        // "0" counts as no number: after the yes, the app shows a message and starts no call.
        store.rider(101).addProperty("CustomerCareNumber", "0");
        MenuChangeActivity menu = logIn("rider1", "Rider@123");
        tap(menu, "Call Customer Care");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiaDone).performClick();
        assertEquals("Customer care no not available.", dialogMessage());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
