/*
 * Runs as a foreground intent service that connects a Google Play services location client. Once
 * connected, it asks the fused provider to send updates as broadcasts to the nested
 * BroadCastLocation receiver through a PendingIntent. The client is kept in a static field so the
 * receiver, which has no reference to the service, can use it for a last-known-location fallback
 * when a broadcast carries no fix. Each fix the receiver gets is written to shared preferences.
 * When a user is present and the auth token is not "0", the fix is also saved as a tracking row in
 * the local tracker database. The sequence is: onCreate connects the client, onConnected requests
 * updates, and the receiver handles each delivery.
 */
package com.galsavik.homedelivery.services;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.galsavik.homedelivery.dbutils.TrackerDatabase;
import com.galsavik.homedelivery.model.LocationTrackingModel;
import com.galsavik.homedelivery.utils.AppConfig;
import com.galsavik.homedelivery.utils.DataConverter;
import com.galsavik.homedelivery.utils.JHDApplicationData;
import com.galsavik.homedelivery.utils.WebxCommon;

/**
 * Foreground service that requests fused location updates, delivered to {@link BroadCastLocation}.
 */
public class FusedLocationService extends IntentService implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener
{
    /**
     * Static so the nested receiver can reach the same client. Each time the service is created,
     * buildGoogleApiClient overwrites it with a new client.
     */
    private static GoogleApiClient mGoogleApiClient;

    // The fastest rate for active location updates. Updates will never be more frequent than this value.
    private static long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS / 2;
    /**
     * Holds the broadcast PendingIntent from the latest startLocationUpdates call, which
     * stopLocationUpdates passes back when removing the request.
     */
    private PendingIntent intervalPendingIntent;
    private LocationRequest mLocationRequest;
    private static WebxCommon webxCommon = WebxCommon.getInstance();

    public FusedLocationService()
    {
        super("FusedLocationService");
    }

