// Stand-in for the Places SDK's AddressComponent (com.google.android.libraries.places): one part of
// an address with its Places types, e.g. "locality" or "postal_code".
package com.google.android.libraries.places.api.model;

import java.io.Serializable;
import java.util.List;

public final class AddressComponent implements Serializable {

    private final String name;
    private final List<String> types;

    public AddressComponent(String name, List<String> types) {
        this.name = name;
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public List<String> getTypes() {
        return types;
    }
}
