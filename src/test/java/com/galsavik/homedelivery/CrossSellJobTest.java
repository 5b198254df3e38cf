/*
 * Exercises the completed-orders screen opened from the drawer, its filters, and a cross-sell sale
 * started from an order's Cross Sell button. crossSellOn sets a location fix, opens the list and
 * returns the Select Product dialog; sellDialog submits the first product and returns the sale
 * dialog that replaces it. A sale runs validate, an optional code resend, then submit with the
 * code the store made, and the tests check dialog texts and the requests recorded under each
 * method name. Two tests cover location around validation: none is asked for without permission,
 * and none stays active once the rider opens another screen.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.fragment.CompletedOrdersFragment;
import com.galsavik.homedelivery.model.OrderDetailsModel;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.stream.Collectors;

/** Job 15: completed orders, and a cross-sell on one through CrossSellORNDeliveryDialogFragment. */
public class CrossSellJobTest extends RiderSteps {

    /** Opens the drawer's completed-orders entry. */
    private static CompletedOrdersFragment completedOrders(MenuChangeActivity menu) {
        openDrawerEntry(menu, R.string.completed_orders);
        // Idling the main looper commits the fragment transaction, so findFragmentById below finds
        // the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (CompletedOrdersFragment) menu.getSupportFragmentManager().findFragmentById(R.id.content_frame_child);
    }

    /** The ids of the orders listed, in their order. */
    private static String ids(MenuChangeActivity menu) {
        // Joining ids with spaces lets a whole list be compared as one string, such as "4001
        // 4002".
        return shownOrders(menu).stream().map(OrderDetailsModel::getOrderId).collect(Collectors.joining(" "));
    }

    /** From the drawer's completed-orders entry, the product dialog of an order's Cross Sell button. */
    private Dialog crossSellOn(MenuChangeActivity menu, String orderId) {
        // The fix is set first because a validation without a location sends no ValidateORN, as
        // the permission test shows.
        fixAt(19.0620, 72.8350);
        completedOrders(menu);
        // On a completed row the Cross Sell button uses the btn_accept_order id.
        row(menu, orderId).findViewById(R.id.btn_accept_order).performClick();
        Dialog select = shown();
        assertEquals("Select Product", text(select, R.id.tvDiaTitle));
        return select;
    }

    /** The sale dialog of the first product for an order, once it shows. */
    private Dialog sellDialog(MenuChangeActivity menu, String orderId) {
        Dialog select = crossSellOn(menu, orderId);
        // Submitting without touching the spinner sells the first product in the list.
        click(select, R.id.btnSubmitRegion);
        // The sale dialog opens only after a reply, so the wait lasts until a different dialog is
        // the one shown.
        waitFor(() -> shown() != select);
        return shown();
    }

    @Test
    public void crossSellSimOnCompletedOrder() {
        MenuChangeActivity menu = onDuty();
        Dialog sell = sellDialog(menu, "4001");
        assertEquals("4001 4002", ids(menu));
        // For the first product the dialog speaks of an artefact; the ORN product in another test
        // reads ORN Details and Validate ORN instead.
        assertEquals("Artefact Details - 4001 / Validate Artefact", text(sell, R.id.tvDiaTitle) + " / " + text(sell, R.id.btnValidateORN));
        type(sell, R.id.etvIccidValue, "89910000000000000501");
        click(sell, R.id.btnValidateORN);
        // The submit button appears only once validation succeeds.
        waitFor(() -> sell.findViewById(R.id.btnSubmitOrder).getVisibility() == View.VISIBLE);
        click(sell, R.id.tvResendOTP);
        assertEquals("Resend Delivery Code: Delivery code sent to registered customer mobile number", alert());
        confirm();
        // The code is read from the store's cross-sell record because the store generates it and
        // the test cannot know it beforehand.
        type(sell, R.id.etvOrderOTPValue, store.crossSells.get(0).get("OTP").getAsString());
        click(sell, R.id.btnSubmitOrder);
        assertEquals("Order Status: Cross Sell Order - 9001 has been created and sold to the customer successfully.", alert());
        confirm();
        // After the sale the list is fetched again, so a second GetCompletedOrders is the sign the
        // screen has reloaded.
        waitFor(() -> store.recorded.get("GetCompletedOrders").size() == 2 && listed(menu, "4001"));

        JsonObject validate = store.recorded.get("ValidateORN").get(0);
        // Validation marks the request as a cross sell and sends product 501, the first product,
        // with the typed ICCID as the artefact number.
        assertEquals("4001 true 501 89910000000000000501", validate.get("OrderID").getAsString() + " " + validate.get("IsCrossSellOrder").getAsBoolean()
                + " " + validate.get("ProductTypeID").getAsInt() + " " + validate.get("OrderArtefactNo").getAsString());
        // The resend is keyed by the cross-sell id 9001, not by the order id 4001.
        assertEquals(9001, store.recorded.get("ResendCrossSellMobileOTP").get(0).get("ID").getAsInt());
        JsonObject sold = store.recorded.get("UpdateCrossSellOrder").get(0);
        // The sale is sent as status update 6 with the same artefact number and the code the store
        // issued.
        assertEquals("9001 4001 6 89910000000000000501 " + store.crossSells.get(0).get("OTP").getAsString(), sold.get("ID").getAsInt() + " "
                + sold.get("OrderID").getAsInt() + " " + sold.get("OrderStatusUpdateID").getAsInt() + " "
                + sold.get("OrderArtefactNo").getAsString() + " " + sold.get("MobileOTP").getAsString());
        // The store links the new cross-sell record to order 4001.
        assertEquals(9001, store.order("4001").getAsJsonArray("lstCrossSellOrderDetails").get(0).getAsJsonObject().get("ID").getAsInt());
    }