    @Override
    public void onCreate() {
        // Connection starts here and completes asynchronously. Updates are requested later, from
        // onConnected.
        buildGoogleApiClient();

        webxCommon.startMyOwnForeground(this);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Each queued intent only reasserts foreground status. The location work is driven by the
        // client callbacks, not by the intent's contents.
        webxCommon.startMyOwnForeground(this);
    }
    /**
     * Registers this service for both connection and failure callbacks, adds only the
     * LocationServices API and starts connecting. Success arrives in onConnected. Failure arrives
     * in onConnectionFailed, which does nothing, so in that case no updates are requested.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        // Passes this service as the context for the PendingIntent, with high-accuracy priority
        // and AppConfig.MAX_WAIT_TIME as the batching delay.
        startLocationUpdates(LocationRequest.PRIORITY_HIGH_ACCURACY, AppConfig.MAX_WAIT_TIME,FusedLocationService.this);
    }

    @Override
    public void onConnectionSuspended(int i)
    {

    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {

    }

    /**
     * Does nothing unless the client is connected. A call made before onConnected requests no
     * updates and leaves mLocationRequest and intervalPendingIntent unchanged.
     */
    public void startLocationUpdates(int priority, long maxWaitTime, Context context)
    {
        if (mGoogleApiClient.isConnected())
        {
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(AppConfig.MINIMUM_TIME_BETWEEN_UPDATES_IN_MILLISECONDS);
            // Set to half the normal interval. If the minimum interval were 10000 ms, fixes could
            // arrive as often as every 5000 ms but never faster.
            mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
            mLocationRequest.setPriority(priority);
            mLocationRequest.setSmallestDisplacement(AppConfig.MINIMUM_DISTANCE_CHANGE_FOR_UPDATES);
            // A max wait time longer than the interval lets the provider batch several fixes into
            // one delivery. A value at or below the interval gives one fix per delivery.
            mLocationRequest.setMaxWaitTime(maxWaitTime);

            // Location updates are delivered to BroadCastLocation
            Intent serviceIntent = new Intent(context   , FusedLocationService.BroadCastLocation.class);
            // Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the
            // same receiver, so a repeated call leaves a single delivery target. FLAG_MUTABLE lets
            // the provider add the location extras to the intent.
            intervalPendingIntent = PendingIntent.getBroadcast(context, 1, serviceIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            // Either fine or coarse permission is enough. With neither, the request is silently
            // skipped and no fixes arrive.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                        mLocationRequest, intervalPendingIntent);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {

    }

    protected void stopLocationUpdates()
    {
        if (mGoogleApiClient.isConnected())
        {
            // Uses the PendingIntent stored by startLocationUpdates so that the request it
            // registered is the one removed. While the client is disconnected, nothing is removed.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, intervalPendingIntent);
        }
    }

    /*
    Receives location updates and stores them in the local DB
     */
    public static class BroadCastLocation extends BroadcastReceiver
    {

        protected static final String LOG_TAG = "JioHomeDelivery FuseLocation BroadCastLocation";

        @SuppressLint("WrongConstant")
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A broadcast without the KEY_LOCATION_CHANGED extra yields null here, which sends
            // control into the fallback branches.
            Location location = intent.getParcelableExtra(FusedLocationProviderApi.KEY_LOCATION_CHANGED);
            Log.e("Success Permission","Success8");
            if (location != null)
            {
                storeLocationInLocalDb(context,location);
            }
            else
            {
                // The fallback depends on the static client from the service. The client is null
                // if the service was never created in this process, and in that case the
                // cell-location branch runs instead.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
                {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager
                            .PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED)
                    {
                        LocationAvailability locationAvailability = LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient);
                        // Asks for the last known location only when the provider reports location
                        // as available. Otherwise this broadcast ends without storing anything.
                        if ((locationAvailability != null) &&
                                (locationAvailability.isLocationAvailable()))
                        {
                            location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                            storeLocationInLocalDb(context,location);
                        }
                    }
                }
                else
                {
                    try
                    {
                        // Without a usable client, a phone-state listener is registered through
                        // the application context. Its callback only logs cell details and never
                        // stores a location. Every such broadcast registers a new listener, and
                        // any exception thrown while registering is swallowed by the empty catch.
                        TelephonyManager telephonyManager = (TelephonyManager) JHDApplicationData.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                        telephonyManager.listen(new PhoneStateListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onCellLocationChanged(CellLocation location) {
                                super.onCellLocationChanged(location);
                                // GSM cells log cell ID, area code and scrambling code. CDMA cells
                                // log base-station ID and coordinates plus network and system IDs.
                                // Any other type is logged through toString.
                                if(location instanceof GsmCellLocation) {
                                    GsmCellLocation currentLocation = (GsmCellLocation) location;
                                    webxCommon.showLog(LOG_TAG, "onCellLocationChanged: GsmCellLocation " + currentLocation.toString());
                                    webxCommon.showLog(LOG_TAG, "onCellLocationChanged: GsmCellLocation " + "getCid " + currentLocation.getCid());
                                    webxCommon.showLog(LOG_TAG, "onCellLocationChanged: GsmCellLocation " + "getLac " + currentLocation.getLac());
                                    webxCommon.showLog(LOG_TAG, "onCellLocationChanged: GsmCellLocation " + "getPsc" + currentLocation.getPsc());
                                }else if (location instanceof CdmaCellLocation){
                                    CdmaCellLocation currentLocation = (CdmaCellLocation) location;
                                    webxCommon.showLog(LOG_TAG, "onCellLocationChanged: CdmaCellLocation " + currentLocation.toString());
                                    webxCommon.showLog(LOG_TAG, "onCellLocationChanged: CdmaCellLocation " + "getBaseStationId " + currentLocation.getBaseStationId());
                                    webxCommon.showLog(LOG_TAG, "onCellLocationChanged: CdmaCellLocation " + "getBaseStationLatitude " + currentLocation.getBaseStationLatitude());
                                    webxCommon.showLog(LOG_TAG, "onCellLocationChanged: CdmaCellLocation " + "getBaseStationLongitude" + currentLocation.getBaseStationLongitude());
                                    webxCommon.showLog(LOG_TAG, "onCellLocationChanged: CdmaCellLocation " + "getNetworkId " + currentLocation.getNetworkId());
                                    webxCommon.showLog(LOG_TAG, "onCellLocationChanged: CdmaCellLocation " + "getSystemId " + currentLocation.getSystemId());
                                }else{
                                    webxCommon.showLog(LOG_TAG,"onCellLocationChanged: "+location.toString());
                                }
                            }
                        }, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_CELL_INFO);
                    }
                    catch (Exception ex){}
                }


            }
        }
    }

    /**
     * Always caches the latest coordinates in shared preferences as strings, so latitude 12.5 is
     * stored as "12.5" under sp_latitude. A database row is added only when a user is present and
     * the stored auth token is not "0".
     */
    static void storeLocationInLocalDb(Context context,Location location)
    {

            SharedPreferences sharedPrefrences = context.getSharedPreferences("sp_jio_home_delivery", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefrences.edit();
            editor.putString("sp_latitude", location.getLatitude() + "");
            editor.putString("sp_longitude", location.getLongitude() + "");
            // commit writes to disk synchronously on the receiver's thread, unlike apply.
            editor.commit();

            if (webxCommon.isUserPresentFromSharedPrefrences(context) && !WebxCommon.getInstance().getAuthTokenFromSharedPrefrences(context).equalsIgnoreCase("0"))
            {
                webxCommon.showTestingToast(context, "JHD - Location inserted : Lati -" + location.getLatitude() + " Long -" + location.getLongitude());
                webxCommon.printLogs("::: JioHomeDelivery Location Tracking ", "");
                webxCommon.printLogs("Location inserted : Lati -", location.getLatitude() + "");
                webxCommon.printLogs("Location inserted : Long  -", location.getLongitude() + "");
                webxCommon.printLogs("::: JioHomeDelivery Location Tracking ", "");
                insertLocationInDB(context, location);
            }
    }

    /**
     * Builds one LocationTrackingModel from the fix, from values cached in shared preferences
     * (biker ID, hotspot coordinates) and from device data (battery state, device ID, current
     * date-time). It then opens the tracker database, inserts the row and closes the database.
     */
    static void insertLocationInDB(Context context, Location location)
    {
        String apkVersion = "";

        // If the package lookup fails, apkVersion stays empty and the row is still built and
        // stored.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            apkVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The driver ID field carries the provider name and the app version name, not a driver
        // identity. Provider "fused" with version name "x" gives "fused - V x".
        String driverId = location.getProvider() + " - V " + apkVersion;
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

        // A fresh database helper is opened and closed for each fix, so no connection stays open
        // between broadcasts.
        TrackerDatabase trackerDatabase = new TrackerDatabase(context).open();
        trackerDatabase.insertBikerData(locationTrackingModel);
        trackerDatabase.close();
    }
}
