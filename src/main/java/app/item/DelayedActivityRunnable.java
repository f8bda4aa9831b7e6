package app.item;

import android.content.Intent;

import com.garsalix.shoplist.SettingsActivity;
import com.garsalix.shoplist.SplashScreenActivity;
import com.garsalix.shoplist.WelcomeSliderActivity;

/**
 * Deferred actions chosen by the constructor: the SettingsActivity form (mode 0) relaunches the
 * app after a reset, the WelcomeSliderActivity form (mode 1) clears backPressedOnce.
 */
public final class DelayedActivityRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public DelayedActivityRunnable(SettingsActivity settingsActivity) {
        this.mode = 0;
        this.target = settingsActivity;
    }

    public DelayedActivityRunnable(WelcomeSliderActivity welcomeSliderActivity) {
        this.mode = 1;
        this.target = welcomeSliderActivity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SettingsActivity settingsActivity = (SettingsActivity) target;
                // Starts the app again from the splash screen in a fresh task, so the screens
                // opened before the reset are gone.
                Intent intent = new Intent(settingsActivity, SplashScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                settingsActivity.startActivity(intent);
                settingsActivity.finish();
                break;
            default:
                WelcomeSliderActivity welcomeSliderActivity = (WelcomeSliderActivity) target;
                // The next back press asks again instead of exiting.
                welcomeSliderActivity.backPressedOnce = false;
        }
    }
}
