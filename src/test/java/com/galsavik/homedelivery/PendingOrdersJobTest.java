/*
 * Drives the assigned-orders screen of an on-duty rider through three paths: accepting and
 * rejecting rows against the stubbed server, replacing the list from a poller broadcast, and
 * showing the alert when the list request fails. openAssignedOrders opens the screen from the
 * drawer and waits until both the fragment and its adapter exist. row renders one adapter position
 * directly, and PullOrdersJobTest imports it as well. Requests sent to the server are checked
 * afterwards through last and the shared store.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.fragment.NotificationHomeFragment;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;

/** Job 16: the assigned (pending) orders a rider accepts or rejects. */
public class PendingOrdersJobTest extends AppTest {

    @Test
    public void acceptsOneAssignedOrderAndRejectsTheOtherWithAReason() {
        MenuChangeActivity menu = onDuty();
        NotificationHomeFragment screen = openAssignedOrders(menu);
        ListView list = screen.lvOrderList;
        // The list request carries the rider's BikerID, 101, and the stub answers with two orders,
        // 1001 at position 0.
        assertEquals(101, last("GetPendingOrders").get("BikerID").getAsInt());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1001", text(row(list, 0), R.id.tvOrderNoValue));
        assertEquals("Broadband router", text(row(list, 1), R.id.tvProductTypeVal));

        // Accepting the second row, order 1002, first asks for confirmation and then reports
        // success; each dialog is closed with its done button.
        row(list, 1).findViewById(R.id.btn_accept_order).performClick();
        dialogWith(R.id.tvDiaTitle, "Order Accept").findViewById(R.id.tvDiaDone).performClick();
        dialogWith(R.id.tvDiaMsg, "Order 1002 accepted.").findViewById(R.id.tvDiaDone).performClick();
        // The accepted row leaves the list, so only 1001 remains at position 0.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("1001", text(row(list, 0), R.id.tvOrderNoValue));
        JsonObject accept = last("UpdateOrderStatus");
        // Acceptance is sent with status update id 101 and intimation type PUSH, and afterwards
        // the store holds the order as accepted.
        assertEquals(101, accept.get("OrderStatusUpdateID").getAsInt());
        assertEquals("PUSH", accept.get("OrderIntimationType").getAsString());
        assertEquals("accepted", store.order("1002").get("State").getAsString());

        row(list, 0).findViewById(R.id.btn_reject_order).performClick();
        dialogWith(R.id.tvDiaTitle, "Order Reject").findViewById(R.id.tvDiaDone).performClick();
        // A null text makes dialogWith match the reason dialog by its spinner alone.
        Dialog reason = dialogWith(R.id.spinOrderRejectReason, null);
        // The second reason option is expected to go out as reason code OR2, with the typed note
        // sent as RejectionRemarks.
        choose((Spinner) reason.findViewById(R.id.spinOrderRejectReason), 1);
        ((TextView) reason.findViewById(R.id.notification_reject_notes)).setText("Bike broke down");
        reason.findViewById(R.id.btnSubmitOrder).performClick();
        dialogWith(R.id.tvDiaMsg, "Order 1001 rejected.").findViewById(R.id.tvDiaDone).performClick();
        JsonObject reject = last("UpdateOrderStatus");
        // Rejection uses status update id 102, where acceptance used 101.
        assertEquals(102, reject.get("OrderStatusUpdateID").getAsInt());
        assertEquals("OR2", reject.get("BikerReason").getAsString());
        assertEquals("Bike broke down", reject.get("RejectionRemarks").getAsString());
        // the emptied list leaves for a fresh MenuChangeActivity
        waitFor(menu::isFinishing);
        // With no rows left, the list is hidden and the activity finishes after starting a new
        // MenuChangeActivity.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(MenuChangeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheListThePollerBroadcasts() {
        NotificationHomeFragment screen = openAssignedOrders(onDuty());
        ArrayList<OrderDetailsModel> polled = new ArrayList<>();
        // The broadcast list holds one model parsed from the stored 1002 record, put in a Bundle
        // as a Serializable ArrayList under the key the screen reads.
        polled.add(new Gson().fromJson(store.order("1002"), OrderDetailsModel.class));
        Bundle extras = new Bundle();
        extras.putSerializable("broadcast_extra_order_list", polled);
        // as GetPendingOrdersService sends it
        app.sendBroadcast(new Intent("com.jiohomedelivery.intent.action.PROCESS_RESPONSE").addCategory(Intent.CATEGORY_DEFAULT)
                .setPackage(app.getPackageName()).putExtra("BundleExtras", extras));
        // The broadcast replaces the two loaded orders, so a single row, 1002, remains.
        waitFor(() -> screen.lvOrderList.getAdapter().getCount() == 1);
        assertEquals("1002", text(row(screen.lvOrderList, 0), R.id.tvOrderNoValue));
    }

    @Test
    public void anUnreadableListShowsTheAlert() {
        // The error page is set before the screen opens, so its first list request fails.
        errorPage("GetPendingOrders");
        openDrawerEntry(onDuty(), R.string.assigned_orders);
        assertEquals("Something went wrong. Please try again later.", alertMessage());
    }

    /**
     * Waits for the fragment and then for its adapter, because rows can only be read once the list
     * response has been bound.
     */
    static NotificationHomeFragment openAssignedOrders(MenuChangeActivity menu) {
        openDrawerEntry(menu, R.string.assigned_orders);
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content_frame_child) instanceof NotificationHomeFragment);
        NotificationHomeFragment screen = (NotificationHomeFragment) menu.getSupportFragmentManager().findFragmentById(R.id.content_frame_child);
        waitFor(() -> screen.notificationOrderListAdapter != null);
        return screen;
    }

    /**
     * A null convertView makes the adapter build a fresh row, so any position can be read whether
     * or not the ListView has laid it out.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

}
