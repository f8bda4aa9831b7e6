// Stand-in for Google Play services' FusedLocationProviderClient: fused location needs Google
// Play services on the device, which isn't here. It hands on to Android's LocationManager: the
// last known fix of GPS, then network, answers getLastLocation() as a play-services-tasks Task,
// and requestLocationUpdates listens on the enabled GPS and network providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The last known fix (GPS first, then network), or null; fails with SecurityException without permission. */
    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        try {
            Location location = null;
            for (String provider : PROVIDERS) {
                if (location == null && locationManager.getAllProviders().contains(provider)) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
            source.setResult(location);
        } catch (SecurityException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /**
     * Delivers each fix of the enabled providers to the callback on the looper, and stops after
     * the request's number of updates.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        LocationListener listener = new LocationListener() {
            private int delivered;

            @Override
            public void onLocationChanged(Location location) {
                if (delivered >= request.getNumUpdates()) return;
                delivered++;
                if (delivered >= request.getNumUpdates()) {
                    locationManager.removeUpdates(this);
                }
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        };
        try {
            for (String provider : PROVIDERS) {
                if (locationManager.getAllProviders().contains(provider) && locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
                }
            }
            source.setResult(null);
        } catch (SecurityException e) {
            locationManager.removeUpdates(listener);
            source.setException(e);
        }
        return source.getTask();
    }
}
