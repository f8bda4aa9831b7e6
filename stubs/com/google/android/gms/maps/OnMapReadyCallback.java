// Stand-in for Google Play services' OnMapReadyCallback: play-services-maps needs Google Play
// services on the device, which Robolectric lacks; SupportMapFragment.getMapAsync calls this.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
