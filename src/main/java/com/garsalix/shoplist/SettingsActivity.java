/*
 * Builds the settings screen from the private "settings" preferences. It fills in the saved
 * contact name and number, shows each stored int option as on/off or standard/night, and points
 * the country picker at the saved country. Each tappable view gets a SettingsClickListener built
 * with this activity and its own int. setContactFieldsEnabled switches the contact fields between
 * editing and read-only. showSingleChoiceDialog asks for one option of a setting. Both are public,
 * so other classes can call them on this activity.
 */
package com.garsalix.shoplist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.item.DialogClickListener2;
import app.item.SettingsClickListener;
import app.item.SettingsOptionClickListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import kotlin.jvm.internal.Ref;

import listener.SettingsCountryChangeListener;

import java.util.Objects;

public final class SettingsActivity extends AppCompatActivity {

    public TextInputLayout contactNumberTIL;
    public TextInputLayout contactNameTIL;
    public ImageView editContactIV;
    public TextView saveContactTV;
    public CountryCodePicker ccp;

    public TextView itemSuggestionTV;
    public TextView mapThemeModeTV;
    public TextView leftSwipeStatusTV;
    public TextView rightSwipeStatusTV;

    public LinearLayout itemSuggestionLL;
    public LinearLayout mapThemeLL;
    public LinearLayout leftSwipeLL;
    public LinearLayout rightSwipeLL;

    public SharedPreferences sharedPref;

    public static final int INITIAL_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        ccp = findViewById(R.id.ccp);
        contactNameTIL = findViewById(R.id.settings_nickname_til);
        contactNumberTIL = findViewById(R.id.settings_number_til);
        editContactIV = findViewById(R.id.settings_edit_iv);
        saveContactTV = findViewById(R.id.settings_save_tv);
        itemSuggestionLL = findViewById(R.id.settings_item_suggestion_ll);
        itemSuggestionTV = findViewById(R.id.settings_item_suggestion_tv);
        mapThemeLL = findViewById(R.id.settings_map_theme_ll);
        mapThemeModeTV = findViewById(R.id.settings_map_theme_mode_tv);
        leftSwipeLL = findViewById(R.id.settings_left_swipe_ll);
        rightSwipeLL = findViewById(R.id.settings_right_swipe_ll);
        leftSwipeStatusTV = findViewById(R.id.settings_left_swipe_status_tv);
        rightSwipeStatusTV = findViewById(R.id.settings_right_swipe_status_tv);

        // MODE_PRIVATE keeps the file readable only by this app; the instance is kept in
        // sharedPref because showSingleChoiceDialog reads from it later.
        sharedPref = getSharedPreferences("settings", Context.MODE_PRIVATE);

        String contactName = sharedPref.getString("contact_name", null);
        String contactNumber = sharedPref.getString("contact_number", null);
        // Only the name is checked; once it exists, the number is written too, whatever it holds.
        if (contactName != null) {
            Objects.requireNonNull(contactNameTIL.getEditText()).setText(contactName);
            Objects.requireNonNull(contactNumberTIL.getEditText()).setText(contactNumber);
        }

        // For each of these four settings, a stored 0 or a missing value means on (standard for
        // the map theme), and any other value means off (night). Example: left_swipe stored as 1
        // shows the off string.
        leftSwipeStatusTV.setText(sharedPref.getInt("left_swipe", 0) == 0 ? getString(R.string.on) : getString(R.string.off));
        rightSwipeStatusTV.setText(sharedPref.getInt("right_swipe", 0) == 0 ? getString(R.string.on) : getString(R.string.off));
        // Here the chosen resource id goes to a single getString call rather than picking between
        // two looked-up strings.
        mapThemeModeTV.setText(getString(sharedPref.getInt("map_theme_mode", 0) == 0 ? R.string.standard_mode : R.string.night_mode));
        itemSuggestionTV.setText(sharedPref.getInt("item_suggestion", 0) == 0 ? getString(R.string.on) : getString(R.string.off));

        // The int given to each listener differs per view and does not follow wiring order;
        // storage images gets 1 although it is wired last.
        editContactIV.setOnClickListener(new SettingsClickListener(this, 0));

