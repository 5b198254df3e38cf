/*
 * Covers delivering order 2002 through the ORN dialog. The rider types an ORN, ValidateORN checks
 * it, and a dedupe report decides whether to proceed. Proceed shows the delivery-code section, and
 * submitting the code sends UpdateOrderStatus. openOrder2002 goes on duty, sets a location fix and
 * taps Deliver on the order's row. The helpers inherited from RiderSteps type into, click and read
 * the dialog that is showing. Other tests change the order's config first to require an ICCID or
 * to leave out the ORN entry mode.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.location.LocationManager;
import android.view.View;

import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Job 13: deliver an order whose ORN the server validates, through ORNDeliveryDialogueFragment. */
public class ORNDeliveryJobTest extends RiderSteps {

    private Dialog openOrder2002() {
        MenuChangeActivity menu = onDuty();
        // ValidateORN reports this latitude as "19.065", with the trailing zero dropped.
        fixAt(19.0650, 72.8230);
        row(menu, "2002").findViewById(R.id.llytDeliver).performClick();
        return shown();
    }

    @Test
    public void validateOrnThenDeliverWithCode() {
        Dialog deliver = openOrder2002();
        assertEquals("ORN Details - 2002", text(deliver, R.id.tvDiaTitle));
        type(deliver, R.id.etvORNValue, "NO2000002002");
        click(deliver, R.id.btnValidateORN);
        // Each report row reads as message, icon and colour, followed by the Proceed button's
        // label. Two green rows give plain Proceed.
        assertEquals("ORN is valid for order 2002. green_tick #2E7D32; No earlier delivery with this number. green_tick #2E7D32; Proceed",
                dedupeReport());
        // The confirmation repeats the ORN that was typed.
        assertEquals("Entered ORN : NO2000002002", text(shown(), R.id.ORNNumberTV));
        click(shown(), R.id.btnOrnProceed);
        // Proceed is what reveals the delivery-code section.
        assertEquals(View.VISIBLE, deliver.findViewById(R.id.llytOrderOTP).getVisibility());
        click(deliver, R.id.tvResendOTP);
        assertEquals("Resend Delivery Code: Delivery code sent to registered mobile number", alert());
        confirm();
        type(deliver, R.id.etvOrderOTPValue, "2222");
        click(deliver, R.id.btnSubmitOrder);
        assertEquals("Order Status: Order 2002 delivered successfully.", alert());
        confirm();

        JsonObject validate = store.recorded.get("ValidateORN").get(0);
        // Order id, ORN, cross-sell flag and latitude are joined so one assertion covers the
        // request.
        assertEquals("2002 NO2000002002 false 19.065", validate.get("OrderID").getAsString() + " " + validate.get("OrderRefNo").getAsString()
                + " " + validate.get("IsCrossSellOrder").getAsBoolean() + " " + validate.get("Latitude").getAsString());
        assertEquals(2002, store.recorded.get("ResendCustomerOTP").get(0).get("OrderID").getAsInt());
        JsonObject delivered = store.recorded.get("UpdateOrderStatus").get(0);
        // The ORN itself goes as ICCIDNo when no ICCID is required, together with the code typed.
        assertEquals("6 NO2000002002 2222", delivered.get("OrderStatusUpdateID").getAsInt() + " "
                + delivered.get("ICCIDNo").getAsString() + " " + delivered.get("CustomerOTP").getAsString());
        // The store's copy of the order is marked Delivered.
        assertEquals("Delivered", store.order("2002").get("OrderStatus").getAsString());
    }

    /** Red rows block Proceed; amber ones let the rider "Proceed Anyway"; Back only closes the report. */
    @Test
    public void dedupeReportColoursAndIcons() {
        Dialog deliver = openOrder2002();
        type(deliver, R.id.etvORNValue, "NO2000002003");
        click(deliver, R.id.btnValidateORN);
        // A red row leaves Proceed Anyway disabled, so the rider cannot go on.
        assertEquals("ORN does not belong to order 2002. red_cross #C62828; No earlier delivery with this number. green_tick #2E7D32; "
                + "Proceed Anyway (disabled)", dedupeReport());
        click(shown(), R.id.btnOrnBack);
        // Back only closes the report; the submit button stays hidden.
        assertEquals(View.GONE, deliver.findViewById(R.id.btnSubmitOrder).getVisibility());

        // Giving order 4002 the same number makes the duplicate check return an amber row.
        store.order("4002").addProperty("ICCIDNo", "NO2000002002");
        type(deliver, R.id.etvORNValue, "NO2000002002");
        click(deliver, R.id.btnValidateORN);
        assertEquals("ORN is valid for order 2002. green_tick #2E7D32; Already delivered on order 4002. warning_icon #F9A825; "
                + "Proceed Anyway", dedupeReport());
        // Proceed Anyway, enabled after an amber row, reveals submit just like Proceed does.
        click(shown(), R.id.btnOrnProceed);
        assertEquals(View.VISIBLE, deliver.findViewById(R.id.btnSubmitOrder).getVisibility());
    }

