// Stand-in for Google Play services' FusedLocationProviderClient (play-services-location): answers
// with completed tasks from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    // No fixes are batched here, so there is nothing to flush.
    public Task<Void> flushLocations() {
        return Tasks.forResult(null);
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(FusedLocationProviderApi.lastLocation(context));
    }
}
