/*
 * Shows a four-page onboarding pager with a circle indicator, a next button and a skip link. Each
 * page is built from three parallel lists of titles, descriptions and drawable ids. addSlide
 * appends to all three lists at once, so index i in each list describes the same page, and they
 * are filled before the ImageSliderAdapter is created. A page callback relabels the next button on
 * the last page and swaps its action. Opening the screen stores "welcome_slider_visited" in the
 * "settings" preferences. Leaving with back takes two presses: the first only arms a flag, shows a
 * toast and posts DelayedActivityRunnable.
 */
package com.garsalix.shoplist;

import app.adapter.ImageSliderAdapter;
import app.item.WelcomeSliderClickListener;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.item.DelayedActivityRunnable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator3;

public final class WelcomeSliderActivity extends AppCompatActivity {
    public static final int INITIAL_PAGE = 0;
    public ViewPager2 viewPager;
    public CircleIndicator3 circleIndicator;
    public ExtendedFloatingActionButton nextButton;
    public TextView skipText;
    /**
     * The three slide lists stay the same length because only addSlide appends to them.
     */
    public List<String> slideTitles = new ArrayList<>();
    public List<String> slideDescriptions = new ArrayList<>();
    public List<Integer> slideIconIds = new ArrayList<>();
    /**
     * Set by the first back press; while it stays true, the next press is not intercepted.
     */
    public boolean backPressedOnce;

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            // hand the second press to the back-press dispatcher
            getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        // Armed before the toast and the delayed post, so a quick second press already takes the
        // exit branch.
        backPressedOnce = true;
        Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
        // DelayedActivityRunnable is run 2000 ms after the first press, on this thread's looper.
        new Handler().postDelayed(new DelayedActivityRunnable(this), 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_slider);

        // The call order sets the page order; the fourth slide gets index 3, which the page
        // callback treats as the last page.
        addSlide("Easy to Add", "Suggestions will help you to add your items in the list easily. If typing is slow then Speak.", R.drawable.easy_to_add);
        addSlide("Manage your Items", "Easily edit, delete the items. Add to your favourites list. Perform swipe operations. Hold & Press the items.", R.drawable.manage_your_items);
        addSlide("Changeable Modes", "Choose the view mode you prefer and suits you", R.drawable.changeable_modes);
        addSlide("Safety", "If you are lost or in any danger, share your current location or contact to the Emergency number.", R.drawable.safety);

        View findViewById = findViewById(R.id.view_pager);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.view_pager)");
        viewPager = (ViewPager2) findViewById;

        View findViewById2 = findViewById(R.id.circle_indicator);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.circle_indicator)");
        circleIndicator = (CircleIndicator3) findViewById2;

        viewPager.setAdapter(new ImageSliderAdapter(slideTitles, slideDescriptions, slideIconIds));
        // INITIAL_PAGE is 0, the same value as ViewPager2.ORIENTATION_HORIZONTAL, so pages scroll
        // sideways.
        viewPager.setOrientation(INITIAL_PAGE);
        // The adapter is set first, so the indicator is attached to a pager that already has its
        // pages.
        circleIndicator.setViewPager(viewPager);

        View findViewById3 = findViewById(R.id.next_btn);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.next_btn)");
        nextButton = (ExtendedFloatingActionButton) findViewById3;

        View findViewById4 = findViewById(R.id.skip_tv);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.skip_tv)");
        skipText = (TextView) findViewById4;

        // The integer picks the action: 0 for next, 1 for skip. The page callback later replaces
        // the next button's listener with 2 or 3.
        nextButton.setOnClickListener(new WelcomeSliderClickListener(this, 0));
        skipText.setOnClickListener(new WelcomeSliderClickListener(this, 1));

        // register the page callback with the pager's callback list
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The hard-coded 3 matches the four slides added above. If slides are added or
                // removed, this number must change with them, or the wrong page gets "Let's
                // Start".
                if (position == 3) {
                    nextButton.setText("Let's Start");
                    // Each page change installs a fresh listener over the old one. Action 2 is
                    // used on the last page; action 3 is used everywhere else, including after
                    // swiping back from the last page.
                    nextButton.setOnClickListener(new WelcomeSliderClickListener(WelcomeSliderActivity.this, 2));
                } else {
                    nextButton.setText("Next");
                    nextButton.setOnClickListener(new WelcomeSliderClickListener(WelcomeSliderActivity.this, 3));
                }
            }
        });

        // apply() writes in the background, and the flag is set whenever this activity is created,
        // even if the user never reaches the last slide.
        getSharedPreferences("settings", MODE_PRIVATE).edit().putBoolean("welcome_slider_visited", true).apply();
    }

    /**
     * Appends one page's data to all three lists at the same index.
     */
    public final void addSlide(String title, String description, int iconId) {
        slideTitles.add(title);
        slideDescriptions.add(description);
        slideIconIds.add(Integer.valueOf(iconId));
    }
}
