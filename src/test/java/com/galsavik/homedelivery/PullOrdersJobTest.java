/*
 * Opens the pull-orders screen from the drawer of an on-duty rider, with a GPS fix near the stub
 * merchant. It checks the listed unallocated orders and their map markers, accepting one, a
 * merchant choice that survives a restart, and the date and colour filters. It also checks the
 * paths where a missing fix, missing permission or failed merchant list keeps the rider out.
 * openPullOrders places the fix before the drawer tap and waits for the adapter; restarted follows
 * the intent that a finishing MenuChangeActivity started; orderIds reads order numbers by
 * rendering each adapter position. After an accept the activity restarts, so the checks that
 * follow use the new fragment.
 */
package com.galsavik.homedelivery;

import static com.galsavik.homedelivery.PendingOrdersJobTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.fragment.GetUnallocatedOrdersFragment;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapProbe;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Job 17: pulling unallocated orders near the rider or of a chosen merchant. */
public class PullOrdersJobTest extends AppTest {

    @Test
    public void listsTheNearestOrdersShowsThemOnTheMapAndAcceptsOne() {
        MenuChangeActivity menu = onDuty();
        GetUnallocatedOrdersFragment screen = openPullOrders(menu, true);
        // The fix placed by openPullOrders goes out as the user latitude string "19.06", and no
        // MerchantID is sent while the screen is in nearest mode.
        assertEquals("19.06", last("GetUnallocatedOrders").get("UserLatitude").getAsString());
        assertNull(last("GetUnallocatedOrders").get("MerchantID"));
        // Three orders are expected in this order, with the first row 0.2 km away.
        assertEquals(List.of("3001", "3003", "3002"), orderIds(screen));
        assertEquals("0.2 km", text(row(screen.lvOrderList, 0), R.id.tvDistanceValue));

        screen.getView().findViewById(R.id.map_button).performClick();
        // MapProbe reaches the GoogleMap behind the map view so its markers can be read and
        // tapped.
        GoogleMap map = MapProbe.map(screen.getView().findViewById(R.id.mapView));
        List<String> titles = new ArrayList<>();
        for (Marker marker : MapProbe.markers(map)) {
            titles.add(marker.getTitle());
        }
        // Marker titles read as order number, product type in brackets, then customer name; the
        // third marker is 3002, matching the third list row.
        assertEquals("3002 (Groceries) - Sara Khan", titles.get(2));
        // a tap on a marker's window shows that order alone in the list
        MapProbe.tapInfoWindow(map, MapProbe.markers(map).get(2));
        // Tapping the info window narrows the list to that order and hides the map layout.
        waitFor(() -> screen.lvOrderList.getAdapter().getCount() == 1);
        assertEquals(List.of("3002"), orderIds(screen));
        assertEquals(View.GONE, screen.getView().findViewById(R.id.map_layout).getVisibility());

        row(screen.lvOrderList, 0).findViewById(R.id.btn_accept_order).performClick();
        dialogWith(R.id.tvDiaTitle, "Order Accept").findViewById(R.id.tvDiaDone).performClick();
        dialogWith(R.id.tvDiaMsg, "Order 3002 accepted.").findViewById(R.id.tvDiaDone).performClick();
        JsonObject accept = last("UpdateOrderStatus");
        assertEquals(101, accept.get("OrderStatusUpdateID").getAsInt());
        // A pulled order is sent with intimation type PULL, and the store then assigns it to rider
        // 101.
        assertEquals("PULL", accept.get("OrderIntimationType").getAsString());
        assertEquals(101, store.order("3002").get("BikerID").getAsInt());
        // MenuChangeActivity starts again on the pull orders, which no longer hold 3002
        GetUnallocatedOrdersFragment reopened = restarted(menu);
        // The restarted fragment's adapter is waited for before its list is read; 3002 no longer
        // appears.
        waitFor(() -> reopened.getUnallocatedOrdersListAdapter != null);
        assertEquals(List.of("3001", "3003"), orderIds(reopened));
    }

