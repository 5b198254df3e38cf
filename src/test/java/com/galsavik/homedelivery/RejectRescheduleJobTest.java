/*
 * Opens the reason dialog from the reschedule and reject buttons of rider1's accepted orders, and
 * checks what it offers, what it refuses and what it sends. Store records are changed before
 * openHome so that the loaded orders carry those changes. Every UpdateOrderStatus and
 * GetSlotsByArea request is read back from the store. Dialogs are found by a view id through
 * dialogWith and by title through alert, and ok answers one and then idles the main looper. The
 * home list starts with four orders, 2001 to 2004.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsavik.homedelivery.utils.Constant;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Job 10: the reason dialog on an accepted order (reject, reschedule, address change). */
public class RejectRescheduleJobTest extends OrderListTest {

    @Test
    public void calledCustomerIsRescheduledToAPickedDayAndSlot() {
        store.order("2001").addProperty("CallPatchStatus", 1);
        openHome(4);
        row("2001").findViewById(R.id.llytReschedule).performClick();
        ok(alert("Order Reschedule"));
        Dialog reasons = dialogWith(R.id.btnSubmitOrder);
        // Slots load asynchronously, so the test waits for the slot request and for the
        // in-progress flag to clear before reading the spinners.
        waitFor(() -> store.recorded.containsKey("GetSlotsByArea") && !Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS);
        assertEquals(List.of("Customer asked for another day"), options(reasons.findViewById(R.id.spinOrderRejectReason)));
        assertEquals(View.VISIBLE, reasons.findViewById(R.id.llytReschedule).getVisibility());

        // The picked day shows as yyyy-MM-dd, the same form that is sent as RescheduledDate.
        Calendar tomorrow = pickTomorrow(reasons);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(tomorrow.getTime());
        assertEquals(day, text(reasons, R.id.tvRescheduleDateValue));
        Spinner slots = reasons.findViewById(R.id.spinRescheduleTimeSlot);
        assertEquals(List.of("10:00 - 12:00", "14:00 - 16:00", "18:00 - 20:00"), options(slots));
        // Position 1 is 14:00 - 16:00, which the request is expected to carry as RescheduledSlotID
        // 2.
        choose(slots, 1);
        reasons.findViewById(R.id.btnSubmitOrder).performClick();

        Dialog done = alert("Order Status");
        assertEquals("Order 2001 rescheduled to " + new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(tomorrow.getTime()) + ", 14:00 - 16:00.",
                text(done, R.id.tvDiaMsg));
        JsonObject sent = store.recorded.get("UpdateOrderStatus").get(0);
        // OrderID, OrderStatusUpdateID and RescheduledSlotID are joined through
        // JsonElement.toString, so they must be JSON numbers, because a string would print in
        // quotes. The expected result is order 2001, status update 99, reason OC2, slot 2 and
        // tomorrow's date.
        assertEquals("2001 99 OC2 2 " + day, sent.get("OrderID") + " " + sent.get("OrderStatusUpdateID") + " " + sent.get("BikerReason").getAsString()
                + " " + sent.get("RescheduledSlotID") + " " + sent.get("RescheduledDate").getAsString());
        ok(done);
        // After ok the list reloads without the rescheduled order.
        waitFor(() -> list() != null && list().getChildCount() == 3);
        assertEquals(List.of("2002", "2003", "2004"), shownOrders());
    }

