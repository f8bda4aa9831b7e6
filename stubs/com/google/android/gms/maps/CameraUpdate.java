// Stand-in for Google Play services' CameraUpdate: Google's map renderer isn't available here;
// this only carries the camera target and zoom that GoogleMap.moveCamera records.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
