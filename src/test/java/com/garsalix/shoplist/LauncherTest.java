/*
 * Robolectric tests of which screen the splash screen opens next: the welcome slider on a first
 * run, and the main list once the slider has been set up. Both tests read the answer through
 * screenAfterSplash.
 */
package com.garsalix.shoplist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private String screenAfterSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advances the main looper 600 ms, so a start that the splash schedules within that time
        // has run before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheWelcomeSlider() {
        assertEquals(WelcomeSliderActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void laterRunsGoStraightToTheList() {
        Robolectric.buildActivity(WelcomeSliderActivity.class).setup();
        assertEquals(MainActivity.class.getName(), screenAfterSplash());
    }
}
