/*
 * Click listener with three shared instances chosen by index. Each branch only reads an activity
 * constant into a local and does nothing with the clicked view.
 */
package app.item;

import android.view.View;

import com.garsalix.shoplist.MainActivity;
import com.garsalix.shoplist.SettingsActivity;

public final class IdleClickListener implements View.OnClickListener {
    public static final IdleClickListener mainFirst = new IdleClickListener(0);
    public static final IdleClickListener mainSecond = new IdleClickListener(1);
    /**
     * Index 2, like any index above 1, goes to the default branch.
     */
    public static final IdleClickListener settingsInstance = new IdleClickListener(2);
    public final int index;

    public IdleClickListener(int i) {
        index = i;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 and 1 read MainActivity.DEFAULT_INT. Index 2 and every other value read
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
