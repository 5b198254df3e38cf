// Stand-in for the Places SDK's Place (com.google.android.libraries.places): the place the stand-in
// AutocompleteActivity returns, Serializable so that it travels in the result intent.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public final class Place implements Serializable {

    public enum Field {
        ID, ADDRESS, LAT_LNG, ADDRESS_COMPONENTS, NAME
    }

    private final String name;
    private final LatLng latLng;
    private final AddressComponents addressComponents;

    public Place(String name, LatLng latLng, AddressComponents addressComponents) {
        this.name = name;
        this.latLng = latLng;
        this.addressComponents = addressComponents;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }
}
