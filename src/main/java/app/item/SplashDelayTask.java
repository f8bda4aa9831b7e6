package app.item;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garsalix.shoplist.MainActivity;
import com.garsalix.shoplist.SplashScreenActivity;
import com.garsalix.shoplist.WelcomeSliderActivity;

/**
 * Runs once the splash has shown: opens the welcome slider until its "welcome_slider_visited" flag
 * is set in the "settings" preferences, else the main screen, and then finishes the splash.
 */
public final class SplashDelayTask implements Runnable {
    public final SplashScreenActivity activity;

    public SplashDelayTask(SplashScreenActivity splashScreenActivity) {
        activity = splashScreenActivity;
    }

    @Override
    public final void run() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("welcome_slider_visited", false)) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else {
            activity.startActivity(new Intent(activity, WelcomeSliderActivity.class));
        }
        activity.finish();
    }
}
