/*
 * Checks that rider location fixes are stored as tracked rows and later sent in one
 * UpdateBikerLocation request, under Robolectric. A JHDWorker run stores one row and
 * FusedLocationService stores more as GPS fixes arrive. Then UploadBikerLocationService sends the
 * rows and clears them. The helpers share setup: runWorker puts a session and the on-duty flag in
 * shared preferences before it enqueues one run, state reads WorkManager's record of that run, and
 * upload drives the upload service through its start. The tests pin down the order of events: a
 * run ends only after its row exists, rows outlive a refused session, and a row added during an
 * upload is kept.
 */
package com.galsavik.homedelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.galsavik.homedelivery.activity.LoginActivity;
import com.galsavik.homedelivery.model.LocationTrackingModel;
import com.galsavik.homedelivery.services.FusedLocationService;
import com.galsavik.homedelivery.services.JHDWorker;
import com.galsavik.homedelivery.services.UploadBikerLocationService;
import com.galsavik.homedelivery.utils.Constant;
import com.galsavik.homedelivery.utils.WebxCommon;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/** Job 21: fixes from JHDWorker and FusedLocationService are stored and sent with UpdateBikerLocation. */
public class LocationTrackingJobTest extends AppTest {

    /** Starts UploadBikerLocationService as the system does; returns its foreground notification id. */
    private int upload() {
        // create() and startCommand(0, 1) run onCreate and then onStartCommand with start id 1 on
        // the calling thread, so the service has already asked to go foreground when the id is
        // read. Callers compare the id with the one FusedLocationService uses.
        return shadowOf(Robolectric.buildService(UploadBikerLocationService.class,
                new Intent(app, UploadBikerLocationService.class)).create().startCommand(0, 1).get())
                .getLastForegroundNotificationId();
    }

    /** A rider is on duty with a session, and one JHDWorker run is enqueued, as a push message enqueues it. */
    private UUID runWorker() {
        // Without this the enqueued run would never start, for the reason given in
        // fixesAreStoredSentAndCleared.
        app.getApplicationInfo().processName = app.getPackageName();
        // A stored token marks the rider as logged in. The upload test later swaps this value for
        // "0" to show what happens without one.
        WebxCommon.getInstance().setAuthTokenToSharedPrefrences(app, "SESSION0123456789");
        WebxCommon.getInstance().setIsUserPresentFromSharedPrefrences(app, true);
        // The worker's row is expected to carry these coordinates, as the first sent row in
        // fixesAreStoredSentAndCleared shows.
        lastFixAt(19.0601, 72.8301);
        OneTimeWorkRequest run = new OneTimeWorkRequest.Builder(JHDWorker.class).build();
        WorkManager.getInstance(app).enqueue(run);
        // The id lets state() follow this one run rather than every JHDWorker run.
        return run.getId();
    }

