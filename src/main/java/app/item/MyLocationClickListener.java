/*
 * Routes clicks on MyLocationActivity's controls by index. Index 0 clears the map and asks for the
 * current location again. Index 1 snapshots the map and shows a bottom sheet with the current
 * address, index 2 acts as back, and any other value opens the safety-call popup menu. The
 * snapshot result and the popup item clicks go to LocationCallbacks with indices 1 and 2. mMap
 * must be set before 0 or 1 is clicked; otherwise an uninitialized-property exception is thrown.
 */
package app.item;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.PopupMenu;

import com.garsalix.shoplist.MyLocationActivity;
import com.garsalix.shoplist.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.GoogleMap;

public final class MyLocationClickListener implements View.OnClickListener {
    public final MyLocationActivity activity;
    public final int index;

    public MyLocationClickListener(MyLocationActivity myLocationActivity, int i) {
        index = i;
        activity = myLocationActivity;
    }
    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                MyLocationActivity this$0 = activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                GoogleMap googleMap = this$0.mMap;
                if (googleMap == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMap");
                    throw null;
                }
                googleMap.clear();
                // requestCurrentLocation runs only after the clear succeeds.
                this$0.requestCurrentLocation();
                break;
            case 1:
                MyLocationActivity this$1 = activity;
                Intrinsics.checkNotNullParameter(this$1, "this$0");
                boolean permissionsGranted = false;
                // Both storage permissions must be granted. If either one is missing, the
                // permission request runs instead of the snapshot and the sheet.
                if (ContextCompat.checkSelfPermission(this$1, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this$1, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = true;
                }
                if (!permissionsGranted) {
                    this$1.requestStoragePermissions();
                } else {
                    LocationCallbacks myLocationButtonCallback = new LocationCallbacks(this$1, 1);
                    GoogleMap snapshotMap = this$1.mMap;
                    if (snapshotMap != null) {
                        // GoogleMap.snapshot delivers its bitmap to the callback later, and the
                        // sheet below is shown without waiting for it.
                        snapshotMap.snapshot(myLocationButtonCallback);

                        MyLocationBottomSheetFragment myLocationInfoBottomSheet = new MyLocationBottomSheetFragment();
                        Bundle arguments = new Bundle();
                        // roadName and addressLine fill the sheet's two address lines.
                        // currentLatLng is passed as its toString text, so it must be non-null
                        // here or this throws.
                        arguments.putString("topLayerAddress", this$1.roadName);
                        arguments.putString("bottomLayerAddress", this$1.addressLine);
                        arguments.putString("location", this$1.currentLatLng.toString());
                        myLocationInfoBottomSheet.setArguments(arguments);
                        myLocationInfoBottomSheet.show(this$1.getSupportFragmentManager(), "BottomSheetDialog");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mMap");
                        throw null;
                    }
                }
                break;
            case 2:
                ComponentActivity componentActivity = activity;
                Intrinsics.checkNotNullParameter(componentActivity, "this$0");
                // Goes through the back dispatcher, so any registered back callbacks run just as
                // they would for the system back action.
                componentActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                MyLocationActivity locationActivity = activity;
                Intrinsics.checkNotNullParameter(locationActivity, "this$0");
                PopupMenu popUp = new PopupMenu(locationActivity, view);
                popUp.getMenuInflater().inflate(R.menu.safety_call_menu, popUp.getMenu());
                popUp.show();
                // Item clicks in the safety-call menu are handled by LocationCallbacks with index
                // 2.
                popUp.setOnMenuItemClickListener(new LocationCallbacks(locationActivity, 2));
                break;
        }
    }
}
