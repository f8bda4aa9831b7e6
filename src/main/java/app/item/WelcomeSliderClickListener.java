/*
 * Click handler for the welcome slider. Tag 0, and any tag other than 1 or 2, advances the pager
 * by one page. Tags 1 and 2 both leave the slider for MainActivity.
 */
package app.item;

import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.garsalix.shoplist.MainActivity;
import com.garsalix.shoplist.WelcomeSliderActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WelcomeSliderClickListener implements View.OnClickListener {
    public final WelcomeSliderActivity activity;
    public final int sv;

    @Override
    public void onClick(View view) {
        int sv = this.sv;
        if (sv != 0) {
            if (sv != 1) {
                if (sv != 2) {
                    WelcomeSliderActivity activity = this.activity;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    ViewPager2 viewPager = activity.viewPager;
                    if (viewPager != null) {
                        // The target is computed from the pager's live position, so a swipe that
                        // already moved the pager is respected; from page 2, a press goes to page
                        // 3.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }
                WelcomeSliderActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // finish() right after starting MainActivity removes the slider from the back
                // stack, so back does not return to it.
                activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
                activity.finish();
                return;
            }
            WelcomeSliderActivity activity = this.activity;
            int initialPage = WelcomeSliderActivity.INITIAL_PAGE;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
            activity.finish();
            return;
        }
        WelcomeSliderActivity activity = this.activity;
        int initialPage = WelcomeSliderActivity.INITIAL_PAGE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ViewPager2 viewPager = activity.viewPager;
        if (viewPager != null) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
    }

    /**
     * Any int is accepted; values other than 1 and 2 advance the pager.
     */
    public WelcomeSliderClickListener(WelcomeSliderActivity activity, int i) {
        this.sv = i;
        this.activity = activity;
    }
}
