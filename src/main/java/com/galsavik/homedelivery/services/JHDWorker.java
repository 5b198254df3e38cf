/*
 * Runs as a WorkManager job that takes the device's last known location on each run, keeps it, and
 * from time to time hands the stored fixes to an upload task. doWork checks the time of day, moves
 * the job to the foreground, asks the fused location client for the last fix, and blocks until the
 * completion listener has run. The listener appends a line to a text log and saves the coordinates
 * to shared preferences. For a logged-in user it also inserts a row into TrackerDatabase, then
 * calls loadSchedule. loadSchedule keeps a start time in static fields shared by all worker
 * instances in the process, and once ten minutes have passed it starts LocationUpdateAsyncTask
 * with every stored row.
 */
package com.galsavik.homedelivery.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.galsavik.homedelivery.R;
import com.galsavik.homedelivery.asyntask.LocationUpdateAsyncTask;
import com.galsavik.homedelivery.dbutils.TrackerDatabase;
import com.galsavik.homedelivery.io.model.LocationUpdateModel;
import com.galsavik.homedelivery.model.LocationTrackingModel;
import com.galsavik.homedelivery.utils.AppConfig;
import com.galsavik.homedelivery.utils.DataConverter;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class JHDWorker extends Worker implements ConnectionCallbacks, OnConnectionFailedListener, LocationListener {

    private static final String TAG = "MyWorker";
    private static final String NOTIFICATION_CHANNEL_ID = "location_JHD";
    /**
     * Id given to ForegroundInfo for the ongoing notification; because every run uses the same id,
     * each run reuses one notification slot.
     */
    private static final int NOTIFICATION_ID = 5;

    private PendingIntent intervalPendingIntent;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationCallback locationCallback;
    private NotificationManager notificationManager;
    private Location location;
    /**
     * Set by each constructor call and read by the static helpers and the location listener, so it
     * holds the context of the most recently built worker.
     */
    private static Context context;
    /**
     * date is the start of the current ten-minute window and flag shows whether a window is open
     * (0 none, 1 open). As statics they carry over between worker runs for the life of the process
     * and reset when the process restarts.
     */
    private static Date date;
    private static int flag = 0;
    private static GoogleApiClient mGoogleApiClient;

    private static long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS / 2;
    private static WebxCommon webxCommon = WebxCommon.getInstance();

    public JHDWorker(Context context, WorkerParameters params) {
        super(context, params);
        JHDWorker.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The channel must exist before a notification is posted to it on Android O and later, so it
     * is created first.
     */
    private ForegroundInfo createForegroundInfo(@NonNull String progress) {
        WorkManager.getInstance(context).createCancelPendingIntent(getId());

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        Notification notification = new androidx.core.app.NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("title_test")
                .setTicker("title_test")
                .setSmallIcon(R.drawable.icon_notification_white)
                .setOngoing(true)
                .build();

        return new ForegroundInfo(NOTIFICATION_ID, notification);
    }

    /**
     * The channel is created on every run with high importance. This is harmless because the
     * platform treats a repeat creation of an existing channel id as an update of name and
     * description only, and keeps the user's importance setting.
     */
    private void createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = "Location Worker Channel";
            String description = "Channel for Location Worker";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            channel.setDescription(description);

            notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Adds one line to Documents/fileName under the app's external files directory, creating the
     * folder and file when needed. For an existing file, the whole content is read into memory and
     * written back with the text and a newline added, so each call costs time in proportion to the
     * file size. A new file gets the text plus a newline, then a FileProvider URI under the
     * authority packageName.fileprovider with write permission granted to the app's own package.
     * IOException reaches the caller.
     */
    private void editOrCreateTextFile(String text, String fileName) throws IOException {


        // Create a subdirectory within the app's external files directory
        File subdirectory = new File(getApplicationContext().getExternalFilesDir(null), "Documents");
        if (!subdirectory.exists()) {
            subdirectory.mkdirs();
        }


        // Reference the file inside the subdirectory
        File file = new File(subdirectory, fileName);

        if (file.exists()) {
            Log.e("worker", "Existed Already");

            // If the file exists, read its contents
            FileInputStream in = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            StringBuilder sb = new StringBuilder();
            int c;
            while ((c = inputStreamReader.read()) != -1) {
                sb.append((char) c);
            }
            inputStreamReader.close();
            in.close();

            // Append the existing content with the new text
            String updatedText = sb.toString() + text + "\n";

            // Write the updated content back to the file
            FileOutputStream out = new FileOutputStream(file, false); // Set append to false
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(out);
            outputStreamWriter.write(updatedText);
            outputStreamWriter.close();
            out.close();
        } else {

            // If the file does not exist, create a new one and write the text
            FileOutputStream out = new FileOutputStream(file, true); // Set append to true
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(out);
            outputStreamWriter.append(text).append("\n");
            outputStreamWriter.close();
            out.close();

            String authority = context.getPackageName() + ".fileprovider";
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), authority, file);

            context.grantUriPermission(context.getPackageName(), contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        }
    }

    /**
     * Maps each stored tracking row to an upload model field by field, keeping list order; an
     * empty input gives an empty list. Driver id and location accuracy are not copied, and the two
     * call fields get the same fixed values on every row.
     */
    private ArrayList<LocationUpdateModel> getArrayListOfGeoCodeBulkOnline(ArrayList<LocationTrackingModel> locationList) {

        ArrayList<LocationUpdateModel> geoCodeList = new ArrayList<>();

        for (int i = 0; i < locationList.size(); i++) {
            LocationTrackingModel locationTrackingModel = locationList.get(i);
            LocationUpdateModel locationUpdateModel = new LocationUpdateModel();
            locationUpdateModel.setLattitude(locationTrackingModel.getLattitude());
            locationUpdateModel.setLongitude(locationTrackingModel.getLongitude());
            locationUpdateModel.setMerchantLattitude(locationTrackingModel.getMerchantLattitude());
            locationUpdateModel.setMerchantLongitude(locationTrackingModel.getMerchantLongitude());
            locationUpdateModel.setDeviceID(locationTrackingModel.getDeviceID());
            locationUpdateModel.setBatteryStatus(locationTrackingModel.getBatteryStatus());
            locationUpdateModel.setBikerID(locationTrackingModel.getBikerID());
            locationUpdateModel.setGPSDateTime(locationTrackingModel.getGPSDateTime());
            locationUpdateModel.setCallMadeToCustomer("2");
            locationUpdateModel.setCallMadeToCustomerCare("3");

            geoCodeList.add(locationUpdateModel);
        }

        return geoCodeList;
    }

    /**
     * Builds one tracking row from a fix and inserts it, opening and closing the database on each
     * call. The driver id is the provider name, then " - V ", then the app's version name. If the
     * package lookup fails, the version part is empty, giving for example "fused - V ". The GPS
     * time field comes from WebxCommon rather than from the fix's own time.
     */
    static void insertLocationInDB(Context context, Location location) {
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String driverId = location.getProvider() + " - V " + version;
        LocationTrackingModel locationTrackingModel = new LocationTrackingModel();
        locationTrackingModel.setBatteryStatus(webxCommon.getBatteryState(context).toString());
        locationTrackingModel.setDriverId(driverId);
        locationTrackingModel.setBikerID(webxCommon.getBikerIdFromSharedPrefrences(context));
        locationTrackingModel.setDeviceID(webxCommon.getDeviceId(context));

        locationTrackingModel.setLattitude(DataConverter.getStringValueOf(location.getLatitude()));
        locationTrackingModel.setLongitude(DataConverter.getStringValueOf(location.getLongitude()));

        locationTrackingModel.setMerchantLattitude(webxCommon.getHotspotLatFromSharedPrefrences(context));
        locationTrackingModel.setMerchantLongitude(webxCommon.getHotspotLongFromSharedPrefrences(context));
        locationTrackingModel.setGPSDateTime(webxCommon.getCurrentDateTimeJioDeliveryDemo());
        locationTrackingModel.setLocationAccuracy(DataConverter.getStringValueOf(location.getAccuracy()));

        TrackerDatabase trackerDatabase = new TrackerDatabase(context).open();
        trackerDatabase.insertBikerData(locationTrackingModel);
        trackerDatabase.close();
    }

    /**
     * Called once for each stored fix. When no window is open, the call records the current second
     * as the window start. Later calls count whole minutes since then, and at ten or more they
     * upload and close the window so the next call starts a new one. Minutes are truncated, so 9
     * min 59 s gives 9 and nothing is sent.
     */
    private void loadSchedule() {
        Calendar now = Calendar.getInstance();
        // The date is part of the format, so a run after midnight still counts from the stored time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // HH for 24 Hour Format
        String currentDateTime = simpleDateFormat.format(now.getTime());

        if (flag == 0) {
            try {
                date = simpleDateFormat.parse(currentDateTime);
                flag = 1;
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        } else {
            Date diff = null;
            int diffMinutes = 0;

            try {
                diff = simpleDateFormat.parse(currentDateTime);
                long diffms = diff.getTime() - date.getTime();
                // Minutes elapsed since the stored time
                diffMinutes = (int) (diffms / (60 * 1000));
                // Example: start 09:55:00, now 10:07:30, 750000 ms, 12 minutes, so rows are sent
                // and flag resets. 65 elapsed minutes also sends them.
                if (diffMinutes >= 10) {
                    locationToserver();
                    flag = 0;
                }
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Starts an upload only when there is at least one stored row and the auth token is not "0";
     * otherwise it returns having done nothing. The database is closed before the upload task is
     * created.
     */
    private void locationToserver() {
        Log.d("Worker", "Call to server");
        TrackerDatabase trackerDatabase = new TrackerDatabase(context).open();
        ArrayList<LocationTrackingModel> bikerModelList = trackerDatabase.getBikerModelList();
        trackerDatabase.close();

        if (bikerModelList == null || bikerModelList.size() == 0)
            return;
        else if (!WebxCommon.getInstance().getAuthTokenFromSharedPrefrences(context).equalsIgnoreCase("0")) {
            new LocationUpdateAsyncTask(context, getArrayListOfGeoCodeBulkOnline(bikerModelList)).execute();
        }
    }

    /**
     * Saves the fix as strings under sp_latitude and sp_longitude on every call, using commit so
     * the write has finished before the method continues. The toast, the log lines and the
     * database row happen only when a user is present and the auth token is not "0", so fixes
     * taken while logged out never reach the database.
     */
    static void storeLocationInLocalDb(Context context, Location location) {
        SharedPreferences preferences = context.getSharedPreferences("sp_jio_home_delivery", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("sp_latitude", location.getLatitude() + "");
        editor.putString("sp_longitude", location.getLongitude() + "");
        editor.commit();

        if (webxCommon.isUserPresentFromSharedPrefrences(context)) {
            if (!WebxCommon.getInstance().getAuthTokenFromSharedPrefrences(context).equalsIgnoreCase("0")) {
                webxCommon.showTestingToast(context, "JHD - Location inserted : Lati -" + location.getLatitude() + " Long -" + location.getLongitude());

                webxCommon.printLogs("::: JioHomeDelivery Location Tracking ", "");

                webxCommon.printLogs("Location inserted : Lati -", location.getLatitude() + "");
                webxCommon.printLogs("Location inserted : Long  -", location.getLongitude() + "");

                webxCommon.printLogs("::: JioHomeDelivery Location Tracking ", "");

                insertLocationInDB(context, location);
            }
        }
    }

    /**
     * Returns success even after a missing permission or an interrupted wait. The time check
     * compares time of day only, because both sides are parsed from HH:mm:ss: at 20:00:01 all work
     * is cancelled, while exactly 20:00:00 is not after the limit. Cancelling does not end this
     * run; it still goes on to fetch and store a fix.
     */
    @NonNull
    @SuppressLint("MissingPermission")
    @Override
    public ListenableWorker.Result doWork() {

        try {

            Calendar now = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss"); // HH for 24 Hour Format
            String currentDateTime = simpleDateFormat.format(now.getTime());

            try {
                if (simpleDateFormat.parse(currentDateTime).after(simpleDateFormat.parse("20:00:00"))) {
                    Log.d("Worker Time", currentDateTime);
                    WorkManager.getInstance().cancelAllWork();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The job becomes a foreground job with the ongoing notification before any location
            // call is made.
            setForegroundAsync(createForegroundInfo("Fetching Location..."));

            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
            // flushLocations asks the provider to deliver any batched fixes; getLastLocation below
            // is called without waiting for that to finish.
            fusedLocationProviderClient.flushLocations();

            // Get the last known location
            Task<Location> locationTask = fusedLocationProviderClient.getLastLocation();
            // The listener runs later, on the main thread; doWork waits for it before returning.
            CountDownLatch fixHandled = new CountDownLatch(1);
            locationTask.addOnCompleteListener(task -> {

                // A null result means the device has no cached fix, which is logged the same way
                // as a failed task.
                if (task.isSuccessful() && task.getResult() != null) {

                    Location location = task.getResult();
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    // The date is appended to the format string itself, so the line is "Latitude:
                    // 12.345678, Longitude: 77.654321" followed directly by the date's text.
                    String logLine = String.format(Locale.US, "Latitude: %f, Longitude: %f" + Calendar.getInstance().getTime(), location.getLatitude(), location.getLongitude());

                    try {
                        editOrCreateTextFile(logLine, "Location_Logs.txt");
                    } catch (IOException e) {
                        // A write failure only loses the text log; the fix is still stored below.
                        e.printStackTrace();
                    }

                    // The fix is stored before loadSchedule so that it is already in the database
                    // if this call triggers the upload.
                    storeLocationInLocalDb(context, location);
                    loadSchedule();

                    Log.d(TAG, "Latitude: " + latitude + ", Longitude: " + longitude);


                } else {
                    Log.e(TAG, "Location fetching failed");
                }
                // The count goes down on both branches so the await below also returns after a
                // failed or empty result.
                fixHandled.countDown();
            });
            fixHandled.await();

        } catch (
                SecurityException se) {
            // Thrown by the location calls when location permission is missing; the run then ends
            // with no fix stored.
            Log.e(TAG, "Location permission not granted");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return ListenableWorker.Result.success();

    }

    /**
     * These callbacks have empty bodies, and onLocationChanged only logs; the fix stored on each
     * run comes only from getLastLocation in doWork.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        Log.e("Worker", "Location changed");
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
