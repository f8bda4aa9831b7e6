/*
 * Click listener with three shared instances chosen by index. Each branch only copies one activity
 * constant into a local, and the clicked view is not touched.
 */
package app.item;

import android.view.View;

import com.garsalix.shoplist.MainActivity;
import com.garsalix.shoplist.SettingsActivity;

public final class PassiveClickListener implements View.OnClickListener {
    public static final PassiveClickListener mainFirst = new PassiveClickListener(0);
    public static final PassiveClickListener mainSecond = new PassiveClickListener(1);
    /**
     * Index 2 goes to the default branch, as does any index above 1.
     */
    public static final PassiveClickListener settingsInstance = new PassiveClickListener(2);
    public final int index;

    public PassiveClickListener(int i) {
        index = i;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 and 1 read MainActivity.DEFAULT_INT. Index 2 and any other value read
        // SettingsActivity.INITIAL_VALUE.
        switch (index) {
            case 0:
                int i = MainActivity.DEFAULT_INT;
                break;
            case 1:
                int j = MainActivity.DEFAULT_INT;
                break;
            default:
                int k = SettingsActivity.INITIAL_VALUE;
        }
    }
}
