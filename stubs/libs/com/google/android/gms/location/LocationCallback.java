// Stand-in for Google Play services' LocationCallback (play-services-location): the app only holds
// a field of this type.
package com.google.android.gms.location;

public abstract class LocationCallback {
}
