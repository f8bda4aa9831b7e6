/*
 * Shared click handler that closes one of two dialog kinds. Each constructor fixes the kind tag
 * and the target together, and both fields are final, so the cast in onClick always matches the
 * constructor that was used.
 */
package app.item;

import android.app.Dialog;
import android.view.View;

import com.garsalix.shoplist.MainActivity;

import kotlin.jvm.internal.Intrinsics;

// sv 0 dismisses the app info fragment, otherwise the image dialog.
public final class DialogClickListener implements View.OnClickListener {
    /**
     * 1 when built from a Dialog and 0 when built from an AppInfoDialogFragment, fixed at
     * construction.
     */
    public final int sv;
    /**
     * Held as Object so one field serves both kinds; onClick casts it according to sv.
     */
    public final Object target;

    @Override
    public void onClick(View view) {
        if (this.sv != 0) {
            Dialog imageDialog = (Dialog) this.target;
            int initialValue = MainActivity.DEFAULT_INT;
            Intrinsics.checkNotNullParameter(imageDialog, "$imageDialog");
            imageDialog.dismiss();
            return;
        }
        AppInfoDialogFragment fragment = (AppInfoDialogFragment) this.target;
        int dummyArg = AppInfoDialogFragment.DUMMY_ARG;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The fragment dismisses itself.
        fragment.dismiss();
    }

    public DialogClickListener(Dialog imageDialog) {
        this.sv = 1;
        this.target = imageDialog;
    }

    public DialogClickListener(AppInfoDialogFragment fragment) {
        this.sv = 0;
        this.target = fragment;
    }
}