    /** Picks tomorrow in the reason dialog's date picker. */
    private static Calendar pickTomorrow(Dialog reasons) {
        // Each idle lets the posted work run: the first opens the picker, and the second lets the
        // positive button's date reach the reason dialog.
        reasons.findViewById(R.id.ivSelectRescheduleDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Calendar months are zero-based, and updateDate takes the same zero-based month, so the
        // value passes through unchanged.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tomorrow;
    }

    @Test
    public void slotsOfAnotherOrdersAreaAreNotOffered() {
        store.order("2001").addProperty("CallPatchStatus", 1);
        store.order("2002").addProperty("CallPatchStatus", 1);
        store.order("2002").addProperty("ProductTypeID", "1");
        store.order("2002").addProperty("AreaID", 13); // an area without delivery slots
        openHome(4);
        row("2001").findViewById(R.id.llytReschedule).performClick();
        ok(alert("Order Reschedule"));
        Dialog first = dialogWith(R.id.btnSubmitOrder);
        waitFor(() -> store.recorded.containsKey("GetSlotsByArea") && !Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS);
        // The first dialog is dismissed only after 2001's slots have loaded, so those slots exist
        // when 2002's dialog opens.
        first.dismiss();

        row("2002").findViewById(R.id.llytReschedule).performClick();
        ok(alert("Order Reschedule"));
        Dialog reasons = dialogWith(R.id.btnSubmitOrder);
        // Area 13 has no slots, so an alert opens over the reason dialog and the slot spinner
        // offers only "No Slot Available" instead of 2001's slots.
        Dialog noSlots = alert("Alert");
        assertEquals("No delivery slots for area 13.", text(noSlots, R.id.tvDiaMsg));
        ok(noSlots);
        pickTomorrow(reasons);
        assertEquals(List.of("No Slot Available"), options(reasons.findViewById(R.id.spinRescheduleTimeSlot)));
        // Submitting with that placeholder is refused and no status update is sent.
        reasons.findViewById(R.id.btnSubmitOrder).performClick();
        assertEquals("Please select a time slot for rescheduling the order", text(alert("Alert"), R.id.tvDiaMsg));
        assertNull(store.recorded.get("UpdateOrderStatus"));
    }

    @Test
    public void datePickerShowsAgainWhenTheScreenTurns() {
        store.order("2001").addProperty("CallPatchStatus", 1);
        openHome(4);
        row("2001").findViewById(R.id.llytReschedule).performClick();
        ok(alert("Order Reschedule"));
        Dialog reasons = dialogWith(R.id.btnSubmitOrder);
        waitFor(() -> store.recorded.containsKey("GetSlotsByArea") && !Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS);
        reasons.findViewById(R.id.ivSelectRescheduleDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();

        // Recreating the activity brings up a new DatePickerDialog instance in place of the one
        // opened before.
        menu.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        assertNotSame(picker, ShadowDialog.getLatestDialog());
    }

    @Test
    public void doorStepReasonIsRefusedAwayFromTheCustomer() {
        openHome(4);
        lastFixAt(19.0760, 72.8777); // the hotspot, 5 km off
        row("2001").findViewById(R.id.llytReject).performClick();
        ok(alert("Order Reject"));
        Dialog reasons = dialogWith(R.id.btnSubmitOrder);
        // no call made yet: door-step reasons only
        assertEquals(View.GONE, reasons.findViewById(R.id.rbRescheduledOnCall).getVisibility());
        Spinner reason = reasons.findViewById(R.id.spinOrderRejectReason);
        // Three door-step reasons are offered; position 1 is "Customer not at home".
        assertEquals(List.of("Customer moved to a new address", "Customer not at home", "Customer refused the order"), options(reason));
        choose(reason, 1);

        reasons.findViewById(R.id.btnSubmitOrder).performClick();
        // With the fix 5 km away, the reason is refused by distance and nothing is sent.
        Dialog refusal = alert("Out of Range");
        assertTrue(text(refusal, R.id.tvDiaMsg), text(refusal, R.id.tvDiaMsg).contains("You need to be within 200m for the selected rejection reason."));
        assertNull(store.recorded.get("UpdateOrderStatus"));
        ok(refusal);

        lastFixAt(19.0552, 72.8331); // at the door
        // The reason dialog stays open after the refusal, so submit can be pressed again once the
        // fix is at the door.
        reasons.findViewById(R.id.btnSubmitOrder).performClick();
        assertEquals("Order 2001 rejected: Customer not at home.", text(alert("Order Status"), R.id.tvDiaMsg));
        JsonObject sent = store.recorded.get("UpdateOrderStatus").get(0);
        // The reject carries status update 99, reason OD1 and slot id 0; as in the reschedule
        // test, the status and slot must be JSON numbers for this string to match.
        assertEquals("99 OD1 0", sent.get("OrderStatusUpdateID") + " " + sent.get("BikerReason").getAsString() + " " + sent.get("RescheduledSlotID"));
    }

    @Test
    public void newAddressPickedNearbyIsSentAsAnAddressChange() throws Exception {
        openHome(4);
        row("2001").findViewById(R.id.llytReject).performClick();
        ok(alert("Order Reject"));
        Dialog reasons = dialogWith(R.id.btnSubmitOrder);
        // For 2001 the reject dialog shows the address-change section, and submitting it without a
        // place is refused.
        assertEquals(View.VISIBLE, reasons.findViewById(R.id.llytNotInMyArea).getVisibility());
        reasons.findViewById(R.id.btnSubmitOrder).performClick(); // no place picked yet
        Dialog noAddress = alert("Alert");
        assertEquals("Please enter the new address details", text(noAddress, R.id.tvDiaMsg));
        ok(noAddress);

        reasons.findViewById(R.id.address).performClick();
        // The address field starts a place search for a result, and its intent is replayed into an
        // AutocompleteActivity.
        Intent search = shadowOf(menu).getNextStartedActivityForResult().intent;
        AutocompleteActivity places = Robolectric.buildActivity(AutocompleteActivity.class, search).setup().get();
        // Reflection reaches the activity's private geocoder so that its shadow returns the
        // prepared Address for the search.
        Field geocoder = AutocompleteActivity.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        Address found = new Address(Locale.ENGLISH);
        found.setFeatureName("Sea Breeze Apartments");
        found.setThoroughfare("Hill Road");
        found.setSubLocality("Bandra West");
        found.setLocality("Mumbai");
        found.setAdminArea("Maharashtra");
        found.setCountryName("India");
        found.setPostalCode("400050");
        found.setLatitude(19.0560);
        found.setLongitude(72.8340);
        shadowOf((Geocoder) geocoder.get(places)).setFromLocation(List.of(found));
        // The search layout is read by position: the first child of the content view holds a text
        // field at index 0 and the search button at index 1.
        LinearLayout form = (LinearLayout) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Sea Breeze, Hill Road");
        form.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(places.isFinishing());
        // The search's result code and data are handed back to the menu activity, and the reason
        // dialog then shows the found address.
        shadowOf(menu).receiveResult(search, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        // The address text joins the Address parts with ", " and keeps a trailing separator, while
        // the postal code fills the pincode field.
        assertEquals("Sea Breeze Apartments, Hill Road, Bandra West, Mumbai, Maharashtra, India, ", text(reasons, R.id.address));
        assertEquals("400050", text(reasons, R.id.pincode));

        ((TextView) reasons.findViewById(R.id.flat_no)).setText("Flat 12");
        reasons.findViewById(R.id.btnSubmitOrder).performClick();
        assertEquals("Address of order 2001 changed.", text(alert("Order Status"), R.id.tvDiaMsg));
        JsonObject sent = store.recorded.get("UpdateOrderStatus").get(0);
        assertEquals(105, sent.get("OrderStatusUpdateID").getAsInt());
        assertEquals("AC1", sent.get("BikerReason").getAsString());
        // The sent address puts the flat number first and the postal code last; latitude,
        // longitude and pincode go as the strings 19.056, 72.834 and 400050.
        assertEquals("Flat 12, Sea Breeze Apartments, Hill Road, Bandra West, Mumbai, Maharashtra, India, 400050", sent.get("NewAddressLocation").getAsString());
        assertEquals("19.056 72.834 400050", sent.get("NewCustLatitude").getAsString() + " " + sent.get("NewCustLongitude").getAsString() + " "
                + sent.get("NewPinCodeLocation").getAsString());
    }

    /** The row's reschedule dialog offers the reason alone: no day and slot, and no slots are asked for. */
    private void onlyTheReasonIsOffered(String orderId) {
        row(orderId).findViewById(R.id.llytReschedule).performClick();
        ok(alert("Order Reschedule"));
        Dialog reasons = dialogWith(R.id.btnSubmitOrder);
        assertEquals(List.of("Customer asked for another day"), options(reasons.findViewById(R.id.spinOrderRejectReason)));
        assertEquals(View.GONE, reasons.findViewById(R.id.llytReschedule).getVisibility());
        assertNull(store.recorded.get("GetSlotsByArea"));
        // Dismissed so that the next dialogWith call finds the following row's dialog.
        reasons.dismiss();
    }

    @Test
    public void rescheduleIsOfferedOnlyWhereTheOrderAllowsIt() {
        // the customers were called; the return order's configuration allows no reschedule
        store.order("2001").addProperty("CallPatchStatus", 1);
        store.order("2004").addProperty("CallPatchStatus", 1);
        store.order("2004").addProperty("ProductTypeID", "1");
        // the other order allows it, but its reschedule limit is used up
        store.order("2002").addProperty("CallPatchStatus", 1);
        store.order("2002").addProperty("ProductTypeID", "1");
        store.order("2002").addProperty("IsRescheduleLimitExhausted", true);
        openHome(4);
        // 2004 and 2002 each get the dialog with the reason alone, and neither makes a slot
        // request.
        onlyTheReasonIsOffered("2004");
        onlyTheReasonIsOffered("2002");

        row("2001").findViewById(R.id.llytReschedule).performClick();
        ok(alert("Order Reschedule"));
        Dialog again = dialogWith(R.id.btnSubmitOrder);
        waitFor(() -> store.recorded.containsKey("GetSlotsByArea") && !Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS);
        assertEquals(View.VISIBLE, again.findViewById(R.id.llytReschedule).getVisibility());
        // The only slot request comes from 2001. It carries area 11 as a JSON number, and business
        // line "2" and product type "1" as strings.
        JsonObject asked = store.recorded.get("GetSlotsByArea").get(0);
        assertEquals("11 2 1", asked.get("AreaID") + " " + asked.get("BusinessLineID").getAsString() + " " + asked.get("ProductTypeID").getAsString());
        again.findViewById(R.id.btnSubmitOrder).performClick(); // no day and slot picked
        assertEquals("Please select a time slot for rescheduling the order", text(alert("Alert"), R.id.tvDiaMsg));
        assertNull(store.recorded.get("UpdateOrderStatus"));
    }

    @Test
    public void rejectWaitsForACallOrForTheCustomersValidation() {
        // Because calling is mandatory for 2001, its reject stops before the reason dialog. Status
        // 104 on 2002 stops its reschedule with a pending-validation alert.
        store.order("2001").addProperty("IsCallingMandatoryForRejection", true);
        store.order("2002").addProperty("OrderStatusID", 104);
        openHome(4);
        row("2001").findViewById(R.id.llytReject).performClick();
        Dialog callFirst = alert("Order Rejection Error");
        assertEquals("Please call the customer before rejecting the order", text(callFirst, R.id.tvDiaMsg));
        ok(callFirst);
        row("2002").findViewById(R.id.llytReschedule).performClick();
        assertEquals("The order is pending validation from customer", text(alert("Alert"), R.id.tvDiaMsg));
    }
}
