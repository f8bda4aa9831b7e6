package androidx.appcompat.widget;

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
        SplashScreenActivity this$0 = activity;
        SharedPreferences sharedPreferences = this$0.getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("welcome_slider_visited", false)) {
            this$0.startActivity(new Intent(this$0, MainActivity.class));
        } else {
            this$0.startActivity(new Intent(this$0, WelcomeSliderActivity.class));
        }
        this$0.finish();
    }
}