    @Test
    public void keepsTheChosenMerchantAcrossTheRestartUntilSwitchedBackToNearest() {
        MenuChangeActivity menu = onDuty();
        GetUnallocatedOrdersFragment screen = openPullOrders(menu, true);
        WebxCommon prefs = WebxCommon.getInstance();

        // The toggle opens the merchant chooser, and performItemClick at position 1 picks the
        // second merchant, which is stored as id "2" together with its name.
        screen.getView().findViewById(R.id.toggleButton).performClick();
        ListView merchants = dialogWith(R.id.tvDiaTitle, "Select merchant").findViewById(R.id.list_view);
        merchants.performItemClick(null, 1, 1);
        // A second order request, made after the merchant is chosen, returns that merchant's
        // single order.
        waitFor(() -> store.recorded.get("GetUnallocatedOrders").size() == 2 && orderIds(screen).size() == 1);
        assertEquals("2", prefs.getSelectedMerchantIdFromSharedPrefrences(menu));
        assertEquals("Green Grocers", prefs.getSelectedMerchantNameFromSharedPrefrences(menu));
        assertEquals("2", last("GetUnallocatedOrders").get("MerchantID").getAsString());
        assertEquals(List.of("3002"), orderIds(screen));

        row(screen.lvOrderList, 0).findViewById(R.id.btn_accept_order).performClick();
        dialogWith(R.id.tvDiaTitle, "Order Accept").findViewById(R.id.tvDiaDone).performClick();
        dialogWith(R.id.tvDiaMsg, "Order 3002 accepted.").findViewById(R.id.tvDiaDone).performClick();
        // After 3002 is accepted the merchant has no orders left, so the restarted screen makes a
        // third request with the remembered MerchantID and shows the empty-list message.
        GetUnallocatedOrdersFragment reopened = restarted(menu);
        waitFor(() -> store.recorded.get("GetUnallocatedOrders").size() == 3
                && reopened.getView().findViewById(R.id.tvNoPendingOrder).getVisibility() == View.VISIBLE);
        assertEquals("2", last("GetUnallocatedOrders").get("MerchantID").getAsString());
        // The chosen merchant's name stays on the label after the restart.
        assertEquals("Green Grocers", text(reopened.getView(), R.id.merchantName_tv));

        // A second toggle switches back to nearest: the fourth request drops MerchantID, the
        // stored id becomes "0", the label returns to "Merchant", and the two remaining orders
        // show.
        reopened.getView().findViewById(R.id.toggleButton).performClick();
        waitFor(() -> store.recorded.get("GetUnallocatedOrders").size() == 4 && orderIds(reopened).size() == 2);
        assertEquals("0", prefs.getSelectedMerchantIdFromSharedPrefrences(menu));
        assertNull(last("GetUnallocatedOrders").get("MerchantID"));
        assertEquals("Merchant", text(reopened.getView(), R.id.merchantName_tv));
    }

    @Test
    public void filtersTheOrdersByDateAndColour() {
        GetUnallocatedOrdersFragment screen = openPullOrders(onDuty(), true);
        Spinner type = screen.getView().findViewById(R.id.spinOrderFilter);
        // Filter type position 6 shows the date spinner, and each of its labels carries the count
        // of orders in that date bucket: three in all, one in each bucket.
        choose(type, 6);
        Spinner dates = screen.getView().findViewById(R.id.SpinnerDateFilter);
        assertEquals(View.VISIBLE, dates.getVisibility());
        List<Object> labels = new ArrayList<>();
        for (int i = 0; i < dates.getCount(); i++) {
            labels.add(dates.getItemAtPosition(i));
        }
        assertEquals(List.of("All (3)", "Past (1)", "Today (1)", "Future (1)"), labels);
        // Past holds 3003, Future holds 3002, and All brings back all three orders.
        choose(dates, 1);
        assertEquals(List.of("3003"), orderIds(screen));
        choose(dates, 3);
        assertEquals(List.of("3002"), orderIds(screen));
        choose(dates, 0);
        assertEquals(3, orderIds(screen).size());

        // Type position 5 leaves only 3001; colour position 2 then shows 3002.
        choose(type, 5);
        assertEquals(List.of("3001"), orderIds(screen));
        choose((Spinner) screen.getView().findViewById(R.id.SpinnerColorFilter), 2);
        assertEquals(List.of("3002"), orderIds(screen));
    }

