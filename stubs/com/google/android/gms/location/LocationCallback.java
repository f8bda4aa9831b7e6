// Stand-in for Google Play services' LocationCallback: fused location isn't available here; the
// stand-in FusedLocationProviderClient calls it with each LocationManager fix.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