    private WorkInfo.State state(UUID run) {
        try {
            // get() blocks on the future. Its checked exceptions become an AssertionError so that
            // lambdas passed to waitFor need not declare them.
            return WorkManager.getInstance(app).getWorkInfoById(run).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aWorkerRunEndsOnlyOnceItsFixIsStored() throws Exception {
        UUID run = runWorker();
        // The main thread runs task by task until the worker has begun (it makes its channel),
        // then stands still, so the fix cannot be handed over.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The 20-second deadline keeps the loop from spinning forever if the channel never
        // appears; the assertions after it then fail instead.
        long end = System.currentTimeMillis() + 20000;
        while (notifications.getNotificationChannel("location_JHD") == null && System.currentTimeMillis() < end) {
            // Running one task at a time stops the main thread right after the channel is made, so
            // later tasks such as the fix handover stay queued. While the looper is idle, the
            // short sleep lets the worker thread post more.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // The pause gives the worker time to reach its wait. Asserting RUNNING then shows the run
        // does not finish without its fix.
        Thread.sleep(1000);
        assertEquals(WorkInfo.State.RUNNING, state(run));
        waitFor(() -> state(run).isFinished());
        // SUCCEEDED with exactly one row shows the run reports success only after storing its fix.
        assertEquals(WorkInfo.State.SUCCEEDED, state(run));
        assertEquals(1, trackedRows().size());
    }

    @Test
    public void aFixIsStoredWhenItsLogFileCannotBeWritten() throws Exception {
        // a file where the worker's Documents folder goes
        assertTrue(new File(app.getExternalFilesDir(null), "Documents").createNewFile());
        // With a plain file named Documents in the folder's place, the worker cannot create its
        // log folder, yet its row must still be saved.
        runWorker();
        waitFor(() -> trackedRows().size() == 1);
    }

    @Test
    public void fixesAreStoredSentAndCleared() throws Exception {
        // WorkManager runs work only in the app's default process and on a validated network;
        // Robolectric leaves the process name empty and the network unvalidated.
        app.getApplicationInfo().processName = app.getPackageName();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Both capabilities are attached to the active network, because an internet capability
        // alone does not count as validated.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        LocationManager lm = app.getSystemService(LocationManager.class);
        lastFixAt(19.0601, 72.8301);

        onDuty();
        // WorkManager tags each request with its worker's class name, so a count of one means
        // going on duty enqueued a single JHDWorker run.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(JHDWorker.class.getName()).get().size());
        waitFor(() -> trackedRows().size() == 1);

        FusedLocationService tracker = Robolectric.buildService(FusedLocationService.class,
                new Intent(app, FusedLocationService.class)).create().startCommand(0, 1).get();
        // The tracking service uses the same foreground id, 4, as the upload service below.
        assertEquals(4, shadowOf(tracker).getLastForegroundNotificationId());
        // A fix simulated before the service has registered for GPS updates would reach no
        // listener and store nothing.
        waitFor(() -> !shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        shadowOf(lm).simulateLocation(gpsFix(19.0702, 72.8402));
        waitFor(() -> trackedRows().size() == 2);
        // Three minutes on, 0.8 km further: the rider's next fix is stored too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Location moved = gpsFix(19.0774, 72.8402);
        // Stamps the fix with the elapsed-realtime clock as advanced by idleFor, three minutes
        // after the previous fix. 19.0774 − 19.0702 = 0.0072° of latitude, about 0.0072 × 111 km ≈
        // 0.8 km.
        moved.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(moved);
        waitFor(() -> trackedRows().size() == 3);

        // The clock is read before the upload so the alarm's trigger time can be compared exactly.
        long start = SystemClock.elapsedRealtime();
        assertEquals(4, upload());
        // The request being recorded and the table being empty must both hold, so the service
        // sends first and then clears what it sent.
        waitFor(() -> store.recorded.containsKey("UpdateBikerLocation") && trackedRows().isEmpty());
        JsonArray sent = store.recorded.get("UpdateBikerLocation").get(0).getAsJsonArray("lstLocationUpdateRequest");
        // Three rows go in one request: the worker's fix, the first GPS fix and the moved one, in
        // that order.
        assertEquals(3, sent.size());
        JsonObject first = sent.get(0).getAsJsonObject();
        assertEquals("19.0601", first.get("Lattitude").getAsString());
        assertEquals("72.8301", first.get("Longitude").getAsString());
        assertEquals(101, first.get("BikerID").getAsInt());
        assertEquals("19.0760", first.get("MerchantLattitude").getAsString());
        assertEquals("19.0702", sent.get(1).getAsJsonObject().get("Lattitude").getAsString());
        // The next alarm is due 600000 ms (ten minutes) after the elapsed-realtime reading taken
        // just before upload().
        assertEquals(start + 600000, shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void uploadSendsOnlyStoredRowsWithASessionAndKeepsThemWhenRefused() {
        onDuty();
        WebxCommon webxCommon = WebxCommon.getInstance();
        String token = webxCommon.getAuthTokenFromSharedPrefrences(app);
        upload();
        // Even with no rows to send, the service must leave the in-progress flag false.
        assertFalse(Constant.Flag.FLAG_LOCATION_SYNC_SERVICE_IN_PROGRESS);

        deliverFix(19.0603, 72.8303);
        assertEquals(1, trackedRows().size());
        // "0" is the token value logout leaves behind (see LogoutJobTest), so this upload must
        // send nothing and keep the row.
        webxCommon.setAuthTokenToSharedPrefrences(app, "0");
        upload();
        assertFalse(Constant.Flag.FLAG_LOCATION_SYNC_SERVICE_IN_PROGRESS);
        assertEquals(1, trackedRows().size());

        webxCommon.setAuthTokenToSharedPrefrences(app, token);
        // Emptying the store's sessions makes the server refuse the restored, otherwise valid
        // token.
        store.sessions.clear();
        shadowOf(app).clearNextStartedActivities();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the upload is over when upload() returns
        upload();
        // The request was sent once, but the refusal leaves the row stored for a later attempt.
        assertEquals(1, store.recorded.get("UpdateBikerLocation").size());
        assertEquals(1, trackedRows().size());
        // On refusal the app opens LoginActivity with the service-error extra set to true.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(Constant.ErrorInService.SERVICE_ERROR_BUNDLE_KEY, false));
    }

    @Test
    public void aFixStoredWhileTheUploadRunsStays() {
        onDuty();
        deliverFix(19.0603, 72.8303);
        List<Runnable> held = new ArrayList<>();
        // Queued tasks are held rather than run, so upload() returns with the background upload
        // still pending.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        upload();
        deliverFix(19.0604, 72.8304);
        // The held upload runs on its own thread while the test thread waits on the store and the
        // flag.
        new Thread(held.get(0)).start();
        waitFor(() -> store.recorded.containsKey("UpdateBikerLocation") && !Constant.Flag.FLAG_LOCATION_SYNC_SERVICE_IN_PROGRESS);
        // Only the first row is sent, so the rows to send are chosen before the held task runs.
        // The clear that follows removes just those rows.
        assertEquals(1, store.recorded.get("UpdateBikerLocation").get(0).getAsJsonArray("lstLocationUpdateRequest").size());
        assertEquals(List.of("19.0604"), trackedRows().stream().map(LocationTrackingModel::getLattitude).collect(Collectors.toList()));
    }
}
