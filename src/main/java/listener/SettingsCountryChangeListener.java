package listener;

import android.content.SharedPreferences;

import com.garsalix.shoplist.SettingsActivity;
import com.hbb20.CountryCodePicker;

/**
 * Saves the picked country's name code (for example "IN") as "countryNameCode" in the "settings"
 * preferences, where MainActivity.currencySymbol reads it.
 */
public final class SettingsCountryChangeListener implements CountryCodePicker.OnCountryChangeListener {
    public final SettingsActivity activity;

    public SettingsCountryChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCountrySelected() {
        SharedPreferences.Editor edit = activity.sharedPref.edit();
        edit.putString("countryNameCode", activity.ccp.getSelectedCountryNameCode());
        edit.apply();
    }
}
