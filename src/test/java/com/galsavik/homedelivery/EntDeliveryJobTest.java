/*
 * Works one enterprise delivery, order 2003, through the dialog EntDeliveryDialogFragment shows: a
 * geofenced photo, two resendable codes, and a submit that marks the order delivered. Rider steps
 * inherited from RiderSteps open the order and drive the dialog. takePhoto plays the camera app by
 * writing a JPEG into the file behind the URI the app hands over. Each test checks the requests
 * recorded in the store in the order they were sent. The last two tests check that location
 * updates end with a screen change and that the dialog fragment comes back after a recreation.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.fragment.EntDeliveryDialogFragment;
import com.google.gson.JsonObject;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Job 14: enterprise delivery with a photo and customer / agent codes, through EntDeliveryDialogFragment. */
public class EntDeliveryJobTest extends RiderSteps {

    /** A camera app is installed; the rider at the given place opens the delivery of order 2003. */
    private MenuChangeActivity openOrder2003(double latitude, double longitude) {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // A capture activity is registered under the default category so the app's
        // ACTION_IMAGE_CAPTURE intent resolves to it.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // One external storage, with the public folders inside it, as on a device (Robolectric keeps them
        // apart and moves them every test, while FileProvider keeps the roots it saw first).
        File storage = new File("target/external-storage").getAbsoluteFile();
        // The folder must exist, since the FileOutputStream in takePhoto does not create missing
        // folders.
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        MenuChangeActivity menu = onDuty();
        // Set after onDuty, this is the position the photo's geofence check sees.
        fixAt(latitude, longitude);
        row(menu, "2003").findViewById(R.id.llytDeliver).performClick();
        return menu;
    }