    @Test
    public void anUnreadableMerchantListShowsTheAlert() {
        GetUnallocatedOrdersFragment screen = openPullOrders(onDuty(), true);
        // The error page is set after the screen has loaded, so only the merchant list request
        // fails.
        errorPage("GetMerchantList");
        screen.getView().findViewById(R.id.toggleButton).performClick();
        assertEquals("Something went wrong. Please try again later.", alertMessage());
    }

    @Test
    public void withoutALocationFixTellsTheRiderAndStaysHome() {
        MenuChangeActivity menu = onDuty();
        // Without a fix, openPullOrders returns null straight after the drawer tap; the previous
        // fragment stays and no order request is made.
        openPullOrders(menu, false);
        dialogWith(R.id.tvDiaMsg, "Location not found. Please try again in Open area.");
        assertFalse(menu.getSupportFragmentManager().findFragmentById(R.id.content_frame_child) instanceof GetUnallocatedOrdersFragment);
        assertNull(store.recorded.get("GetUnallocatedOrders"));
    }

    @Test
    public void withoutLocationPermissionAsksNoProviderAndStaysHome() {
        MenuChangeActivity menu = onDuty();
        LocationManager locations = app.getSystemService(LocationManager.class);
        // With GPS off, network on and both location permissions denied, the activity registers
        // itself for no location updates and the screen does not open.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        openDrawerEntry(menu, R.string.pull_orders);
        assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(menu));
        assertFalse(menu.getSupportFragmentManager().findFragmentById(R.id.content_frame_child) instanceof GetUnallocatedOrdersFragment);
    }

    @Test
    public void locationUpdatesOfPullOrdersEndWithTheScreen() {
        // A separate controller built from the on-duty intent lets the test drive this activity
        // through pause, stop and destroy.
        ActivityController<MenuChangeActivity> home = Robolectric.buildActivity(MenuChangeActivity.class, onDuty().getIntent()).setup();
        openPullOrders(home.get(), true);
        LocationManager locations = app.getSystemService(LocationManager.class);
        assertTrue(shadowOf(locations).getLocationUpdateListeners().contains(home.get()));
        // Tearing the activity down has to remove it as a location listener.
        home.pause().stop().destroy();
        assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(home.get()));
    }

    /** Taps Pull Orders in the drawer, with or without a GPS fix near City Mart, and waits for the list. */
    private GetUnallocatedOrdersFragment openPullOrders(MenuChangeActivity menu, boolean withFix) {
        // Without a fix the screen never opens, as withoutALocationFixTellsTheRiderAndStaysHome
        // shows, so there is nothing to wait for and null is returned.
        if (withFix) {
            lastFixAt(19.0600, 72.8360);
        }
        openDrawerEntry(menu, R.string.pull_orders);
        if (!withFix) {
            return null;
        }
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content_frame_child) instanceof GetUnallocatedOrdersFragment);
        GetUnallocatedOrdersFragment screen = (GetUnallocatedOrdersFragment) menu.getSupportFragmentManager().findFragmentById(R.id.content_frame_child);
        waitFor(() -> screen.getUnallocatedOrdersListAdapter != null);
        return screen;
    }

    /** The pull orders of the MenuChangeActivity that the finishing one started. */
    private static GetUnallocatedOrdersFragment restarted(MenuChangeActivity menu) {
        // Builds the started intent into a new, resumed MenuChangeActivity and returns the
        // fragment in its content frame without waiting; callers wait for its adapter themselves.
        Intent restart = shadowOf(menu).getNextStartedActivity();
        assertTrue(menu.isFinishing());
        MenuChangeActivity again = Robolectric.buildActivity(MenuChangeActivity.class, restart).setup().get();
        return (GetUnallocatedOrdersFragment) again.getSupportFragmentManager().findFragmentById(R.id.content_frame_child);
    }

    private static List<String> orderIds(GetUnallocatedOrdersFragment screen) {
        List<String> ids = new ArrayList<>();
        ListView list = screen.lvOrderList;
        // Stops on a null adapter, so a screen that has not loaded yields an empty list instead of
        // throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ids.add(text(row(list, i), R.id.tvOrderNoValue));
        }
        return ids;
    }
}
