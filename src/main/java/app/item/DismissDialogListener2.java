/*
 * Closes the dialog whose button was pressed. The index picks one of two branches, and both of
 * them dismiss the dialog.
 */
package app.item;

import android.content.DialogInterface;

import com.garsalix.shoplist.MainActivity;
import com.garsalix.shoplist.MyLocationActivity;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    /**
     * Shared instance with index 0. MainMenuItemListener uses it as the cancel button of the
     * delete-all dialog and of the missing-contact dialog.
     */
    public static final DismissDialogListener2 mainInstance = new DismissDialogListener2(0);
    /**
     * Index 1 goes to the default branch, as does any index other than 0.
     */
    public static final DismissDialogListener2 locationInstance = new DismissDialogListener2(1);
    public final int index;

    public DismissDialogListener2(int i) {
        index = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (index) {
            case 0:
                int i = MainActivity.DEFAULT_INT;
                dialog.dismiss();
                break;
            default:
                int j = MyLocationActivity.THIRD_PARTY_PERMISSION;
                dialog.dismiss();
        }
    }
}