        saveContactTV.setOnClickListener(new SettingsClickListener(this, 2));

        mapThemeLL.setOnClickListener(new SettingsClickListener(this, 3));

        itemSuggestionLL.setOnClickListener(new SettingsClickListener(this, 4));

        leftSwipeLL.setOnClickListener(new SettingsClickListener(this, 5));

        rightSwipeLL.setOnClickListener(new SettingsClickListener(this, 6));

        findViewById(R.id.settings_back_btn).setOnClickListener(new SettingsClickListener(this, 7));

        findViewById(R.id.settings_app_info_ll).setOnClickListener(new SettingsClickListener(this, 8));

        findViewById(R.id.settings_developer_info_ll).setOnClickListener(new SettingsClickListener(this, 9));

        findViewById(R.id.settings_reset_app_ll).setOnClickListener(new SettingsClickListener(this, 10));

        findViewById(R.id.settings_storage_images_ll).setOnClickListener(new SettingsClickListener(this, 1));

        // The change listener is attached before the default country is applied below.
        ccp.setOnCountryChangeListener(new SettingsCountryChangeListener(this));

        //default country is the saved name code, or India ("IN") when none is saved
        ccp.setDefaultCountryUsingNameCode(sharedPref.getString("countryNameCode", "IN"));
        // resetToDefaultCountry selects the default just set, so the picker opens on the saved
        // country.
        ccp.resetToDefaultCountry();

    }

    //this function sets the fields to desired values and also appropriate UI components
    public final void setContactFieldsEnabled(boolean enable) {

        // Exactly one of the edit icon and the save text is visible at a time. Disabling also
        // clears focusability, and enabling gives it back.
        Objects.requireNonNull(contactNameTIL.getEditText()).setEnabled(enable);
        // getEditText returns null when a layout holds no EditText; requireNonNull turns that into
        // an immediate NullPointerException.
        Objects.requireNonNull(contactNumberTIL.getEditText()).setEnabled(enable);
        if (enable) {
            editContactIV.setVisibility(View.GONE);
            saveContactTV.setVisibility(View.VISIBLE);
            // setFocusableInTouchMode(true) also makes the view focusable, which undoes the
            // setFocusable(false) from an earlier disable.
            Objects.requireNonNull(contactNameTIL.getEditText()).setFocusableInTouchMode(true);
            Objects.requireNonNull(contactNumberTIL.getEditText()).setFocusableInTouchMode(true);
        } else {
            editContactIV.setVisibility(View.VISIBLE);
            saveContactTV.setVisibility(View.GONE);
            Objects.requireNonNull(contactNameTIL.getEditText()).setFocusable(false);
            Objects.requireNonNull(contactNumberTIL.getEditText()).setFocusable(false);
        }
    }

    //this method creates a single choice dialog of options, preselecting the option stored under the given preference key;
    //saving is handled together with the TextView that shows this setting
    public final void showSingleChoiceDialog(String dialogTitle, String[] options, String sharedPreference, TextView textView) {

        // The IntRef is a mutable box, and both dialog listeners receive this same object, so a
        // value either one writes is seen by the other.
        Ref.IntRef choiceHolder = new Ref.IntRef();
        // The stored value, or 0 when none is saved, is used as the preselected position in
        // options.
        choiceHolder.element = sharedPref.getInt(sharedPreference, 0);

        //Instantiate builder variable
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);

        // set title
        builder.setTitle(dialogTitle)

                //set content area
                .setSingleChoiceItems(options, choiceHolder.element, new DialogClickListener2(choiceHolder))

                //The positive button to save the selected option on click
                .setPositiveButton(
                        getString(R.string.save),
                        new SettingsOptionClickListener(
                                choiceHolder,
                                textView,
                                options,
                                this,
                                sharedPreference
                        )
                )

                .create().show(); // create alert dialog then show it
    }

    public final void showTermsAndPolicyOfApp(View view) {
        // LinkOpenerActivity reads the linkTag extra and loads its policy page for the value
        // termsPolicy.
        Intent intent = new Intent(this, LinkOpenerActivity.class);
        intent.putExtra("linkTag", "termsPolicy");
        startActivity(intent);
    }
}
