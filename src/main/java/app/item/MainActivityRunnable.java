/*
 * Runs one deferred MainActivity action. onNavigationItemSelected posts instances with index 1, 2
 * and 3 50 ms after it closes the drawer. Favorites and settings are started for a result with the
 * activity's request codes, so their outcome comes back to MainActivity. The location screen is
 * started without a result.
 */
package app.item;

import android.app.Activity;
import android.content.Intent;

import com.garsalix.shoplist.FavoriteItemsActivity;
import com.garsalix.shoplist.MainActivity;
import com.garsalix.shoplist.MyLocationActivity;
import com.garsalix.shoplist.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Deferred MainActivity actions chosen by index: 0 clears exitPending, 1 opens favorites, 2 the
 * location screen, and any other value settings.
 */
public final class MainActivityRunnable implements Runnable {
    public final MainActivity activity;
    public final int index;
    public MainActivityRunnable(MainActivity mainActivity, int i) {
        index = i;
        activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                MainActivity this$0 = activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Resets exitPending, so the next check of that flag sees false.
                this$0.exitPending = false;
                break;
            case 1:
                MainActivity this$1 = activity;
                Intrinsics.checkNotNullParameter(this$1, "this$0");
                // Uses addItemRequestCode, so MainActivity receives the favorites result under
                // that code.
                this$1.startActivityForResult(new Intent(this$1, FavoriteItemsActivity.class), this$1.addItemRequestCode);
                break;
            case 2:
                // Typed as Activity because only startActivity is needed here.
                Activity this$2 = activity;
                Intrinsics.checkNotNullParameter(this$2, "this$0");
                this$2.startActivity(new Intent(this$2, MyLocationActivity.class));
                break;
            default:
                MainActivity this$3 = activity;
                Intrinsics.checkNotNullParameter(this$3, "this$0");
                // Index 3, which nav_settings posts, reaches this default branch.
                this$3.startActivityForResult(new Intent(this$3, SettingsActivity.class), this$3.settingsRequestCode);
        }
    }
}
