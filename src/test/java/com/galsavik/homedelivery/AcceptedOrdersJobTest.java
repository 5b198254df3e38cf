package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapProbe;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Job 9: the accepted orders on the home screen. */
public class AcceptedOrdersJobTest extends OrderListTest {

    /**
     * One session runs through the whole screen: the list, the info dialog's trail, the map and a
     * pull that swaps the list for the dashboard.
     */
    @Test
    public void riderSeesOrdersTheirTrailAndMapAndPullsToRefresh() throws Exception {
        store.order("2001").remove("BusinessLineID"); // the server names no business line for it
        openHome(4);
        assertEquals(List.of("2001", "2002", "2003", "2004"), shownOrders());
        // The store recorded the accepted-orders request with rider id 101.
        assertEquals(101, store.recorded.get("GetAcceptedOrders").get(0).get("BikerID").getAsInt());

        row("2001").findViewById(R.id.llytInfo).performClick();
        // The trail arrives from a background request, so the dialog is awaited until its notes
        // layout exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.llyt_user_notes) != null);
        Dialog info = ShadowDialog.getLatestDialog();
        // The trail is requested with the lead id 52001, while the dialog title uses the order
        // number 2001.
        assertEquals(52001, store.recorded.get("GetLeadAuditTrail").get(0).get("LeadID").getAsInt());
        assertEquals("Order Details - 2001", text(info.findViewById(R.id.include_dia_title), R.id.tvDiaTitle));
        assertEquals(List.of("Customer notes", "17 Dec 2026 18:30", "Customer note", "Please call before coming."), texts(info.findViewById(R.id.llyt_cust_notes)));
        assertEquals(List.of("Notes", "17 Dec 2026 19:00", "Rider: Ops desk", "Assigned", "Assigned to Ravi Kumar"), texts(info.findViewById(R.id.llyt_user_notes)));
        info.findViewById(R.id.btnClose).performClick();

        home().getView().findViewById(R.id.map_button).performClick();
        // MapProbe reaches the GoogleMap inside the MapView so its markers can be read.
        GoogleMap map = MapProbe.map((MapView) home().getView().findViewById(R.id.mapView));
        List<String> titles = new ArrayList<>();
        for (Marker marker : MapProbe.markers(map)) {
            titles.add(marker.getTitle() + " / " + marker.getSnippet());
        }
        // A marker title joins the order number, a parenthesised text and a name, and its snippet
        // carries the address.
        assertEquals("2003 (Office desk phones) - Acme Traders / 5th floor, Trade Tower, BKC", titles.get(2));
        assertEquals(4, titles.size());
        // Tapping a marker's info window narrows the list to that order and hides the map. idle
        // runs the posted work.
        MapProbe.tapInfoWindow(map, MapProbe.markers(map).get(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("2003"), shownOrders());
        assertEquals(View.GONE, home().getView().findViewById(R.id.map_layout).getVisibility());

        // meanwhile the server has closed every order: a pull shows the day's figures instead
        for (JsonObject order : store.orders) {
            if (order.get("State").getAsString().equals("accepted")) {
                order.addProperty("State", "completed");
            }
        }
        pull(home().getView().findViewById(R.id.swipeContainer));
        View dashboard = home().getView().findViewById(R.id.includeDashboardLayout);
        waitFor(() -> dashboard.getVisibility() == View.VISIBLE);
        // With no accepted orders left, the refreshed screen shows the dashboard's figures and
        // hides the list.
        assertEquals(List.of("Total Time", "0h 0m", "Login Time", "--", "Offline Time", "--", "Order Delivered", "6 Orders", "Order Rejected", "0 Orders"),
                texts(dashboard));
        assertEquals(View.GONE, list().getVisibility());
    }

    /**
     * An HTML error page in place of the trail's JSON ends in the generic alert instead of the
     * info dialog.
     */
    @Test
    public void anUnreadableTrailShowsTheAlert() {
        openHome(4);
        errorPage("GetLeadAuditTrail");
        row("2001").findViewById(R.id.llytInfo).performClick();
        assertEquals("Something went wrong. Please try again later.", text(alert("Alert"), R.id.tvDiaMsg));
    }

    /**
     * Orders 2002 and 2003 are moved to yesterday and tomorrow so the date buckets hold on any run
     * date: All (4) is Past 1 + Today 2 + Future 1.
     */
    @Test
    public void filtersNarrowTheListByTextColourAndDate() {
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // 86400000 ms is one day.
        store.order("2002").addProperty("OrderDate", format.format(new Date(System.currentTimeMillis() - 86400000L)));
        store.order("2003").addProperty("OrderDate", format.format(new Date(System.currentTimeMillis() + 86400000L)));
        openHome(4);
        Spinner filter = home().getView().findViewById(R.id.spinOrderFilter);

        // Option 2 matches the time slot from its start, so "12" keeps 2002 and 2003.
        choose(filter, 2); // time slot: from its start only
        search("12");
        assertEquals(List.of("2002", "2003"), shownOrders());
        // After the switch all four orders show again, and "BANDRA" then matches 2001 and 2002 in
        // any case.
        choose(filter, 1); // address: anywhere, any case
        assertEquals(4, shownOrders().size());
        search("BANDRA");
        assertEquals(List.of("2001", "2002"), shownOrders());

        // The colour option offers one entry per colour. With the first colour selected, only 2001
        // and 2004 show.
        choose(filter, 3);
        Spinner colours = home().getView().findViewById(R.id.SpinnerColorFilter);
        assertEquals(List.of("#43A047", "#1E88E5", "#E53935"), items(colours));
        assertEquals(List.of("2001", "2004"), shownOrders());
        // Position 2 is #E53935, which only 2003 carries.
        choose(colours, 2);
        assertEquals(List.of("2003"), shownOrders());

        choose(filter, 4);
        Spinner dates = home().getView().findViewById(R.id.SpinnerDateFilter);
        assertEquals(List.of("All (4)", "Past (1)", "Today (2)", "Future (1)"), items(dates));
        choose(dates, 1);
        assertEquals(List.of("2002"), shownOrders());
        choose(dates, 3);
        assertEquals(List.of("2003"), shownOrders());
    }

    /**
     * A row view reused for another order must drop the old order's step state and bill
     * visibility.
     */
    @Test
    public void recycledRowShowsItsNewOrdersStepAndBill() {
        store.order("2003").remove("PickedTime"); // 2003 waits to be picked
        openHome(4);
        // A null convertView makes the adapter inflate a fresh row for 2001. Reusing it for 2003,
        // which has no PickedTime, leaves the reach step disabled and unclickable.
        View recycled = list().getAdapter().getView(0, null, list()); // 2001, to be reached
        list().getAdapter().getView(2, recycled, list());
        ImageView reach = recycled.findViewById(R.id.ivOrderStatusReach);
        assertEquals(R.drawable.order_status_disabled, shadowOf(reach.getDrawable()).getCreatedFromResId());
        assertFalse(reach.hasOnClickListeners());

        // 2002 hides the bill amount, so showing 2003 in the same view proves that the amount is
        // shown again.
        list().getAdapter().getView(1, recycled, list()); // 2002, no bill amount
        list().getAdapter().getView(2, recycled, list());
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.tvBillAmountValue).getVisibility());
    }

    /**
     * rider1 logs in without the server marking them present, unlike in onDuty.
     */
    @Test
    public void offDutyRiderSeesTheHotspotInsteadOfOrders() {
        menu = logIn("rider1", "Rider@123");
        View hotspot = home().getView().findViewById(R.id.includeHotspotDetailsLayout);
        waitFor(() -> hotspot.getVisibility() == View.VISIBLE);
        assertEquals(List.of("Hotspot", "City Mart"), texts(hotspot).subList(0, 2));
        assertTrue(texts(hotspot).contains("Battery"));
        assertEquals(View.GONE, list().getVisibility());
        // No accepted-orders request was ever made.
        assertNull(store.recorded.get("GetAcceptedOrders"));
    }

    /**
     * setText fires the screen's text watcher, and idle lets the filtered list update.
     */
    private void search(String text) {
        home().etvFilterValue.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lists each adapter item's toString, which for these spinners is the label the user sees.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /** A finger pulls the list down; the end of the spinner's animation, drawn on a device, is signalled by hand. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // All events share one timestamp. Thirty moves of 20 px carry the finger from y=20 to 600,
        // far enough to start a refresh.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // isRefreshing shows that the gesture was accepted.
        assertTrue(layout.isRefreshing());
        // View.onAnimationEnd is protected, so reflection calls it on the circle view. The circle
        // passes it to its animation listener, which lets the layout notify its refresh listener.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(layout.getChildAt(1)); // the spinner circle, added after the list
    }
}
