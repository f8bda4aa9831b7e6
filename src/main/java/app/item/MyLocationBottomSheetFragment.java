/*
 * Bottom sheet that shows an address in two text lines and lets the user share it. onViewCreated
 * fills the texts from the arguments and gives the share button a ShareLocationClickListener
 * carrying the "location" argument. It also sets mapUri to a file in the public Pictures directory
 * and posts a LinkOpenRunnable with this fragment and its view. The share listener reads
 * bottomLayerTextView and mapUri from this fragment when it is clicked.
 */
package app.item;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garsalix.shoplist.R;

import java.io.File;

import link.LinkOpenRunnable;

public class MyLocationBottomSheetFragment extends BottomSheetDialogFragment {
    public TextView topLayerTextView;
    public TextView bottomLayerTextView;
    public Uri mapUri;

    public MyLocationBottomSheetFragment() {}

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.bottom_sheet_my_location_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        topLayerTextView = view.findViewById(R.id.address_top_layer);
        bottomLayerTextView = view.findViewById(R.id.address_bottom_layer);

        // With no arguments or no such key, String.valueOf yields the text "null", which is
        // then shown or shared as is.
        topLayerTextView.setText(String.valueOf(getArguments() == null ? null : getArguments().getString("topLayerAddress")));
        bottomLayerTextView.setText(String.valueOf(getArguments() == null ? null : getArguments().getString("bottomLayerAddress")));
        // The coordinates string gets the same "null" treatment and is fixed when the listener is
        // built.
        final String location = String.valueOf(getArguments() == null ? null : getArguments().getString("location"));

        final FloatingActionButton fab_direction = view.findViewById(R.id.share_direction_btn);
        fab_direction.setOnClickListener(new ShareLocationClickListener(this, location));

        try {
            final File file = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "myCurrentLocation.jpeg"
            );

            // Uri.fromFile only builds a file URI, so mapUri points at myCurrentLocation.jpeg
            // whether or not that file exists yet.
            mapUri = Uri.fromFile(file);

            // The no-argument Handler uses the current thread's looper, so the runnable runs there
            // after 300 ms.
            new Handler().postDelayed(new LinkOpenRunnable(this, view), 300L);
        } catch (Exception e) {
            // Any exception here only shows a toast. The texts and the share button set above stay
            // in place.
            Toast.makeText(requireContext(), "Map Not Captured", Toast.LENGTH_LONG).show();
        }
    }
}
