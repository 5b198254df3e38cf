package com.google.android.gms.maps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

/** Reads what the app put on the stand-in map and taps its info windows, as a rider would. */
public final class MapProbe {

    private MapProbe() {
    }

    public static GoogleMap map(MapView view) {
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    public static List<Marker> markers(GoogleMap map) {
        return map.markers;
    }

    public static void tapInfoWindow(GoogleMap map, Marker marker) {
        map.onInfoWindowClickListener.onInfoWindowClick(marker);
    }
}
