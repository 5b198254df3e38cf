/*
 * Runs as a started service that uploads the tracking rows kept in TrackerDatabase and then
 * schedules its own next start. Each start moves the service to the foreground and reads all rows.
 * It starts LocationUpdateAsyncTask when there are rows and the auth token is not "0", then sets
 * an alarm that starts the service again after the configured interval.
 */
package com.galsavik.homedelivery.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.galsavik.homedelivery.asyntask.LocationUpdateAsyncTask;
import com.galsavik.homedelivery.dbutils.TrackerDatabase;
import com.galsavik.homedelivery.io.model.LocationUpdateModel;
import com.galsavik.homedelivery.model.LocationTrackingModel;
import com.galsavik.homedelivery.utils.AppConfig;
import com.galsavik.homedelivery.utils.WebxCommon;

import java.util.ArrayList;

public class UploadBikerLocationService extends Service {
    private WebxCommon webxCommon = WebxCommon.getInstance();
    private Context context;
    private long refreshInterval;


    /**
     * Same field-by-field mapping as the worker's upload list: order is kept, accuracy and driver
     * id are dropped, and the call fields get the same fixed values on every row.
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
     * Cancelling first with an equal PendingIntent (same target, request code 0) leaves at most
     * one pending alarm, so repeated starts do not pile up runs. ELAPSED_REALTIME does not wake a
     * sleeping device, so the next start can come later than refreshInterval.
     */
    private void scheduleNextServiceRun() {
        Intent intent = new Intent(this, UploadBikerLocationService.class);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(pendingIntent);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + refreshInterval, pendingIntent);
    }

    //Used only in case of bound services.
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The foreground step is repeated in onStartCommand because onCreate runs once, while
        // every alarm-driven start goes through onStartCommand.
        webxCommon.startMyOwnForeground(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        webxCommon.startMyOwnForeground(this);
        // This must be set before scheduleNextServiceRun reads it.
        this.refreshInterval = AppConfig.FREQ_UPLOAD_BIKER_LOCATION_SERVICE; //run every 10 min.
        TrackerDatabase trackerDatabase = new TrackerDatabase(this).open();
        ArrayList<LocationTrackingModel> locationTrackingList = trackerDatabase.getBikerModelList();
        trackerDatabase.close();

        if (locationTrackingList != null && locationTrackingList.size() != 0
                && !WebxCommon.getInstance().getAuthTokenFromSharedPrefrences(this).equalsIgnoreCase("0")) {
            new LocationUpdateAsyncTask(UploadBikerLocationService.this, getArrayListOfGeoCodeBulkOnline(locationTrackingList)).execute();
        }
        // The next run is scheduled whether or not anything was uploaded, so the cycle goes on
        // while the table is empty or the token is "0".
        scheduleNextServiceRun();
        return super.onStartCommand(intent, flags, startId);
    }

}
