// Stand-in for the Places SDK's AutocompleteActivity (com.google.android.libraries.places): the
// rider types an address, Android's Geocoder resolves it, and the first match is returned as a
// Place; no match gives RESULT_ERROR with a Status.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = RESULT_FIRST_USER + 1;

    private Geocoder geocoder;
    private EditText etQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        geocoder = new Geocoder(this);
        etQuery = new EditText(this);
        etQuery.setHint("Search address");
        Button btnSearch = new Button(this);
        btnSearch.setText("Search");
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etQuery.getText().toString());
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(etQuery);
        layout.addView(btnSearch);
        setContentView(layout);
    }

    /**
     * From Android 13 the listener form is used (it may answer on another thread); before that the
     * blocking form.
     */
    private void search(final String query) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(query, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(final List<Address> addresses) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishWith(query, addresses);
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishWith(query, null);
                        }
                    });
                }
            });
        } else {
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocationName(query, 1);
            } catch (IOException ignored) {
            }
            finishWith(query, addresses);
        }
    }

    private void finishWith(String query, List<Address> addresses) {
        Intent data = new Intent();
        if (addresses == null || addresses.isEmpty()) {
            data.putExtra(Autocomplete.EXTRA_STATUS, new Status(CommonStatusCodes.ERROR, "No address found"));
            setResult(RESULT_ERROR, data);
        } else {
            // Only the first geocoder match is used; the real widget lets the rider pick from a
            // list of predictions.
            Address address = addresses.get(0);
            // In the order Places lists them, the postal code last.
            List<AddressComponent> components = new ArrayList<>();
            // Each component gets one type and no short name, while Places components often carry
            // several types, such as political.
            addComponent(components, address.getPremises(), "premise");
            addComponent(components, address.getSubThoroughfare(), "street_number");
            addComponent(components, address.getThoroughfare(), "route");
            addComponent(components, address.getSubLocality(), "sublocality");
            addComponent(components, address.getLocality(), "locality");
            addComponent(components, address.getSubAdminArea(), "administrative_area_level_2");
            addComponent(components, address.getAdminArea(), "administrative_area_level_1");
            addComponent(components, address.getCountryName(), "country");
            addComponent(components, address.getPostalCode(), "postal_code");
            String name = address.getFeatureName() != null ? address.getFeatureName() : query;
            Place place = new Place(name, new LatLng(address.getLatitude(), address.getLongitude()),
                    new AddressComponents(components));
            // No place ID is set, whatever fields were asked for, unlike the real result.
            data.putExtra(Autocomplete.EXTRA_PLACE, place);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private static void addComponent(List<AddressComponent> components, String name, String type) {
        if (name != null) {
            components.add(new AddressComponent(name, Collections.singletonList(type)));
        }
    }
}
