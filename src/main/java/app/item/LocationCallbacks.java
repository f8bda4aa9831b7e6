package app.item;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.s0_2;

import apicall.DefaultAction;
import apicall.QueuedCall;
import apicall.RegisterMethod;
import apicall.RegistrationBundle;

import async.PendingTask;
import async.PendingTaskListener;
import async.PendingTaskSource;

import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.f_2;
import com.google.android.gms.common.api.internal.k_2;
import com.google.android.gms.common.api.internal.l_2;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.garsalix.shoplist.MyLocationActivity;
import com.garsalix.shoplist.R;

import location.LocationUpdateCallback;
import location.LocationUpdatesClient;
import location.RegisterCall;
import location.UnregisterCall;

import locationdata.LocationRequestData;

import maps.MapHandle;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

/**
 * Serves the activity as snapshot receiver, handler for the last-location task result and popup
 * menu click listener.
 */
public final class LocationCallbacks implements PendingTaskListener, MapHandle.SnapshotCallback, s0_2.a_2 {
    public final MyLocationActivity activity;

    public LocationCallbacks(MyLocationActivity activity, int index) {
        this.activity = activity;
    }

    /**
     * Saves the map snapshot as a quality-90 JPEG in the shared Pictures directory. The file name
     * is fixed and FileOutputStream truncates, so each save replaces the previous one.
     */
    @Override
    public final void onSnapshot(Bitmap bitmap) {
        MyLocationActivity myLocationActivity = this.activity;
        int i = MyLocationActivity.INITIAL_FLAG;
        Intrinsics.checkNotNull(myLocationActivity, "this$0");
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "myCurrentLocation.jpeg");
            try {
                FileOutputStream stream = new FileOutputStream(file);
                // A null bitmap still creates or truncates the file, leaving it empty.
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                }
                stream.flush();
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Duration 1 is Toast.LENGTH_LONG. Write errors get the "UNABLE TO SAVE" prefix,
                // while errors from building the path reach the outer handler.
                Toast.makeText(myLocationActivity, Intrinsics.stringPlus("UNABLE TO SAVE\n", e.getMessage()), 1).show();
            }
        } catch (Exception e) {
            Toast.makeText(myLocationActivity, Intrinsics.stringPlus("FILE: ", e.getMessage()), 1).show();
        }
    }

    /**
     * A non-null result becomes currentLatLng and is marked on the map. A null result registers
     * for fresh location updates instead, and no marker is shown until a callback arrives.
     */
    @Override
    public final void onComplete(PendingTask task) {
        MyLocationActivity myLocationActivity = this.activity;
        int i = MyLocationActivity.INITIAL_FLAG;
        Intrinsics.checkNotNull(myLocationActivity, "this$0");
        Intrinsics.checkNotNull(task, "task");
        Location location = (Location) task.getResult();
        if (location == null) {
            // No last known location: request fresh updates on the current looper
            LocationRequest locationRequest = new LocationRequest();
            myLocationActivity.locationRequest = locationRequest;
            locationRequest.d = 100;
            LocationRequest.p(0);
            locationRequest.e = 0;
            if (!locationRequest.g) {
                locationRequest.f = (long) (((double) 0) / 6.0d);
            }
            LocationRequest locationRequest2 = myLocationActivity.locationRequest;
            if (locationRequest2 != null) {
                LocationRequest.p(0);
                locationRequest2.g = true;
                locationRequest2.f = 0;
                LocationRequest locationRequest3 = myLocationActivity.locationRequest;
                if (locationRequest3 != null) {
                    locationRequest3.i = 2;
                    // Updates are delivered on the calling thread's looper. On a thread without
                    // one, nothing is registered and the method returns silently.
                    Looper myLooper = Looper.myLooper();
                    if (myLooper != null) {
                        LocationUpdatesClient client = myLocationActivity.fusedLocationClient;
                        if (client != null) {
                            LocationRequest locationRequest4 = myLocationActivity.locationRequest;
                            if (locationRequest4 != null) {
                                LocationUpdateCallback callback = myLocationActivity.locationCallback;
                                LocationRequestData requestData = new LocationRequestData(locationRequest4, LocationRequestData.DEFAULTS, null, false, false, false, null, false, false, null, Long.MAX_VALUE);
                                String simpleName = LocationUpdateCallback.class.getSimpleName();
                                Preconditions.checkNotNull(callback, "Listener must not be null");
                                Preconditions.checkNotNull(myLooper, "Looper must not be null");
                                Preconditions.checkNotNull(simpleName, "Listener type must not be null");
                                // This holder is shared by the register and unregister calls, so
                                // removal matches exactly this callback and looper pair.
                                ListenerHolder holder = new ListenerHolder<>(myLooper, callback, simpleName);
                                UnregisterCall unregisterCall = new UnregisterCall(client, holder);
                                RegisterCall registerCall = new RegisterCall(client, unregisterCall, callback, null, requestData, holder);
                                f_2 methods = new f_2<>();
                                methods.a = registerCall;
                                methods.b = unregisterCall;
                                methods.c = holder;
                                methods.d = 2436;
                                boolean z = false;
                                // The first check always passes because the register call was set
                                // just above. The holder check guards the key lookup that follows.
                                Preconditions.checkArgument(true, "Must set register function");
                                Preconditions.checkArgument(methods.b != null, "Must set unregister function");
                                if (methods.c != null) {
                                    z = true;
                                }
                                Preconditions.checkArgument(z, "Must set holder");
                                ListenerHolder.ListenerKey listenerKey = methods.c.c;
                                Preconditions.checkNotNull(listenerKey, "Key must not be null");
                                RegisterMethod registerMethod = new RegisterMethod(methods, methods.c, null, true, methods.d);
                                k_2 unregisterMethod = new k_2(methods, listenerKey);
                                DefaultAction defaultAction = DefaultAction.INSTANCE;
                                Preconditions.checkNotNull(methods.c.c, "Listener has already been released.");
                                Preconditions.checkNotNull(listenerKey, "Listener has already been released.");
                                GoogleApiManager manager = client.j;
                                Objects.requireNonNull(manager);
                                // Registration is queued to the manager's handler rather than run
                                // here, so it completes asynchronously after this method returns.
                                PendingTaskSource<Void> taskSource = new PendingTaskSource<>();
                                manager.g(taskSource, methods.d, client);
                                l_2 call = new l_2(new RegistrationBundle(registerMethod, unregisterMethod, defaultAction), taskSource);
                                Handler handler = manager.n;
                                handler.sendMessage(handler.obtainMessage(8, new QueuedCall(call, manager.i.get(), client)));
                                return;
                            }
                            // These branches throw when the activity's uninitialized properties
                            // are read. Each throw null is unreachable because throwUninitialized
                            // throws first.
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
        // Only reached with a non-null last location.
        myLocationActivity.currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        myLocationActivity.showLocationMarker(myLocationActivity.currentLatLng);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        MyLocationActivity myLocationActivity = this.activity;
        int i = MyLocationActivity.INITIAL_FLAG;
        Intrinsics.checkNotNull(myLocationActivity, "this$0");
        // Ambulance passes 1 and police 0. Any other item is still reported as handled, because
        // true is always returned.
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
