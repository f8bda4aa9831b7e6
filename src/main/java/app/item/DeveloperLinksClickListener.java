/*
 * Click listener for the developer popup's link rows. It starts an ACTION_VIEW intent from the
 * owning fragment, so the fragment must still be attached when a row is tapped.
 */
package app.item;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class DeveloperLinksClickListener implements View.OnClickListener {
    public final int actionType;
    public final DeveloperPopupFragment fragment;

    public DeveloperLinksClickListener(
            final DeveloperPopupFragment fragment,
            final int actionType
    ) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View it) {
        // Action 0 opens the LinkedIn profile. Every other value reaches default and opens the
        // YouTube channel, which is how the popup's value 1 is served.
        switch (actionType) {
            case 0:
                final var fragment = this.fragment;
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/in/example-developer/")));
                return;
            default:
                final var fragment2 = this.fragment;
                fragment2.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID")));
        }
    }
}
