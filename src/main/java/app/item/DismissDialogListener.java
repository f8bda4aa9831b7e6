/*
 * Stateless dialog button listener that dismisses the dialog, whichever button id was pressed.
 */
package app.item;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * A single shared instance can be reused because the listener holds no fields.
     */
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        dialog.dismiss();
    }
}
