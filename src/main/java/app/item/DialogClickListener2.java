/*
 * Handles the buttons and rows of two settings dialogs, with the branch chosen by the constructor
 * used. The reset branch empties the item, favourites and suggestion data, clears every stored
 * preference, shows a short notice on the settings screen and posts a DelayedActivityRunnable
 * three seconds later. The other branch writes the tapped row's position into a Ref.IntRef, the
 * kind of holder SettingsOptionClickListener reads when its dialog is confirmed.
 */
package app.item;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;


import app.database.ShopListDbHelper;

import kotlin.jvm.internal.Ref;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.snackbar.Snackbar;
import com.garsalix.shoplist.R;
import com.garsalix.shoplist.SettingsActivity;

/**
 * Mode is fixed by the constructor. The SettingsActivity form (mode 0) resets app data, and the
 * Ref.IntRef form (mode 1) records the clicked index.
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    /**
     * 0 selects the reset branch; any other value falls to the default branch, which treats target
     * as a Ref.IntRef.
     */
    public final int mode;
    /**
     * Holds either a SettingsActivity or a Ref.IntRef, matched to mode by the constructors, and is
     * cast back in onClick.
     */
    public final Object target;

    public DialogClickListener2(Ref.IntRef target) {
        this.mode = 1;
        this.target = target;
    }

    public DialogClickListener2(SettingsActivity target) {
        this.mode = 0;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int i2 = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNull(settingsActivity, "this$0");
                ShopListDbHelper dbHelper = new ShopListDbHelper(settingsActivity);
                dbHelper.deleteAllItems();
                // Each table delete has its own try, so a failure on the favourites table still
                // lets the suggestion table and the preference reset run; a failure only shows a
                // toast.
                try {
                    dbHelper.getWritableDatabase().delete("fav_items", null, null);
                } catch (Exception e) {
                    Toast.makeText(dbHelper.getContext(), "Unable to delete the records", Toast.LENGTH_SHORT).show();
                }
                try {
                    dbHelper.getWritableDatabase().delete("item_suggestion", null, null);
                } catch (Exception e) {
                    Toast.makeText(dbHelper.getContext(), "Unable to delete the records", Toast.LENGTH_SHORT).show();
                }
                SharedPreferences sharedPreferences = settingsActivity.sharedPref;
                // If sharedPref was never set, this branch throws after the database has already
                // been emptied.
                if (sharedPreferences != null) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.clear();
                    edit.apply();
                    View findViewById = settingsActivity.findViewById(R.id.settings_container);
                    String string = settingsActivity.getString(R.string.app_launching_again);
                    // -1 is Snackbar.LENGTH_SHORT.
                    Snackbar snackbar = Snackbar.make(findViewById, string, -1);
                    snackbar.setAction(settingsActivity.getString(R.string.ok), PassiveClickListener.settingsInstance);
                    snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
                    snackbar.show();
                    // The 3000 ms delay runs on this thread's looper and leaves the snackbar on
                    // screen before the runnable fires.
                    new Handler().postDelayed(new DelayedActivityRunnable(settingsActivity), 3000);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                throw null;
            default:
                Ref.IntRef choiceHolder = (Ref.IntRef) this.target;
                int i3 = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNull(choiceHolder, "$checkedItem");
                // i is the position of the tapped row, for example 1 for the second option; the
                // dialog stays open.
                choiceHolder.element = i;
                return;
        }
    }
}
