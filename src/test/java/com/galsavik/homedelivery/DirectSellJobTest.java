/*
 * Drives the direct-sale screen end to end: each test logs rider1 in, puts DirectSellFragment into
 * MenuChangeActivity and works the sale dialog it opens. The scan helper plays the QR scanner. It
 * catches the activity the scan icon starts for a result and answers that same activity with the
 * given text, so the dialog fills its fields as after a real scan. Requests the app sends are read
 * back from the shared store under their method name, and the last one of each name is checked
 * after submitting.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.fragment.DirectSellFragment;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 18: selling a SIM directly from its scanned QR code. */
public class DirectSellJobTest extends AppTest {

    /**
     * Tagged fields of one SIM. Both its ICCID and its IMSI end in "0012<", so each replace below
     * changes both values at once, as in the 0013 sale further down.
     */
    private static final String SIM = "<ICCID>89910000000000000012</ICCID><IMSI>405860000000012</IMSI><EAN>8901234567890</EAN><CIRCLECODE>MU</CIRCLECODE>";

    @Test
    public void sellsAScannedSimThenScansMoreAndDismisses() {
        MenuChangeActivity menu = openDirectSell();
        // scan returns the same dialog object, so its fields can be read after the scanner's reply
        // has been delivered.
        Dialog sell = scan(menu, SIM);
        assertEquals("89910000000000000012", text(sell.getWindow().getDecorView(), R.id.tvIccidValue));
        assertEquals("MU", text(sell.getWindow().getDecorView(), R.id.tvCircleCodeValue));
        assertEquals("Captured", text(sell.getWindow().getDecorView(), R.id.tvIsSimDetailsCaptured));
        sell.findViewById(R.id.btnSubmitOrder).performClick();
        Dialog done = dialogWith(R.id.tvDiaMsg, "Product details updated successfully");
        JsonObject sale = last("UpdateDirectSell");
        // Besides the four scanned values, the sale carries the rider's id, 101.
        assertEquals(101, sale.get("BikerID").getAsInt());
        assertEquals("89910000000000000012", sale.get("ICCID").getAsString());
        assertEquals("405860000000012", sale.get("IMSI").getAsString());
        assertEquals("8901234567890", sale.get("EAN").getAsString());
        assertEquals("MU", sale.get("CircleCode").getAsString());

        // Scan More opens an empty dialog for the next SIM
        done.findViewById(R.id.tvDiaCancel).performClick();
        // Scan More is the cancel button of the success alert. A dialog reading "Not captured",
        // with the ICCID row hidden, shows the fields were reset rather than kept from the first
        // sale.
        Dialog next = dialogWith(R.id.tvIsSimDetailsCaptured, "Not captured");
        assertEquals(View.GONE, next.findViewById(R.id.llyt_ICCID).getVisibility());
        scan(menu, SIM.replace("0012<", "0013<")).findViewById(R.id.btnSubmitOrder).performClick();
        // Done on the second success alert leaves the sale screen, unlike Scan More.
        dialogWith(R.id.tvDiaMsg, "Product details updated successfully").findViewById(R.id.tvDiaDone).performClick();
        assertEquals("89910000000000000013", last("UpdateDirectSell").get("ICCID").getAsString());
        // Dismiss returns to a fresh MenuChangeActivity
        assertEquals(MenuChangeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, menu.isFinishing());
    }

    @Test
    public void checksTheScannedCodesBeforeSending() {
        MenuChangeActivity menu = openDirectSell();
        Dialog sell = dialogWith(R.id.ivScanSimDetails, null);
        // Submitting before any scan must stop at the local check.
        sell.findViewById(R.id.btnSubmitOrder).performClick();
        dialogWith(R.id.tvDiaMsg, "Please scan the QR code.").findViewById(R.id.tvDiaDone).performClick();

        // Each partial code gets its own toast: an ICCID alone gives the barcode message, an IMSI
        // alone gives the QR message, and neither fills the dialog.
        scan(menu, "<ICCID>89910000000000000012</ICCID>");
        assertEquals("Invalid barcode scanned. Please check the barcode.", ShadowToast.getTextOfLatestToast());
        scan(menu, "<IMSI>405860000000012</IMSI>");
        assertEquals("Invalid Qr Code Scan Again", ShadowToast.getTextOfLatestToast());
        assertEquals("Not captured", text(sell.getWindow().getDecorView(), R.id.tvIsSimDetailsCaptured));

        // Replacing "0012<" with "012<" drops one zero and leaves a 19-digit ICCID. The local
        // length check refuses it, so nothing reaches UpdateDirectSell.
        scan(menu, SIM.replace("0012<", "012<")).findViewById(R.id.btnSubmitOrder).performClick();
        dialogWith(R.id.tvDiaMsg, "Please enter valid 20 digit ICCID.").findViewById(R.id.tvDiaDone).performClick();
        assertNull(store.recorded.get("UpdateDirectSell"));

        // twenty characters pass here; the server's refusal is shown
        scan(menu, SIM.replace("0012<", "001X<")).findViewById(R.id.btnSubmitOrder).performClick();
        dialogWith(R.id.tvDiaMsg, "The ICCID must have 20 digits.");
    }

    /** rider1 logged in, DirectSellFragment put in as MenuChangeActivity puts its screens in. */
    private MenuChangeActivity openDirectSell() {
        MenuChangeActivity menu = logIn("rider1", "Rider@123");
        // The null second argument matches how the activity puts in its own screens. The following
        // dialogWith call checks that the sale dialog with its scan icon is open before the test
        // goes on.
        menu.switchContent(new DirectSellFragment(), null);
        dialogWith(R.id.ivScanSimDetails, null);
        return menu;
    }

    /** Taps the scan icon of the open sale dialog and answers the scanner with these contents. */
    private static Dialog scan(MenuChangeActivity menu, String contents) {
        Dialog sell = dialogWith(R.id.ivScanSimDetails, null);
        sell.findViewById(R.id.ivScanSimDetails).performClick();
        // The scan icon must start the scanner for a result. Its request intent is passed back
        // unchanged, so the reply carries the request code the fragment is waiting for.
        ShadowActivity.IntentForResult scanner = shadowOf(menu).getNextStartedActivityForResult();
        // Intents.Scan.RESULT is the extra under which the ZXing scanner returns its decoded text,
        // so the app reads contents as a real scan.
        shadowOf(menu).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
        waitFor(() -> true);
        return sell;
    }
}
