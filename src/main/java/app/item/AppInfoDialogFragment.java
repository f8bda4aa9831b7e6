/*
 * Dialog fragment that inflates the app info popup and writes a fixed version string into its
 * version label. It wires the got-it button to a DialogClickListener built with this fragment, so
 * a press dismisses the dialog.
 */
package app.item;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garsalix.shoplist.R;

import kotlin.jvm.internal.Intrinsics;

public final class AppInfoDialogFragment extends DialogFragment {
    public static final int DUMMY_ARG;

    static {
        DUMMY_ARG = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false, so the dialog machinery adds the view to container rather than
        // this method.
        View view = inflater.inflate(R.layout.app_info_popup, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layout.app_info_popup, container, false)");
        ((TextView) view.findViewById(R.id.app_version_tv)).setText("App Version: 1.0.7");
        ((TextView) view.findViewById(R.id.app_info_popup_got_it)).setOnClickListener(new DialogClickListener(this));
        return view;
    }
}
