/*
 * Tests what the app does on BOOT_COMPLETED. It starts UploadBikerLocationService and then
 * GetPendingOrdersService, but skips the poller when GetPendingOrdersService is already reported
 * as running. The first test puts the rider on duty with a GPS fix and runs both started services
 * by hand. It then checks the uploaded latitude, the biker id sent to GetPendingOrders and the
 * posting of notification 1.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;

import com.galsavik.homedelivery.services.GetPendingOrdersService;
import com.galsavik.homedelivery.services.UploadBikerLocationService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

/** Job 22: Autostart starts the poller and the location upload when the device has booted. */
public class StartOnBootJobTest extends AppTest {

    /**
     * Sends the boot-completed broadcast to the app's receivers.
     */
    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> true);
    }

    @Test
    public void bootStartsTheServicesThatThenPollAndUpload() {
        onDuty();
        deliverFix(19.0604, 72.8304);
        // Drops the services that onDuty and deliverFix started, so the services read next come
        // only from the boot.
        shadowOf(app).clearStartedServices();

        boot();
        // The order is fixed: the location upload is started before the pending-order poller.
        Intent upload = shadowOf(app).getNextStartedService();
        Intent poller = shadowOf(app).getNextStartedService();
        assertEquals(UploadBikerLocationService.class.getName(), upload.getComponent().getClassName());
        assertEquals(GetPendingOrdersService.class.getName(), poller.getComponent().getClassName());

        // Robolectric does not run started services by itself, so each one is built with the
        // intent the boot sent and given one start command (flags 0, startId 1).
        Robolectric.buildService(UploadBikerLocationService.class, upload).create().startCommand(0, 1);
        Robolectric.buildService(GetPendingOrdersService.class, poller).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Waits until trackedRows() is empty and notification id 1 has been posted.
        waitFor(() -> trackedRows().isEmpty() && shadowOf(notifications).getNotification(1) != null);
        // The latitude is sent as the string "19.0604", the same value as the fix delivered before
        // boot.
        assertEquals("19.0604", store.recorded.get("UpdateBikerLocation").get(0)
                .getAsJsonArray("lstLocationUpdateRequest").get(0).getAsJsonObject().get("Lattitude").getAsString());
        assertEquals(101, store.recorded.get("GetPendingOrders").get(0).get("BikerID").getAsInt());
    }

    @Test
    public void bootLeavesARunningServiceAlone() {
        // A fake running-service list holding only GetPendingOrdersService.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, GetPendingOrdersService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));

        boot();
        // Only the upload service is started; no second service follows.
        assertEquals(UploadBikerLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