    /** The time slot filter matches from the slot's start; the date filter splits past from today. */
    @Test
    public void completedOrdersFilterByTimeSlotAndDate() {
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        store.order("4001").addProperty("OrderDate", format.format(new Date()));
        // 86400000 ms is one day, so 4001 is dated today and 4002 yesterday.
        store.order("4002").addProperty("OrderDate", format.format(new Date(System.currentTimeMillis() - 86400000L)));
        MenuChangeActivity menu = onDuty();
        View screen = completedOrders(menu).getView();
        waitFor(() -> listed(menu, "4002"));
        Spinner type = screen.findViewById(R.id.spinOrderFilter);
        // Filter type index 2 is the time slot filter the javadoc describes.
        choose(type, 2);
        ((TextView) screen.findViewById(R.id.etvFilterValue)).setText("12");
        assertEquals("4002", ids(menu));
        // Index 3 switches to the date filter, which reveals the date spinner.
        choose(type, 3);
        Spinner dates = screen.findViewById(R.id.SpinnerDateFilter);
        assertEquals(View.VISIBLE, dates.getVisibility());
        choose(dates, 1);
        // The spinner item carries a count: one past order, 4002 from yesterday, and choosing it
        // lists only that order.
        assertEquals("Past (1) 4002", dates.getSelectedItem() + " " + ids(menu));
    }

    /** An ORN seen before gives an amber report the rider may pass; a sale closed meanwhile answers 103. */
    @Test
    public void duplicateOrnThenExpiredSale() {
        MenuChangeActivity menu = onDuty();
        Dialog select = crossSellOn(menu, "4002");
        Spinner products = select.findViewById(R.id.spinRegion);
        // The product list loads asynchronously, so the wait lasts until the second entry's label
        // shows.
        choose(products, 1);
        waitFor(() -> "Broadband plan".contentEquals(((TextView) products.getSelectedView().findViewById(R.id.tvReasonDesc)).getText()));
        click(select, R.id.btnSubmitRegion);
        waitFor(() -> shown() != select);
        Dialog sell = shown();
        assertEquals("ORN Details - 4002 / Validate ORN", text(sell, R.id.tvDiaTitle) + " / " + text(sell, R.id.btnValidateORN));
        type(sell, R.id.etvORNValue, "NO9999999999");
        click(sell, R.id.btnValidateORN);
        // dedupeReport joins the report's lines: a green line for the valid ORN, an amber warning
        // that it was already delivered on this order, and the Proceed Anyway button.
        assertEquals("ORN is valid for order 4002. green_tick #2E7D32; Already delivered on order 4002. warning_icon #F9A825; Proceed Anyway",
                dedupeReport());
        // Proceeding past the warning reveals the submit button, as a clean validation would.
        click(shown(), R.id.btnOrnProceed);
        assertEquals(View.VISIBLE, sell.findViewById(R.id.btnSubmitOrder).getVisibility());

        // Marking the sale sold after validation makes the submit meet a closed sale and receive
        // the 103 answer.
        store.crossSells.get(0).addProperty("Sold", true);
        type(sell, R.id.etvOrderOTPValue, store.crossSells.get(0).get("OTP").getAsString());
        click(sell, R.id.btnSubmitOrder);
        assertEquals("Order Expired: Cross-sell order 9001 is not open.", alert());
        // The validation sent product 502, the second product chosen above.
        assertEquals(502, store.recorded.get("ValidateORN").get(0).get("ProductTypeID").getAsInt());
    }

    /** Without location permission and with GPS off, Validate asks no other provider for updates. */
    @Test
    public void validateWithoutLocationPermission() {
        Dialog sell = sellDialog(onDuty(), "4001");
        type(sell, R.id.etvIccidValue, "89910000000000000501");
        LocationManager manager = app.getSystemService(LocationManager.class);
        // GPS is switched off while the network provider stays on, so any fallback request would
        // show up under NETWORK_PROVIDER.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(sell, R.id.btnValidateORN);
        // With both location permissions denied, no network updates are requested and no
        // validation is sent.
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        assertNull(store.recorded.get("ValidateORN"));
    }

    /** The location updates a validation asked for end when the rider leaves for another screen. */
    @Test
    public void locationUpdatesEndWithTheScreen() {
        MenuChangeActivity menu = onDuty();
        Dialog sell = sellDialog(menu, "4001");
        type(sell, R.id.etvIccidValue, "89910000000000000501");
        click(sell, R.id.btnValidateORN);
        waitFor(() -> sell.findViewById(R.id.btnSubmitOrder).getVisibility() == View.VISIBLE);
        // Reopening the completed-orders entry replaces the screen that held the sale dialog.
        openDrawerEntry(menu, R.string.completed_orders);
        waitFor(() -> store.recorded.get("GetCompletedOrders").size() == 2 && listed(menu, "4001"));
        // No GPS request is left active once that screen is gone.
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
