// Stand-in for the Places SDK's AddressComponents (com.google.android.libraries.places).
package com.google.android.libraries.places.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the given list of address parts, and asList returns that same list without copying it.
 */
public final class AddressComponents implements Serializable {

    private final List<AddressComponent> components;

    public AddressComponents(List<AddressComponent> components) {
        this.components = components;
    }

    public List<AddressComponent> asList() {
        return components;
    }
}
