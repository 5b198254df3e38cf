package com.galsavik.homedelivery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.galsavik.homedelivery.activity.LoginActivity;
import com.galsavik.homedelivery.activity.MenuChangeActivity;
import com.galsavik.homedelivery.dbutils.TrackerDatabase;
import com.galsavik.homedelivery.model.LocationTrackingModel;
import com.galsavik.homedelivery.model.SliddingMenuListModel;
import com.galsavik.homedelivery.services.FusedLocationService;
import com.galsavik.homedelivery.stubs.backend.BackendServer;
import com.galsavik.homedelivery.stubs.backend.BackendStore;
import com.galsavik.homedelivery.utils.AppConfig;
import com.galsavik.homedelivery.utils.Constant;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The app in its host: a device with the app's permissions, and the backend stand-in started. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendStore store;
    protected Application app;

    @Before
    public void startDevice() throws Exception {
        store = BackendServer.ensureStarted();
        store.reset();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        shadowOf(app).grantPermissions(AppConfig.AppPermissions.APP_PERMISSIONS);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS = false;
        Constant.Flag.FLAG_LOCATION_SYNC_SERVICE_IN_PROGRESS = false;
        // Robolectric runs no androidx.startup initializer: a fresh WorkManager on a test database
        Configuration configuration = new Configuration.Builder().build();
        // FileProvider keeps the roots of the first test's storage, which Robolectric moves every test
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    /** Runs the main looper until the condition holds, while the app's background tasks work. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The last request of this service that the backend stand-in received. */
    protected static JsonObject last(String service) {
        List<JsonObject> calls = store.recorded.get(service);
        assertTrue(service + " not called", calls != null && !calls.isEmpty());
        return calls.get(calls.size() - 1);
    }

    /** Selects a spinner's option; as on a device, the spinner reports it once laid out. */
    protected static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the app's dialog on top (CommonDialogue), once one shows. */
    protected static String dialogMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tvDiaMsg)).getText().toString();
    }

    /** Logs in through LoginActivity as a rider would and returns the MenuChangeActivity it opens. */
    protected MenuChangeActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.etvUserName)).setText(user);
        ((TextView) login.findViewById(R.id.etvPassword)).setText(password);
        login.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MenuChangeActivity.class, next).setup().get();
    }

    /** The message of the app's CommonDialogue alert, once one shows over any progress dialog. */
    protected static String alertMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.galsavik.homedelivery.uicustom.CommonDialogue
                && ShadowDialog.getLatestDialog().isShowing());
        return dialogMessage();
    }

    /** Taps the drawer entry shown under this label. */
    protected static void openDrawerEntry(MenuChangeActivity menu, int label) {
        ListView drawer = menu.findViewById(R.id.left_drawer);
        for (int i = drawer.getHeaderViewsCount(); i < drawer.getCount(); i++) {
            if (menu.getString(label).equals(((SliddingMenuListModel) drawer.getItemAtPosition(i)).getModuleName())) {
                drawer.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + menu.getString(label));
    }

    /** The showing dialog whose view viewId shows text (or that has viewId, for a null text), once it shows. */
    protected static Dialog dialogWith(int viewId, String text) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                View view = dialog.isShowing() ? dialog.findViewById(viewId) : null;
                if (view != null && (text == null || text.equals(((TextView) view).getText().toString().trim()))) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** rider1, on duty on the server, logs in; the home screen has loaded the accepted orders. */
    protected MenuChangeActivity onDuty() {
        store.rider(101).addProperty("IsUserPresent", true);
        MenuChangeActivity menu = logIn("rider1", "Rider@123");
        waitFor(() -> !Constant.Flag.FLAG_WEBSERVICE_CALL_IN_PROGRESS);
        return menu;
    }

    /** The server answers this service with a proxy's error page instead of its JSON. */
    protected static void errorPage(String service) {
        store.replies.put(service, "<html><body>502 Bad Gateway</body></html>");
    }

    /** A GPS fix taken now at this place. */
    protected static Location gpsFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The device's last known GPS fix is at this place. */
    protected void lastFixAt(double latitude, double longitude) {
        shadowOf(app.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, gpsFix(latitude, longitude));
    }

    /** A fix as the location provider hands it to FusedLocationService's receiver. */
    protected void deliverFix(double latitude, double longitude) {
        app.sendBroadcast(new Intent(app, FusedLocationService.BroadCastLocation.class)
                .putExtra(FusedLocationProviderApi.KEY_LOCATION_CHANGED, gpsFix(latitude, longitude)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The location fixes stored in TrackerDatabase. */
    protected List<LocationTrackingModel> trackedRows() {
        TrackerDatabase db = new TrackerDatabase(app).open();
        List<LocationTrackingModel> rows = db.getBikerModelList();
        db.close();
        return rows;
    }
}
