// Stand-in for Google Play services' CameraUpdateFactory: Google's map renderer isn't available
// here; it builds the CameraUpdate that the stand-in GoogleMap records.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
