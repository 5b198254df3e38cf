// Stand-in for Google Play services' SettingsApi (play-services-location): the settings check asks
// Android's LocationManager whether the GPS or network provider is on.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public class SettingsApi {

    SettingsApi() {
    }

    /**
     * Success when the GPS or network provider is enabled; otherwise a resolution that opens the
     * system location settings. The answer is delivered on the main looper.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Status status;
        // The providers are read once, when the check is called; the real API asks Google Play
        // services asynchronously.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS);
        } else {
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off",
                    PendingIntent.getActivity(context, 0, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE));
        }
        final LocationSettingsResult result = new LocationSettingsResult(status);
        return new PendingResult<LocationSettingsResult>() {
            @Override
            public LocationSettingsResult await() {
                return result;
            }

            @Override
            public LocationSettingsResult await(long time, TimeUnit unit) {
                return result;
            }

            // Cancelling does nothing here and isCanceled stays false, unlike a real
            // PendingResult.
            @Override
            public void cancel() {
            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void setResultCallback(final ResultCallback<? super LocationSettingsResult> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }

            @Override
            public void setResultCallback(ResultCallback<? super LocationSettingsResult> callback, long time, TimeUnit unit) {
                // The timeout is ignored, since the result is already known.
                setResultCallback(callback);
            }
        };
    }
}
