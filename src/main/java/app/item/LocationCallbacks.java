/*
 * Serves one MyLocationActivity with three callbacks. A map snapshot is saved as a JPEG in the
 * public Pictures directory. A last-location task result either stores the coordinate and shows a
 * marker, or starts a request for two high-accuracy updates that go to the activity's
 * locationCallback. A popup-menu choice starts an emergency call. They share the activity's fields
 * locationRequest, fusedLocationProvideClient, locationCallback and currentLatLng, and the
 * activity must set fusedLocationProvideClient before a null location arrives, or an
 * uninitialized-property exception is thrown.
 */
package app.item;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.garsalix.shoplist.MyLocationActivity;
import com.garsalix.shoplist.R;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

public final class LocationCallbacks implements OnCompleteListener<Location>, GoogleMap.SnapshotReadyCallback, PopupMenu.OnMenuItemClickListener {
    /**
     * The activity whose fields and methods every callback here reads or calls.
     */
    public final MyLocationActivity activity;

    public LocationCallbacks(MyLocationActivity activity, int index) {
        this.activity = activity;
    }

    @Override
    public final void onSnapshotReady(Bitmap bitmap) {
        MyLocationActivity myLocationActivity = this.activity;
        Intrinsics.checkNotNull(myLocationActivity, "this$0");
        try {
            // The file name is fixed, so each snapshot overwrites the previous one.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "myCurrentLocation.jpeg");
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(file);
                // A null bitmap still creates or truncates the file and leaves it empty.
                if (bitmap != null) {
                    // Quality 90 on the 0–100 JPEG scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                }
                stream.flush();
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Write errors get the "UNABLE TO SAVE" prefix,
                // while errors from building the path reach the outer handler.
                Toast.makeText(myLocationActivity, Intrinsics.stringPlus("UNABLE TO SAVE\n", e.getMessage()), Toast.LENGTH_LONG).show();
                // The stream opened before the failure is closed too.
                if (stream != null) stream.close();
            }
        } catch (Exception e) {
            // Catches failures while building the path and also an exception from the close in the
            // inner handler.
            Toast.makeText(myLocationActivity, Intrinsics.stringPlus("FILE: ", e.getMessage()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onComplete(Task<Location> task) {
        MyLocationActivity myLocationActivity = this.activity;
        Intrinsics.checkNotNull(myLocationActivity, "this$0");
        Intrinsics.checkNotNull(task, "task");
        Location location = (Location) task.getResult();
        if (location == null) {
            // No last known location: request fresh updates on the current looper
            LocationRequest locationRequest = LocationRequest.create();
            myLocationActivity.locationRequest = locationRequest;
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Interval 0 asks for updates as often as the provider can deliver them, and
            // setNumUpdates(2) then ends the request after two.
            locationRequest.setInterval(0);
            LocationRequest locationRequest2 = myLocationActivity.locationRequest;
            if (locationRequest2 != null) {
                locationRequest2.setFastestInterval(0);
                LocationRequest locationRequest3 = myLocationActivity.locationRequest;
                if (locationRequest3 != null) {
                    locationRequest3.setNumUpdates(2);
                    Looper myLooper = Looper.myLooper();
                    // With no looper on the calling thread, the method returns without requesting
                    // updates, and no marker is shown.
                    if (myLooper != null) {
                        FusedLocationProviderClient client = myLocationActivity.fusedLocationProvideClient;
                        if (client != null) {
                            LocationRequest locationRequest4 = myLocationActivity.locationRequest;
                            if (locationRequest4 != null) {
                                // Results reach the activity's locationCallback, not this class,
                                // so this method ends here.
                                client.requestLocationUpdates(locationRequest4, myLocationActivity.locationCallback, myLooper);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("locationRequest");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("fusedLocationProvideClient");
                        throw null;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("locationRequest");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("locationRequest");
            throw null;
        }
        // The coordinate is kept on the activity before the marker is drawn, so later code can
        // reuse currentLatLng.
        myLocationActivity.currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        myLocationActivity.showLocationMarker(myLocationActivity.currentLatLng);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        MyLocationActivity myLocationActivity = this.activity;
        Intrinsics.checkNotNull(myLocationActivity, "this$0");
        // callEmergencyNumber gets 1 for the ambulance item and 0 for the police item; any other
        // item does nothing but is still reported as handled by returning true.
        switch (menuItem.getItemId()) {
            case R.id.call_ambulance:
                myLocationActivity.callEmergencyNumber(1);
                break;
            case R.id.call_police:
                myLocationActivity.callEmergencyNumber(0);
                break;
        }
        return true;
    }
}