    /** ICCID and ORN (12 characters, known prefix) are checked before validation; the code before delivery. */
    @Test
    public void artefactAndCodeChecks() {
        // These config changes make an ICCID required before validation.
        JsonObject config = store.order("2002").getAsJsonObject("OrderConfig");
        config.addProperty("IsICCIDRequired", true);
        config.addProperty("ICCIDEntryMode", "2");
        config.addProperty("IsICCIDValidationRequired", true);
        Dialog deliver = openOrder2002();
        type(deliver, R.id.etvORNValue, "NO2000002002");
        click(deliver, R.id.btnValidateORN);
        // The ICCID is checked before the ORN.
        assertEquals("Invalid ICCID: Please enter valid ICCID.", alert());
        confirm();
        type(deliver, R.id.etvIccidValue, "89910000000000000012");
        // One ORN has 10 characters instead of 12. The other has 12 characters but starts with
        // "XX". Both are rejected on the device.
        for (String orn : new String[]{"NO20000020", "XX2000002002"}) {
            type(deliver, R.id.etvORNValue, orn);
            click(deliver, R.id.btnValidateORN);
            assertEquals("Invalid ORN Number: Please enter valid 12 digit ORN Number.", alert());
            confirm();
        }
        // No rejected entry reached the server.
        assertNull(store.recorded.get("ValidateORN"));

        type(deliver, R.id.etvORNValue, "NO2000002002");
        click(deliver, R.id.btnValidateORN);
        dedupeReport();
        click(shown(), R.id.btnOrnProceed);
        // A wrong code is refused on the device, clears the field and sends nothing.
        type(deliver, R.id.etvOrderOTPValue, "1234");
        click(deliver, R.id.btnSubmitOrder);
        assertEquals("Invalid Delivery Code: Please enter valid delivery code.", alert());
        assertEquals("", text(deliver, R.id.etvOrderOTPValue));
        assertNull(store.recorded.get("UpdateOrderStatus"));

        // With the ICCID required too, the ICCID goes as ICCIDNo and the order is delivered.
        confirm();
        type(deliver, R.id.etvOrderOTPValue, "2222");
        click(deliver, R.id.btnSubmitOrder);
        assertEquals("Order Status: Order 2002 delivered successfully.", alert());
        // With an ICCID required, the ICCID replaces the ORN in ICCIDNo.
        assertEquals("89910000000000000012", store.recorded.get("UpdateOrderStatus").get(0).get("ICCIDNo").getAsString());
    }

    /** A config that leaves the ORN entry mode out (null) still opens the dialog, with the ORN typed by hand. */
    @Test
    public void ornWithoutEntryMode() {
        // An explicit JSON null, not a missing key, is the case this test checks.
        store.order("2002").getAsJsonObject("OrderConfig").add("ORNNumberEntryMode", JsonNull.INSTANCE);
        Dialog deliver = openOrder2002();
        assertEquals("ORN Details - 2002", text(deliver, R.id.tvDiaTitle));
        // The ORN field stays editable so the number can be typed by hand.
        assertTrue(deliver.findViewById(R.id.etvORNValue).isEnabled());
    }

    /** The location updates a validation asked for end when the rider leaves for another screen. */
    @Test
    public void locationUpdatesEndWithTheScreen() {
        MenuChangeActivity menu = onDuty();
        fixAt(19.0650, 72.8230);
        row(menu, "2002").findViewById(R.id.llytDeliver).performClick();
        Dialog deliver = shown();
        type(deliver, R.id.etvORNValue, "NO2000002002");
        click(deliver, R.id.btnValidateORN);
        dedupeReport();
        openDrawerEntry(menu, R.string.completed_orders);
        // Waiting for order 4001 to be listed makes sure the completed-orders screen has loaded.
        waitFor(() -> listed(menu, "4001"));
        // No GPS requests remain, so the updates that validation started were removed when the
        // screen changed.
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
