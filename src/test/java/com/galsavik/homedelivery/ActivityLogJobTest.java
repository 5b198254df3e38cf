/*
 * Robolectric tests of the rider's activity log screen. Each test logs rider1 in through the login
 * screen, taps Activity Logs in the drawer and waits for ActivityLogFragment to fill the content
 * frame. The tests cover day groups with their amounts and order rows, the empty message when
 * nothing is completed, and the generic alert when the reply is not JSON.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.fragment.ActivityLogFragment;

import org.junit.Test;

/** Job 19: the rider's activity log, one group per day with its orders. */
public class ActivityLogJobTest extends AppTest {

    /**
     * Rejecting 1001 puts a rejected order into one day group, beside the delivered order 4001 in
     * the other.
     */
    @Test
    public void groupsTheDeliveredAndRejectedOrdersByDay() {
        store.order("1001").addProperty("State", "rejected");
        store.order("1001").addProperty("OrderStatus", "Rejected");
        View screen = openActivityLog();
        ExpandableListView list = screen.findViewById(R.id.elvActivityLog);
        waitFor(() -> list.getExpandableListAdapter() != null);
        // The log request carried rider id 101.
        assertEquals(101, last("GetActivityLogs").get("BikerID").getAsInt());
        ExpandableListAdapter logs = list.getExpandableListAdapter();
        assertEquals(2, logs.getGroupCount());
        // The test does not rely on group order, so the past group is the one whose count reads
        // "2". If group 0 shows 2 it is index 0, otherwise 1, and 1 - past is the other group.
        int past = "2".equals(text(logs.getGroupView(0, false, null, list), R.id.tvOrderCountValue)) ? 0 : 1;
        View pastGroup = logs.getGroupView(past, false, null, list);
        // The past group's date is order 4001's date as stored, and its amount reads 1499.
        assertEquals(store.order("4001").get("OrderDate").getAsString(), text(pastGroup, R.id.tvDateValue));
        assertEquals("1499", text(pastGroup, R.id.tvAmountValue));
        assertEquals("12999", text(logs.getGroupView(1 - past, false, null, list), R.id.tvAmountValue));

        list.expandGroup(past);
        assertEquals(2, logs.getChildrenCount(past));
        View delivered = logs.getChildView(past, 0, false, null, list);
        assertEquals("4001", text(delivered, R.id.tvOrderNoValue));
        assertEquals("10:45", text(delivered, R.id.tvDeliveredTime));
        assertEquals(View.VISIBLE, delivered.findViewById(R.id.llytOrderStatusDeliver).getVisibility());
        // Child 0 of the other group is the rejected 1001, shown with the rejected marker.
        View rejected = logs.getChildView(1 - past, 0, false, null, list);
        assertEquals("1001", text(rejected, R.id.tvOrderNoValue));
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.llytOrderStatusRejected).getVisibility());
    }

    @Test
    public void saysSoWhenThereIsNoActivity() {
        // Removing every completed order leaves nothing to log.
        store.orders.removeIf(order -> "completed".equals(order.get("State").getAsString()));
        View screen = openActivityLog();
        // Waiting for the recorded request as well keeps the state before the request from passing
        // the check.
        waitFor(() -> store.recorded.containsKey("GetActivityLogs") && screen.findViewById(R.id.tvNoPendingOrder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.elvActivityLog).getVisibility());
    }

    @Test
    public void anUnreadableReplyShowsTheAlert() {
        // The log service answers with an HTML error page instead of JSON.
        errorPage("GetActivityLogs");
        openActivityLog();
        assertEquals("Something went wrong. Please try again later.", alertMessage());
    }

    /** rider1 logged in taps Activity Logs in the drawer; the log screen's view. */
    private View openActivityLog() {
        MenuChangeActivity menu = logIn("rider1", "Rider@123");
        openDrawerEntry(menu, R.string.activity_logs);
        waitFor(() -> menu.getSupportFragmentManager().findFragmentById(R.id.content_frame_child) instanceof ActivityLogFragment);
        return menu.getSupportFragmentManager().findFragmentById(R.id.content_frame_child).getView();
    }
}
