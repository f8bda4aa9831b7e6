/*
 * Click handler for the settings screen, where the integer tag fixed at construction picks the
 * action. Tag 0 unlocks the emergency-contact fields, 2 validates and saves them, and 1 opens the
 * stored-image screen. Tags 3 to 6 open a two-option choice dialog bound to one preference key, 7
 * presses back, 8 and 9 show info dialogs, and any other value asks to confirm an app reset. All
 * state lives in the SettingsActivity, whose view and preference fields throw an
 * uninitialized-property error naming the field when read while still null.
 */
package app.item;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.garsalix.shoplist.R;
import com.garsalix.shoplist.SettingsActivity;
import com.garsalix.shoplist.StoredImageActivity;

import kotlin.jvm.internal.Intrinsics;

// sv selects which settings action this listener performs.
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Activity whose views, preferences and dialogs every branch works on.
     */
    public final SettingsActivity settings;
    /**
     * Action tag tested by onClick; values above 9 and negative values all reach the reset
     * confirmation.
     */
    public final int sv;

    @Override
    public void onClick(View view) {
        int sv = this.sv;
        // Tests run from 0 upward, and each failed test nests one level deeper. As a result, the
        // code for tag 0 sits at the very end of the method, and the code for tag 6 sits just
        // after the innermost test's block.
        if (sv != 0) {
            if (sv != 1) {
                if (sv != 2) {
                    if (sv != 3) {
                        if (sv != 4) {
                            if (sv != 5) {
                                if (sv != 6) {
                                    // Tags 7, 8 and 9 are matched here in turn; anything else
                                    // falls through to the reset prompt.
                                    SettingsActivity activity = this.settings;
                                    int initialValue = SettingsActivity.INITIAL_VALUE;
                                    Intrinsics.checkNotNullParameter(activity, "this$0");
                                    // Value 7 hands the press to the back-press dispatcher and nothing else.
                                    if (sv == 7) {
                                        activity.getOnBackPressedDispatcher().onBackPressed();
                                        return;
                                    }
                                    // A new fragment is created on every press and shown under the
                                    // tag "App Info".
                                    if (sv == 8) {
                                        new AppInfoDialogFragment().show(activity.getSupportFragmentManager(), "App Info");
                                        return;
                                    }
                                    if (sv == 9) {
                                        new DeveloperPopupFragment().show(activity.getSupportFragmentManager(), "Developer Info");
                                        return;
                                    }
                                    // Any unmatched tag lands here, for example 10 or -1. It shows
                                    // a confirmation dialog with only a positive button, which
                                    // hands the reset to DialogClickListener2.
                                    new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.attention)).setMessage(activity.getString(R.string.are_you_sure_to_reset_app)).setPositiveButton(activity.getString(R.string.yes_reset_it), new DialogClickListener2(activity)).create().show();
                                    return;
                                }
                                // Tag 6 builds the option pair with the localized on label at
                                // index 0 and off at index 1. It then passes the title, options,
                                // preference key right_swipe and the right-swipe status label to
                                // showSingleChoiceDialog.
                                SettingsActivity activity = this.settings;
                                int initialValue = SettingsActivity.INITIAL_VALUE;
                                Intrinsics.checkNotNullParameter(activity, "this$0");
                                String[] options = new String[2];
                                String title = activity.getString(R.string.right_swipe_enabled);
                                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.right_swipe_enabled)");
                                String onText = activity.getString(R.string.on);
                                Intrinsics.checkNotNullExpressionValue(onText, "getString(R.string.on)");
                                options[0] = onText;
                                String offText = activity.getString(R.string.off);
                                Intrinsics.checkNotNullExpressionValue(offText, "getString(R.string.off)");
                                options[1] = offText;
                                // The status label is passed along with the key, so a null label
                                // throws before any dialog is created.
                                TextView statusView = activity.rightSwipeStatusTV;
                                if (statusView != null) {
                                    activity.showSingleChoiceDialog(title, options, "right_swipe", statusView);
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("rightSwipeStatusTV");
                                    throw null;
                                }
                            }
                            // Tag 5 follows the tag 6 pattern with key left_swipe and the
                            // left-swipe status label.
                            SettingsActivity activity = this.settings;
                            int initialValue = SettingsActivity.INITIAL_VALUE;
                            Intrinsics.checkNotNullParameter(activity, "this$0");
                            String[] options = new String[2];
                            String title = activity.getString(R.string.left_swipe_enabled);
                            Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.left_swipe_enabled)");
                            String onText = activity.getString(R.string.on);
                            Intrinsics.checkNotNullExpressionValue(onText, "getString(R.string.on)");
                            options[0] = onText;
                            String offText = activity.getString(R.string.off);
                            Intrinsics.checkNotNullExpressionValue(offText, "getString(R.string.off)");
                            options[1] = offText;
                            TextView statusView = activity.leftSwipeStatusTV;
                            if (statusView != null) {
                                activity.showSingleChoiceDialog(title, options, "left_swipe", statusView);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("leftSwipeStatusTV");
                                throw null;
                            }
                        }
                        // Tag 4 follows the same on/off pattern with key item_suggestion and the
                        // suggestion status label.
                        SettingsActivity activity = this.settings;
                        int initialValue = SettingsActivity.INITIAL_VALUE;
                        Intrinsics.checkNotNullParameter(activity, "this$0");
                        String[] options = new String[2];
                        String title = activity.getString(R.string.view_item_suggetions);
                        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.view_item_suggetions)");
                        String onText = activity.getString(R.string.on);
                        Intrinsics.checkNotNullExpressionValue(onText, "getString(R.string.on)");
                        options[0] = onText;
                        String offText = activity.getString(R.string.off);
                        Intrinsics.checkNotNullExpressionValue(offText, "getString(R.string.off)");
                        options[1] = offText;
                        TextView statusView = activity.itemSuggestionTV;
                        if (statusView != null) {
                            activity.showSingleChoiceDialog(title, options, "item_suggestion", statusView);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("itemSuggestionTV");
                            throw null;
                        }
                    }
                    // Tag 3 offers standard mode at index 0 and night mode at index 1 instead of
                    // on and off, stored under map_theme_mode.
                    SettingsActivity activity = this.settings;
                    int initialValue = SettingsActivity.INITIAL_VALUE;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    String[] options = new String[2];
                    String title = activity.getString(R.string.choose_map_theme);
                    Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.choose_map_theme)");
                    String standardText = activity.getString(R.string.standard_mode);
                    Intrinsics.checkNotNullExpressionValue(standardText, "getString(R.string.standard_mode)");
                    options[0] = standardText;
                    String nightText = activity.getString(R.string.night_mode);
                    Intrinsics.checkNotNullExpressionValue(nightText, "getString(R.string.night_mode)");
                    options[1] = nightText;
                    TextView statusView = activity.mapThemeModeTV;
                    if (statusView != null) {
                        activity.showSingleChoiceDialog(title, options, "map_theme_mode", statusView);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mapThemeModeTV");
                        throw null;
                    }
                }
                // Tag 2 reads both inputs, clears old errors, then either clears the stored
                // contact, shows field errors, or saves and locks the fields.
                SettingsActivity activity = this.settings;
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Both layouts must hold an EditText, or checkNotNull throws before anything is
                // validated.
                TextInputLayout nameLayout = activity.contactNameTIL;
                if (nameLayout != null) {
                    EditText nameEditText = nameLayout.getEditText();
                    Intrinsics.checkNotNull(nameEditText);
                    String personName = nameEditText.getText().toString();
                    TextInputLayout numberLayout = activity.contactNumberTIL;
                    if (numberLayout != null) {
                        EditText numberEditText = numberLayout.getEditText();
                        Intrinsics.checkNotNull(numberEditText);
                        String personPhoneNo = numberEditText.getText().toString();
                        // Errors left from an earlier attempt are cleared first, so only problems
                        // with the current input are shown.
                        nameLayout = activity.contactNameTIL;
                        if (nameLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("contactNameTIL");
                            throw null;
                        }
                        nameLayout.setError(null);
                        numberLayout = activity.contactNumberTIL;
                        if (numberLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("contactNumberTIL");
                            throw null;
                        }
                        numberLayout.setError(null);
                        // When both fields are empty, the stored contact is cleared. Both keys are
                        // overwritten with empty strings and the fields are locked, with no
                        // snackbar.
                        if (personName.length() == 0 && personPhoneNo.length() == 0) {
                            SharedPreferences sharedPreferences = activity.sharedPref;
                            if (sharedPreferences != null) {
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putString("contact_name", "");
                                edit.putString("contact_number", "");
                                edit.apply();
                                activity.setContactFieldsEnabled(false);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                            throw null;
                        }
                        // Each field is checked on its own so both errors can show at once. For
                        // example, name "" with phone "123" sets the nickname error and the
                        // 10-digit error together.
                        nameLayout = activity.contactNameTIL;
                        if (nameLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("contactNameTIL");
                            throw null;
                        }
                        nameLayout.setError(null);
                        boolean personNameValid = true;
                        if (personName.length() == 0) {
                            nameLayout = activity.contactNameTIL;
                            if (nameLayout == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("contactNameTIL");
                                throw null;
                            }
                            nameLayout.setError(activity.getString(R.string.provide_nickname_of_person));
                            personNameValid = false;
                        }
                        numberLayout = activity.contactNumberTIL;
                        if (numberLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("contactNumberTIL");
                            throw null;
                        }
                        numberLayout.setError(null);
                        boolean personPhoneNoValid = true;
                        if (personPhoneNo.length() == 0) {
                            numberLayout = activity.contactNumberTIL;
                            if (numberLayout != null) {
                                numberLayout.setError(activity.getString(R.string.provide_phone_number));
                                personPhoneNoValid = false;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("contactNumberTIL");
                                throw null;
                            }
                        } else if (personPhoneNo.length() != 10) {
                            // Length is counted in characters: "9876543210" (10) passes, while
                            // "987654321" (9) gets the 10-digit error.
                            numberLayout = activity.contactNumberTIL;
                            if (numberLayout != null) {
                                numberLayout.setError(activity.getString(R.string.phone_number_must_of_10_digits));
                                personPhoneNoValid = false;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("contactNumberTIL");
                                throw null;
                            }
                        }
                        // Any error stops here, leaving the stored values and the editable state
                        // unchanged.
                        if (!personNameValid || !personPhoneNoValid) {
                            return;
                        }
                        // On success, both keys are written with apply(), which saves in the
                        // background. The fields are then locked, and a short snackbar on the
                        // settings container confirms the update with an OK action.
                        SharedPreferences preferences = activity.sharedPref;
                        if (preferences != null) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("contact_name", personName);
                            editor.putString("contact_number", personPhoneNo);
                            editor.apply();
                            activity.setContactFieldsEnabled(false);
                            Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.settings_container), activity.getString(R.string.emergency_contact_updated), -1);
                            snackbar.setAction(activity.getString(R.string.ok), IdleClickListener.settingsInstance);
                            snackbar.show();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("contactNumberTIL");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("contactNameTIL");
                throw null;
            }
            // Tag 1 only starts StoredImageActivity; the settings screen is not finished, so back
            // returns to it.
            SettingsActivity activity = this.settings;
            int initialValue = SettingsActivity.INITIAL_VALUE;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            activity.startActivity(new Intent(activity, StoredImageActivity.class));
            return;
        }
        // Tag 0 only unlocks the contact fields for editing. Tag 2 locks them again after a
        // successful save or a clear.
        SettingsActivity activity = this.settings;
        int initialValue = SettingsActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.setContactFieldsEnabled(true);
    }

    /**
     * No range check is made: any int is accepted, and unmatched values reach the reset branch.
     */
    public SettingsClickListener(SettingsActivity settings, int i) {
        this.sv = i;
        this.settings = settings;
    }
}
