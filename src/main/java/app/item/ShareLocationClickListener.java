/*
 * Share button listener for MyLocationBottomSheetFragment. It builds a message from the fragment's
 * bottom address line and the coordinates string, then opens a share chooser, first with the map
 * file attached and, if that throws, with text only.
 */
package app.item;

import android.content.Intent;
import android.view.View;

public final class ShareLocationClickListener implements View.OnClickListener {
    public final MyLocationBottomSheetFragment owner;
    public final String userLocation;

    public ShareLocationClickListener(
            final MyLocationBottomSheetFragment owner,
            final String userLocation
    ) {
        this.owner = owner;
        this.userLocation = userLocation;
    }

    @Override
    public final void onClick(final View it) {
        final var owner = this.owner;
        final var userLocation = this.userLocation;

        // The address is read from the text view at click time. The message is laid out as
        // "Address: <bottom line>" then "Location Co-ordinates: <location>", separated by blank
        // lines.
        final String str = "Here is my current location:\n\nAddress: " + owner.bottomLayerTextView.getText().toString() + "\n\nLocation Co-ordinates: " + userLocation;
        try {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, str);
            shareIntent.putExtra(Intent.EXTRA_STREAM, owner.mapUri);
            // The wildcard type lets both the text and the attached map file go through one
            // chooser.
            shareIntent.setType("*/*");
            // The flag grants the receiving app read access to the attached URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            owner.startActivity(Intent.createChooser(shareIntent, "Share To"));
        } catch (Exception e) {
            // The fallback sends only the text as text/plain. An exception here is not caught.
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, str);
            shareIntent.setType("text/plain");
            owner.startActivity(Intent.createChooser(shareIntent, "Share To"));
        }
    }
}
