/*
 * Shows the splash screen. On creation it starts two loaded animations, one on the icon card and
 * one on the icon, and posts a SplashDelayTask to run 600 milliseconds later on the main thread's
 * looper. onStart sets the status and navigation bar colours to green_color_1.
 */
package com.garsalix.shoplist;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.item.SplashDelayTask;
import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

public final class SplashScreenActivity extends AppCompatActivity {

    public CardView splashCardView;
    public ImageView splashIcon;
    public static final int SPLASH_INIT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        splashCardView = findViewById(R.id.splash_icon_card);
        splashIcon = findViewById(R.id.splash_icon);
        //splash animation are adding here
        splashCardView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.splash_screen_scale_dec_anim));
        // Both animations are started in the same onCreate pass, so they run together.
        splashIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.splash_screen_scale_inc_anim));

        //creating delay task below, it runs after 0.6 seconds
        new Handler().postDelayed(new SplashDelayTask(this), 600);

    }

    @Override
    public void onStart() {
        super.onStart();
        // This is set in onStart rather than onCreate, so the colours are applied again each time
        // the activity becomes visible.
        getWindow().setStatusBarColor(getResources().getColor(R.color.green_color_1));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.green_color_1));

    }
}