    /** The camera's part: a 2000 x 1500 blue photo written to the file behind the given content URI. */
    private static void takePhoto(Activity activity) throws IOException {
        // requested hands back the capture the app started for a result; its EXTRA_OUTPUT is where
        // the app wants the picture.
        ShadowActivity.IntentForResult request = requested(activity, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The provider's root "external" is the external storage directory (res/xml/provider_paths.xml).
        File file = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        // The photo is written at the full 2000 x 1500, so the smaller size checked later comes
        // from the app's own scaling.
        Bitmap photo = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // A null result intent is what a camera that wrote to EXTRA_OUTPUT returns, so the app has
        // to read the picture from the file.
        answer(activity, request, Activity.RESULT_OK, null);
    }

    @Test
    public void photoCodesAndDeliver() throws IOException {
        MenuChangeActivity menu = openOrder2003(19.0661, 72.8681);
        Dialog deliver = shown();
        assertEquals("Audit Details - 2003", text(deliver, R.id.tvDiaTitle));
        click(deliver, R.id.ivScanPhotoDetails);
        takePhoto(menu);
        // The label changes only once the upload has been answered, so waiting on it puts the
        // checks after the request is recorded.
        waitFor(() -> text(deliver, R.id.tvIsPhotoDetailsCaptured).equals("Photo Uploaded"));
        assertEquals("Photo Uploaded successfully!", ShadowToast.getTextOfLatestToast());
        JsonObject upload = store.recorded.get("UploadDeliveryPhoto").get(0);
        // The five fields are joined into one string so a single assertion shows them all on
        // failure. 52003 is the lead id sent with order 2003 and rider 101.
        assertEquals("2003 52003 101 19.0661 72.8681", upload.get("OrderID").getAsString() + " " + upload.get("LeadID").getAsString() + " "
                + upload.get("BikerID").getAsString() + " " + upload.get("Latitude").getAsString() + " " + upload.get("Longitude").getAsString());
        byte[] bytes = store.photos.get("2003");
        Bitmap photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The 2000 x 1500 photo arrives as 1280 x 960. The width is scaled to 1280, a factor of
        // 0.64, and the height follows it: 1500 × 0.64 = 960.
        assertEquals("1280x960", photo.getWidth() + "x" + photo.getHeight());

        // tvResendOTP resends the customer code and tvRiderResendOTP the agent's. Each answers
        // with an alert that confirm dismisses.
        click(deliver, R.id.tvResendOTP);
        assertEquals("Resend Delivery Code: Delivery code sent to registered mobile number", alert());
        confirm();
        click(deliver, R.id.tvRiderResendOTP);
        confirm();
        type(deliver, R.id.etvOrderOTPValue, "3333");
        type(deliver, R.id.etvRiderOrderOTPValue, "7333");
        click(deliver, R.id.btnSubmitOrder);
        assertEquals("Order Status: Order 2003 delivered successfully.", alert());
        confirm();

        // Recipient types 1 and then 2 follow the order of the two resend taps.
        for (int recipient = 1; recipient <= 2; recipient++) {
            JsonObject resend = store.recorded.get("ResendEntMobileOTP").get(recipient - 1);
            assertEquals(recipient + " 2003 101", resend.get("MobileOTP_RecipientType").getAsInt() + " "
                    + resend.get("OrderID").getAsInt() + " " + resend.get("UserID").getAsInt());
        }
        JsonObject delivered = store.recorded.get("UpdateOrderStatus").get(0);
        // Status update 6 is the delivery, carrying both typed codes.
        assertEquals("6 3333 7333", delivered.get("OrderStatusUpdateID").getAsInt() + " "
                + delivered.get("CustomerOTP").getAsString() + " " + delivered.get("RiderOTP").getAsString());
        assertEquals("Delivered", store.order("2003").get("OrderStatus").getAsString());
    }

    /** The photo only within the geofence; no delivery without the photo and both codes; wrong codes refused. */
    @Test
    public void photoAndCodeChecks() throws IOException {
        MenuChangeActivity menu = openOrder2003(19.0800, 72.8680);
        Dialog deliver = shown();
        // Both codes alone are not enough: without the photo, submit stops at the local check.
        type(deliver, R.id.etvOrderOTPValue, "3333");
        type(deliver, R.id.etvRiderOrderOTPValue, "7333");
        click(deliver, R.id.btnSubmitOrder);
        assertEquals("Order Delivery: Please submit all details.", alert().trim());
        confirm();
        click(deliver, R.id.ivScanPhotoDetails);
        String range = alert();
        // 19.0800 is 0.0139 degree north of the delivery point, about 1546 m, so the message
        // starts with "15" and names the 200 m limit.
        assertTrue(range, range.startsWith("Out of Range: Out of range : 15") && range.contains("within 200m"));
        confirm();
        // Drains every activity started for a result and checks that none was the camera after the
        // refusal.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(menu).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        }

        fixAt(19.0661, 72.8681);
        click(deliver, R.id.ivScanPhotoDetails);
        takePhoto(menu);
        waitFor(() -> text(deliver, R.id.tvIsPhotoDetailsCaptured).equals("Photo Uploaded"));
        // Clearing the agent code after the photo shows each of the three items is required.
        type(deliver, R.id.etvRiderOrderOTPValue, "");
        click(deliver, R.id.btnSubmitOrder);
        assertEquals("Order Delivery: Please submit all details.", alert().trim());
        confirm();
        type(deliver, R.id.etvRiderOrderOTPValue, "7334");
        click(deliver, R.id.btnSubmitOrder);
        // 7334 differs from the expected 7333, and the refusal leaves the order in its accepted
        // state.
        assertEquals("Alert: The agent OTP is missing or wrong.", alert());
        assertEquals("accepted", store.order("2003").get("State").getAsString());
    }

    /** The location updates the photo's geofence check asked for end when the rider leaves for another screen. */
    @Test
    public void locationUpdatesEndWithTheScreen() {
        MenuChangeActivity menu = openOrder2003(19.0661, 72.8681);
        click(shown(), R.id.ivScanPhotoDetails);
        // The capture request shows the geofence check has run and asked for updates.
        requested(menu, MediaStore.ACTION_IMAGE_CAPTURE);
        openDrawerEntry(menu, R.string.completed_orders);
        // Order 4001 being listed shows the new screen is up before the GPS requests are checked.
        waitFor(() -> listed(menu, "4001"));
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    /** The system recreates the home screen (state restore) while the delivery dialog's fragment is open. */
    @Test
    public void screenRecreatedWithDeliveryOpen() {
        MenuChangeActivity menu = openOrder2003(19.0661, 72.8681);
        shown();
        // recreate ends this activity, so the new instance is looked up among the resumed
        // activities.
        menu.recreate();
        MenuChangeActivity again = (MenuChangeActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .stream().filter(activity -> activity instanceof MenuChangeActivity).findFirst().orElse(null);
        assertNotNull(again);
        // The dialog fragment must come back from saved state in the new activity's fragment
        // manager.
        assertTrue(again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EntDeliveryDialogFragment));
    }
}
