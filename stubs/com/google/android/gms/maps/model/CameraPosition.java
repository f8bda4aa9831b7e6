// Stand-in for Google Play services' CameraPosition: Google's map renderer isn't available here;
// what the stand-in GoogleMap reports as its camera (target and zoom).
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
