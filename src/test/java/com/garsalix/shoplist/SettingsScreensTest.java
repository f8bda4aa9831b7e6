package com.garsalix.shoplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.database.ShopListDbHelper;
import app.model.ShopItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static EditText field(SettingsActivity s, int tilId) {
        return ((com.google.android.material.textfield.TextInputLayout) s.findViewById(tilId)).getEditText();
    }

    /** Taps a settings row, picks option {@code index} in its single-choice dialog and saves. */
    private static AlertDialog choose(SettingsActivity s, int rowId, int index) {
        s.findViewById(rowId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        return dialog;
    }

    private int count(String table) {
        SQLiteDatabase db = new ShopListDbHelper(context).getReadableDatabase();
        return (int) android.database.DatabaseUtils.queryNumEntries(db, table);
    }

    private void addItem(String name, float price) {
        new ShopListDbHelper(context).insertItem(new ShopItem(name, "Shop", "1", price, "#FF0000", 0, "1 Jan", ""));
    }

    @Test
    public void contactIsShownUnlockedCheckedAndSaved() {
        prefs.edit().putString("contact_name", "Mom").putString("contact_number", "0123456789")
                .putInt("left_swipe", 1).putInt("map_theme_mode", 1).apply();
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        EditText name = field(s, R.id.settings_nickname_til), number = field(s, R.id.settings_number_til);
        assertEquals("Mom", name.getText().toString());
        assertEquals("0123456789", number.getText().toString());
        assertEquals("Off", text(s, R.id.settings_left_swipe_status_tv));
        assertEquals("On", text(s, R.id.settings_right_swipe_status_tv));
        assertEquals("Night Mode", text(s, R.id.settings_map_theme_mode_tv));
        assertFalse(name.isEnabled());

        s.findViewById(R.id.settings_edit_iv).performClick();
        assertTrue(name.isEnabled() && number.isEnabled());
        assertEquals(View.VISIBLE, s.findViewById(R.id.settings_save_tv).getVisibility());

        name.setText("");
        number.setText("12345");
        s.findViewById(R.id.settings_save_tv).performClick();
        assertEquals(s.getString(R.string.provide_nickname_of_person), s.contactNameTIL.getError().toString());
        assertEquals(s.getString(R.string.phone_number_must_of_10_digits), s.contactNumberTIL.getError().toString());
        assertEquals("Mom", prefs.getString("contact_name", null));

        name.setText("Dad");
        number.setText("9876543210");
        s.findViewById(R.id.settings_save_tv).performClick();
        idle(100);
        assertEquals("Dad", prefs.getString("contact_name", null));
        assertEquals("9876543210", prefs.getString("contact_number", null));
        assertFalse(name.isEnabled());
        assertEquals(View.VISIBLE, s.findViewById(R.id.settings_edit_iv).getVisibility());
        assertEquals("Emergency contact updated", text(s, com.google.android.material.R.id.snackbar_text));

        s.findViewById(R.id.settings_edit_iv).performClick();
        name.setText("");
        number.setText("");
        s.findViewById(R.id.settings_save_tv).performClick();
        assertEquals("", prefs.getString("contact_name", null));
        assertEquals("", prefs.getString("contact_number", null));
        assertFalse(number.isEnabled());
    }

    @Test
    public void eachChoiceDialogSavesTheChoiceAndRelabelsItsRow() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        int[][] rows = {
                {R.id.settings_map_theme_ll, R.id.settings_map_theme_mode_tv},
                {R.id.settings_item_suggestion_ll, R.id.settings_item_suggestion_tv},
                {R.id.settings_left_swipe_ll, R.id.settings_left_swipe_status_tv},
                {R.id.settings_right_swipe_ll, R.id.settings_right_swipe_status_tv}};
        String[] keys = {"map_theme_mode", "item_suggestion", "left_swipe", "right_swipe"};
        String[] labels = {"Night Mode", "Off", "Off", "Off"};
        for (int i = 0; i < 4; i++) {
            AlertDialog dialog = choose(s, rows[i][0], 1);
            assertFalse(dialog.isShowing());
            assertEquals(1, prefs.getInt(keys[i], 0));
            assertEquals(labels[i], text(s, rows[i][1]));
        }
        // the dialog opens on the saved choice; going back to option 0 stores 0
        choose(s, R.id.settings_left_swipe_ll, 0);
        assertEquals(0, prefs.getInt("left_swipe", 1));
        assertEquals("On", text(s, R.id.settings_left_swipe_status_tv));
    }

    @Test
    public void pickedCountrySetsTheCurrencyOfTheMainScreensPrices() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        s.findViewById(com.hbb20.R.id.rlClickConsumer).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(com.hbb20.R.id.editText_search)).setText("Denmark");
        idle(100);
        RecyclerView list = picker.findViewById(com.hbb20.R.id.recycler_countryDialog);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);
        assertEquals("DK", prefs.getString("countryNameCode", null));

        addItem("Milk", 2.5f);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        assertEquals("kr2.5", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.price));
    }

    @Test
    public void infoPopupsLinksTermsAndBack() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        s.findViewById(R.id.settings_app_info_ll).performClick();
        idle(10);
        DialogFragment info = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("App Info");
        assertEquals("App Version: 1.0.7", text(info.requireView(), R.id.app_version_tv));
        info.requireView().findViewById(R.id.app_info_popup_got_it).performClick();
        idle(10);
        assertNull(s.getSupportFragmentManager().findFragmentByTag("App Info"));

        s.findViewById(R.id.settings_developer_info_ll).performClick();
        idle(10);
        View dev = s.getSupportFragmentManager().findFragmentByTag("Developer Info").requireView();
        dev.findViewById(R.id.developer_popup_linkedin_ll).performClick();
        Intent linkedIn = shadowOf(s).getNextStartedActivity();
        dev.findViewById(R.id.developer_popup_youtube_ll).performClick();
        Intent youTube = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, linkedIn.getAction());
        assertTrue(linkedIn.getDataString().contains("linkedin.com"));
        assertEquals(Intent.ACTION_VIEW, youTube.getAction());
        assertTrue(youTube.getDataString().contains("youtube.com"));

        s.findViewById(R.id.settings_terms_policy_ll).performClick();
        Intent terms = shadowOf(s).getNextStartedActivity();
        assertEquals(LinkOpenerActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("termsPolicy", terms.getStringExtra("linkTag"));

        s.findViewById(R.id.settings_back_btn).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void resetAsksThenEmptiesEverythingAndRelaunchesAfterThreeSeconds() {
        addItem("Milk", 1f);
        ShopListDbHelper db = new ShopListDbHelper(context);
        ContentValues fav = new ContentValues();
        fav.put("item_name", "Bread");
        db.getWritableDatabase().insert("fav_items", null, fav);
        db.insertSuggestion("Eggs");
        prefs.edit().putString("contact_name", "Mom").putInt("left_swipe", 1).apply();
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        s.findViewById(R.id.settings_reset_app_ll).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(s.getString(R.string.are_you_sure_to_reset_app), shadowOf(ask).getMessage().toString());
        assertEquals(1, count("items"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(0, count("items") + count("fav_items") + count("item_suggestion"));
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(s.getString(R.string.app_launching_again), text(s, com.google.android.material.R.id.snackbar_text));
        assertNull(shadowOf(s).getNextStartedActivity());

        idle(3000);
        Intent relaunch = shadowOf(s).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(s.isFinishing());
    }

    /** Drags the first row of the main list sideways by {@code dx} pixels and lets go. */
    private static void swipeFirstRow(MainActivity main, float dx) {
        RecyclerView rv = main.findViewById(R.id.recycler_view);
        View row = rv.getChildAt(0);
        float x = rv.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle(2000);
    }

    @Test
    public void swipeSettingsTurnTheMainListsSwipeActionsOffAndOn() {
        addItem("Milk", 1f);
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        choose(s, R.id.settings_left_swipe_ll, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        float width = main.findViewById(R.id.recycler_view).getWidth();
        swipeFirstRow(main, -0.9f * width);
        assertEquals(1, count("items"));
        swipeFirstRow(main, 0.9f * width);
        assertEquals(1, count("fav_items"));

        choose(s, R.id.settings_left_swipe_ll, 0);
        choose(s, R.id.settings_right_swipe_ll, 1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        swipeFirstRow(main, 0.9f * width);
        swipeFirstRow(main, -0.9f * width);
        assertEquals(0, count("items"));
        assertEquals(1, count("fav_items"));
    }

    @Test
    public void storedImagesAreSelectedCountedAndDeleted() throws Exception {
        File dir = context.getDir("images", Context.MODE_PRIVATE);
        File a = new File(dir, "a.jpg"), b = new File(dir, "b.jpg");
        for (File f : new File[]{a, b}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(1);
            }
        }
        StoredImageActivity s = Robolectric.buildActivity(StoredImageActivity.class).setup().get();
        GridView grid = s.findViewById(R.id.grid_view);
        idle(100);
        assertEquals(2, grid.getChildCount());
        View cell = grid.getChildAt(0);
        cell.findViewById(R.id.cachedItemContainer).performClick();
        idle(100);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.checkBox).getVisibility());
        assertEquals("1", text(s, R.id.selectedCounterTV));
        assertEquals(View.VISIBLE, s.findViewById(R.id.deleteBtn).getVisibility());
        grid.getChildAt(0).findViewById(R.id.cachedItemContainer).performClick();
        idle(100);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.checkBox).getVisibility());
        assertEquals("", text(s, R.id.selectedCounterTV));
        assertEquals(View.GONE, s.findViewById(R.id.deleteBtn).getVisibility());

        String first = s.selectedImages.get(0).path;
        grid.getChildAt(0).findViewById(R.id.cachedItemContainer).performClick();
        s.findViewById(R.id.deleteBtn).performClick();
        idle(100);
        assertFalse(new File(first).exists());
        assertEquals(1, dir.listFiles().length);
        assertEquals(1, grid.getChildCount());
        assertEquals(View.GONE, s.findViewById(R.id.emptyImages).getVisibility());

        grid.getChildAt(0).findViewById(R.id.cachedItemContainer).performClick();
        s.findViewById(R.id.deleteBtn).performClick();
        idle(100);
        assertEquals(0, dir.listFiles().length);
        assertEquals(View.VISIBLE, s.findViewById(R.id.emptyImages).getVisibility());
        s.findViewById(R.id.back_btn).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void welcomeSliderNextLetsStartSkipAndBackTwice() {
        WelcomeSliderActivity w = Robolectric.buildActivity(WelcomeSliderActivity.class).setup().get();
        ViewPager2 pager = w.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getItemCount());
        TextView next = w.findViewById(R.id.next_btn);
        for (int page = 1; page <= 3; page++) {
            next.performClick();
            idle(500);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals("Let's Start", next.getText().toString());
        next.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        assertTrue(w.isFinishing());

        WelcomeSliderActivity skip = Robolectric.buildActivity(WelcomeSliderActivity.class).setup().get();
        skip.findViewById(R.id.skip_tv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(skip).getNextStartedActivity().getComponent().getClassName());

        WelcomeSliderActivity back = Robolectric.buildActivity(WelcomeSliderActivity.class).setup().get();
        back.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        idle(2100);
        back.onBackPressed(); // more than 2 s later: asks again
        assertFalse(back.isFinishing());
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
