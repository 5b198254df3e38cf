/*
 * Drives an accepted order from reach and pick to delivery or return through the delivery dialog
 * on the home list, and separately tests ZxingUtils' parsing of scanned codes. Reach and pick each
 * ask for confirmation and send an UpdateOrderStatus; delivery collects the SIM or device numbers,
 * scanned or typed as the order's config sets, plus the customer code, and sends one more update.
 * Tests change the store's order or its OrderConfig before onDuty so the list is built from the
 * changed data, then compare the recorded requests and the store's final state.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.model.OrderConfig;
import com.galsavik.homedelivery.utils.ZxingUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Job 12: reach, pick and deliver an accepted order through DeliveryDialogueFragment. */
public class DeliveryJobTest extends RiderSteps {

    /**
     * A scan payload with ICCID and IMSI in tags, as a scanned SIM yields.
     */
    private static final String SIM_QR = "<ICCID>89910000000000000012</ICCID><IMSI>405800000000012</IMSI>";

    @Test
    public void reachPickAndDeliverWithScannedSimAndCode() {
        JsonObject config = store.order("2001").getAsJsonObject("OrderConfig");
        config.addProperty("IsICCIDRequired", true);
        // Entry mode "1" is the mode this test uses with scanning the SIM.
        config.addProperty("ICCIDEntryMode", "1");
        MenuChangeActivity menu = onDuty();

        row(menu, "2001").findViewById(R.id.ivOrderStatusReach).performClick();
        assertEquals("Order Reach: Submit reached order?", alert());
        confirm();
        // startsWith is used because the message ends with the time of the step.
        assertTrue(alert().startsWith("Order Status: Order 2001 reached at "));
        confirm();
        row(menu, "2001").findViewById(R.id.ivOrderStatusPicked).performClick();
        assertEquals("Order Pick: Submit picked order?", alert());
        confirm();
        assertTrue(alert().startsWith("Order Status: Order 2001 picked at "));
        confirm();

        row(menu, "2001").findViewById(R.id.llytDeliver).performClick();
        Dialog deliver = shown();
        assertEquals("Scanning Details - 2001", text(deliver, R.id.tvDiaTitle));
        click(deliver, R.id.ivScanSimDetails);
        // The scan intent is answered with RESULT_OK and a SCAN_RESULT extra, so the app receives
        // what the scanner would return.
        answer(menu, requested(menu, "com.google.zxing.client.android.SCAN"), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", SIM_QR));
        // The result is handled asynchronously, so the wait lasts until the dialog marks the SIM
        // details captured.
        waitFor(() -> text(deliver, R.id.tvIsSimDetailsCaptured).equals("Captured"));
        assertEquals("89910000000000000012", text(deliver, R.id.etvIccidValue));
        click(deliver, R.id.tvResendOTP);
        assertEquals("Resend Delivery Code: Delivery code sent to registered mobile number", alert());
        confirm();
        // 1111 is the delivery code the store accepts for order 2001.
        type(deliver, R.id.etvOrderOTPValue, "1111");
        click(deliver, R.id.btnSubmitOrder);
        assertEquals("Order Status: Order 2001 delivered successfully.", alert());
        confirm();
        // A delivered order leaves the home list while 2002 stays.
        waitFor(() -> listed(menu, "2002") && !listed(menu, "2001"));

        assertEquals(2001, store.recorded.get("ResendCustomerOTP").get(0).get("OrderID").getAsInt());
        List<JsonObject> updates = store.recorded.get("UpdateOrderStatus");
        assertEquals(3, updates.size());
        for (int i = 0; i < 3; i++) {
            // The three updates are 4, 5 and 6, for reach, pick and deliver in that order, all on
            // order 2001.
            assertEquals(4 + i, updates.get(i).get("OrderStatusUpdateID").getAsInt());
            assertEquals(2001, updates.get(i).get("OrderID").getAsInt());
        }
        JsonObject delivered = updates.get(2);
        // Both numbers come from the scan: ICCID is shown in its field, and IMSI, which has no
        // field, is still sent from the payload.
        assertEquals("89910000000000000012 405800000000012 true", delivered.get("ICCIDNo").getAsString() + " "
                + delivered.get("IMSINo").getAsString() + " " + delivered.get("IsDelivered").getAsBoolean());
        assertEquals("1111", delivered.get("CustomerOTP").getAsString());
        assertEquals("Delivered", store.order("2001").get("OrderStatus").getAsString());
    }

    /** With the ICCID and the IMEI both required, each number goes to the server in its own field. */
    @Test
    public void simAndDeviceNumbersApart() {
        JsonObject order = store.order("2001"), config = order.getAsJsonObject("OrderConfig");
        order.addProperty("ReachedTime", "09:00");
        // Reach and pick times are preset so the order is already picked and the Deliver button
        // works without those steps; hence the single update read below.
        order.addProperty("PickedTime", "09:10");
        config.addProperty("IsICCIDRequired", true);
        // Entry mode "2" is used here where both numbers are typed.
        config.addProperty("ICCIDEntryMode", "2");
        config.addProperty("IsIMEIRequired", true);
        config.addProperty("IMEIEntryMode", "2");
        MenuChangeActivity menu = onDuty();
        row(menu, "2001").findViewById(R.id.llytDeliver).performClick();
        Dialog deliver = shown();
        type(deliver, R.id.etvIccidValue, "89910000000000000012");
        type(deliver, R.id.etvIMEIValue, "356938035643809");
        type(deliver, R.id.etvOrderOTPValue, "1111");
        click(deliver, R.id.btnSubmitOrder);
        assertEquals("Order Status: Order 2001 delivered successfully.", alert());
        JsonObject delivered = store.recorded.get("UpdateOrderStatus").get(0);
        // The two numbers go in separate fields, ICCIDNo and IMEINo, not merged into one.
        assertEquals("89910000000000000012 356938035643809", delivered.get("ICCIDNo").getAsString() + " " + delivered.get("IMEINo").getAsString());
    }

    /** The code must be entered and right; a return (state 98) asks for the return code, not the delivery code. */
    @Test
    public void returnAsksForItsOwnCode() {
        MenuChangeActivity menu = onDuty();
        row(menu, "2004").findViewById(R.id.llytDeliver).performClick();
        Dialog dialog = shown();
        // Submitting with no code entered is refused before any request.
        click(dialog, R.id.btnSubmitOrder);
        // trim() is applied because the message carries surrounding whitespace.
        assertEquals("Order Delivery: Please submit all details.", alert().trim());
        confirm();
        type(dialog, R.id.etvOrderOTPValue, "4040");
        click(dialog, R.id.btnSubmitOrder);
        assertEquals("Invalid OTP: Please enter valid OTP.", alert());
        confirm();
        // A wrong code clears the field, and nothing reaches the server.
        assertEquals("", text(dialog, R.id.etvOrderOTPValue));
        assertNull(store.recorded.get("UpdateOrderStatus"));

        // 4444 is the return code for order 2004, unlike the delivery code used above.
        type(dialog, R.id.etvOrderOTPValue, "4444");
        click(dialog, R.id.btnSubmitOrder);
        assertEquals("Order Status: Order 2004 returned successfully.", alert());
    }

    /** An order taken away meanwhile: the order-expired answer (103) shows, and Ok reloads the list. */
    @Test
    public void expiredOrderAnswer() {
        MenuChangeActivity menu = onDuty();
        row(menu, "2001").findViewById(R.id.ivOrderStatusReach).performClick();
        // The order is taken away between the tap and the confirmation, so the server refuses the
        // reach request with 103.
        store.order("2001").addProperty("State", "unallocated");
        confirm();
        assertEquals("Order Expired: Order 2001 is not among your accepted orders.", alert());
        confirm();
        // Ok reloads the list, and 2001 is no longer among the accepted orders.
        waitFor(() -> listed(menu, "2002") && !listed(menu, "2001"));
    }

    /** ZxingUtils: XML fields by name, bare IMEI / ORN values by length, and the required field checked. */
    @Test
    public void scannedCodeFields() {
        OrderConfig sim = new OrderConfig();
        // TreeMap sorts the keys so the map's string form is the same on every run.
        Map<String, String> fields = new TreeMap<>(new ZxingUtils().getQrCodesHashMap(SIM_QR + "<EAN>8901</EAN>", sim, app));
        // The map keeps the whole payload under COMPLETE_QR_DATA plus one entry per tag, including
        // EAN, which no setting asks for.
        assertEquals("{COMPLETE_QR_DATA=" + SIM_QR + "<EAN>8901</EAN>, EAN=8901, ICCID=89910000000000000012, IMSI=405800000000012}",
                fields.toString());
        // With a fresh OrderConfig, a payload without ICCID is refused: the map is empty and a
        // toast asks for another scan.
        assertTrue(new ZxingUtils().getQrCodesHashMap("<IMSI>405800000000012</IMSI>", sim, app).isEmpty());
        assertEquals("Invalid Qr Code Scan Again", ShadowToast.getTextOfLatestToast());

        OrderConfig device = new OrderConfig();
        device.setICCIDRequired(false);
        device.setIMEIRequired(true);
        // A bare value with no tags goes under IMEI when the IMEI is required.
        assertEquals("356938035643809", new ZxingUtils().getQrCodesHashMap("356938035643809", device, app).get("IMEI"));
        device.setIMEIRequired(false);
        device.setORNNumberRequired(true);
        // With ORN required instead, the same kind of bare value goes under ORNNUMBER.
        assertEquals("NO2000002002", new ZxingUtils().getQrCodesHashMap("NO2000002002", device, app).get("ORNNUMBER"));
        device.setJioNumberRequired(true);
        // The JIONUMBER tag is checked by length: a five-digit value gives an empty map, while a
        // ten-digit one is kept.
        assertTrue(new ZxingUtils().getQrCodesHashMap("<JIONUMBER>98765</JIONUMBER>", device, app).isEmpty());
        assertEquals("9876543210", new ZxingUtils().getQrCodesHashMap("<JIONUMBER>9876543210</JIONUMBER>", device, app).get("JIONUMBER"));
    }
}
