/*
 * Dialog that inflates the developer popup layout and makes its two link rows clickable. Each row
 * gets a DeveloperLinksClickListener bound to this fragment, and the listener starts the matching
 * external page.
 */
package app.item;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.garsalix.shoplist.R;

public final class DeveloperPopupFragment extends DialogFragment {
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        final View view = inflater.inflate(R.layout.developer_popup, container, false);

        final LinearLayout developerLinkedInLayout = view.findViewById(R.id.developer_popup_linkedin_ll);
        // Action 0 selects the LinkedIn page.
        developerLinkedInLayout.setOnClickListener(new DeveloperLinksClickListener(this, 0));

        final LinearLayout developerYouTubeLayout = view.findViewById(R.id.developer_popup_youtube_ll);
        // Action 1 falls to the listener's default branch, the YouTube page.
        developerYouTubeLayout.setOnClickListener(new DeveloperLinksClickListener(this, 1));

        return view;
    }
}
