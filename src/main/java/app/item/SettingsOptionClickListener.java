/*
 * Confirms an option dialog in settings. It reads the index left in the shared holder by the
 * row-click listener, shows the matching label in a TextView, stores the index under the given
 * preference key and then dismisses the dialog.
 */
package app.item;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;

import kotlin.jvm.internal.Intrinsics;

import com.garsalix.shoplist.SettingsActivity;

public final class SettingsOptionClickListener implements DialogInterface.OnClickListener {
    /**
     * Shared with the row-click listener, which writes the tapped position; this class only reads
     * it.
     */
    public final Ref.IntRef $checkedItem;
    public final String[] $dialogOptions;
    public final String $settingsTAG;
    public final TextView $textViewToUpdate;
    public final SettingsActivity this$0;

    public SettingsOptionClickListener(Ref.IntRef choiceHolder, TextView textView, String[] strArr, SettingsActivity settingsActivity, String str) {
        this.$checkedItem = choiceHolder;
        this.$textViewToUpdate = textView;
        this.$dialogOptions = strArr;
        this.this$0 = settingsActivity;
        this.$settingsTAG = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Ref.IntRef choiceHolder = this.$checkedItem;
        TextView textView = this.$textViewToUpdate;
        String[] strArr = this.$dialogOptions;
        SettingsActivity settingsActivity = this.this$0;
        String str = this.$settingsTAG;
        int i2 = SettingsActivity.INITIAL_VALUE;
        Intrinsics.checkNotNull(choiceHolder, "$checkedItem");
        Intrinsics.checkNotNull(textView, "$textViewToUpdate");
        Intrinsics.checkNotNull(strArr, "$dialogOptions");
        Intrinsics.checkNotNull(settingsActivity, "this$0");
        Intrinsics.checkNotNull(str, "$settingsTAG");
        // Only 0 and 1 change the label, using the first two option strings; any other value
        // leaves the text as it was but is still stored below.
        switch (choiceHolder.element) {
            case 0:
                textView.setText(strArr[0]);
                break;
            case 1:
                textView.setText(strArr[1]);
                break;
        }
        SharedPreferences sharedPreferences = settingsActivity.sharedPref;
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // The preference key is the tag passed in; apply saves in the background without
            // returning a result.
            edit.putInt(str, choiceHolder.element);
            edit.apply();
            // Dismissal comes only after saving; if sharedPref is unset, the exception below is
            // thrown and the dialog stays open.
            dialogInterface.dismiss();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
        throw null;
    }
}
