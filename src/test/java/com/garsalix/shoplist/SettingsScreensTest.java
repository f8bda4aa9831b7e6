/*
 * Robolectric tests for the settings screen and the screens it affects: the emergency contact
 * form, the single-choice setting dialogs, the country picker and the main list's currency, the
 * info popups and links, app reset and relaunch, swipe actions on the main list, stored image
 * deletion, and the welcome slider. Tests write to the same "settings" preferences and
 * ShopListDbHelper database the screens read, then check the screens or count table rows. Timed
 * behaviour such as snackbars, the relaunch delay, page scrolls and the double-back window is
 * reached by advancing the main looper's fake clock with idle(ms).
 */
package com.garsalix.shoplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.database.ShopListDbHelper;
import app.model.ShopItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    /**
     * The helper is opened on the application context; tests insert rows through it and count them
     * afterwards.
     */
    private final ShopListDbHelper db = new ShopListDbHelper(context);

    private static void idle(long ms) {
        // Moves the fake clock ahead by ms and runs every main-looper task that falls due, which
        // is how delayed work is reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @After
    public void letSnackbarsTimeOut() { // Material's SnackbarManager is static and outlives a test
        // 4 s is longer than a Snackbar's long duration, so its timeout runs before the next test
        // begins.
        idle(4000);
    }

    private static String text(Object in, int id) {
        // For an activity the decor view is searched, which also finds views such as the snackbar
        // text; any other argument must be a View.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private int count(String table) {
        // queryNumEntries counts every row in the table.
        return (int) DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
    }

    private void addMilk(float price) {
        // Inserts one "Milk" row with the given price; the other values stay fixed across tests.
        db.insertItem(new ShopItem("Milk", "Shop", "1", price, "#FF0000", 0, "1 Jan", ""));
    }

    /** Taps a settings row, picks option {@code index} in its single-choice dialog and saves. */
    private static AlertDialog choose(SettingsActivity s, int rowId, int index) {
        // The dialog is taken from the shadow before saving and returned so the caller can check
        // it closed; idle(10) lets dismissal and the save run.
        s.findViewById(rowId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        return dialog;
    }

    @Test
    public void contactIsShownUnlockedCheckedAndSaved() {
        // apply() updates the in-memory preferences at once, so the activity opened next already
        // sees these values.
        prefs.edit().putString("contact_name", "Mom").putString("contact_number", "0123456789")
                .putInt("left_swipe", 1).putInt("map_theme_mode", 1).apply();
        SettingsActivity s = open(SettingsActivity.class);
        EditText name = s.contactNameTIL.getEditText(), number = s.contactNumberTIL.getEditText();
        assertEquals("Mom 0123456789", name.getText() + " " + number.getText());
        // left_swipe 1 shows "Off", the unset right_swipe shows "On", and map_theme_mode 1 shows
        // "Night Mode".
        assertEquals("Off On Night Mode", text(s, R.id.settings_left_swipe_status_tv) + " "
                + text(s, R.id.settings_right_swipe_status_tv) + " " + text(s, R.id.settings_map_theme_mode_tv));
        // The fields stay locked until the edit icon is tapped.
        assertFalse(name.isEnabled());

        s.findViewById(R.id.settings_edit_iv).performClick();
        assertTrue(name.isEnabled() && number.isEnabled());
        // An empty name and a 5-digit number are both rejected with field errors, and the stored
        // name stays "Mom".
        name.setText("");
        number.setText("12345");
        s.findViewById(R.id.settings_save_tv).performClick();
        assertEquals(s.getString(R.string.provide_nickname_of_person), s.contactNameTIL.getError().toString());
        assertEquals(s.getString(R.string.phone_number_must_of_10_digits), s.contactNumberTIL.getError().toString());
        assertEquals("Mom", prefs.getString("contact_name", null));

        name.setText("Dad");
        number.setText("9876543210");
        s.findViewById(R.id.settings_save_tv).performClick();
        // Idling lets the saved-contact snackbar appear before its text is read.
        idle(100);
        assertEquals("Dad 9876543210", prefs.getString("contact_name", null) + " " + prefs.getString("contact_number", null));
        assertFalse(name.isEnabled());
        assertEquals(View.VISIBLE, s.findViewById(R.id.settings_edit_iv).getVisibility());
        assertEquals("Emergency contact updated", text(s, com.google.android.material.R.id.snackbar_text));

        s.findViewById(R.id.settings_edit_iv).performClick();
        // requestFocus succeeds only on enabled, focusable views, so both fields are editable
        // again.
        assertTrue(name.requestFocus() && number.requestFocus()); // editable again after a save
        // Both fields empty is accepted: both values are saved as "" (so the concatenation is "")
        // and the fields lock again.
        name.setText("");
        number.setText("");
        s.findViewById(R.id.settings_save_tv).performClick();
        assertEquals("", prefs.getString("contact_name", null) + prefs.getString("contact_number", null));
        assertFalse(number.isEnabled());
    }

    @Test
    public void eachChoiceDialogSavesTheChoiceAndRelabelsItsRow() {
        SettingsActivity s = open(SettingsActivity.class);
        // Each pair holds a row's click target and its label view; keys and labels line up with
        // the rows by index i.
        int[][] rows = {
                {R.id.settings_map_theme_ll, R.id.settings_map_theme_mode_tv},
                {R.id.settings_item_suggestion_ll, R.id.settings_item_suggestion_tv},
                {R.id.settings_left_swipe_ll, R.id.settings_left_swipe_status_tv},
                {R.id.settings_right_swipe_ll, R.id.settings_right_swipe_status_tv}};
        String[] keys = {"map_theme_mode", "item_suggestion", "left_swipe", "right_swipe"};
        String[] labels = {"Night Mode", "Off", "Off", "Off"};
        for (int i = 0; i < 4; i++) {
            assertFalse(choose(s, rows[i][0], 1).isShowing());
            // The default of 0 means reading 1 proves the choice was written.
            assertEquals(1, prefs.getInt(keys[i], 0));
            assertEquals(labels[i], text(s, rows[i][1]));
        }
    }

    @Test
    public void pickedCountrySetsTheCurrencyOfTheMainScreensPrices() {
        SettingsActivity s = open(SettingsActivity.class);
        // Tapping the picker's click area opens its country dialog.
        s.findViewById(com.hbb20.R.id.rlClickConsumer).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(com.hbb20.R.id.editText_search)).setText("Denmark");
        idle(100);
        RecyclerView list = picker.findViewById(com.hbb20.R.id.recycler_countryDialog);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);
        assertEquals("DK", prefs.getString("countryNameCode", null));
        // A freshly opened settings screen reads the saved code back into the picker.
        assertEquals("DK", open(SettingsActivity.class).ccp.getSelectedCountryNameCode());

        addMilk(2.5f);
        RecyclerView rows = open(MainActivity.class).findViewById(R.id.recycler_view);
        idle(100);
        // The price is shown after the country's currency symbol: 2.5f becomes "kr2.5".
        assertEquals("kr2.5", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.price));
    }

    @Test
    public void infoPopupsLinksTermsAndBack() {
        SettingsActivity s = open(SettingsActivity.class);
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
        // Only the action and the host in each link are checked.
        assertTrue(Intent.ACTION_VIEW.equals(linkedIn.getAction()) && linkedIn.getDataString().contains("linkedin.com"));
        assertTrue(Intent.ACTION_VIEW.equals(youTube.getAction()) && youTube.getDataString().contains("youtube.com"));

        s.findViewById(R.id.settings_terms_policy_ll).performClick();
        Intent terms = shadowOf(s).getNextStartedActivity();
        assertEquals(LinkOpenerActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("termsPolicy", terms.getStringExtra("linkTag"));

        s.findViewById(R.id.settings_back_btn).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void resetAsksThenEmptiesEverythingAndRelaunchesAfterThreeSeconds() {
        // Each table and the preferences are seeded so the reset has something to empty in all of
        // them.
        addMilk(1f);
        ContentValues fav = new ContentValues();
        fav.put("item_name", "Bread");
        db.getWritableDatabase().insert("fav_items", null, fav);
        db.insertSuggestion("Eggs");
        prefs.edit().putString("contact_name", "Mom").putInt("left_swipe", 1).apply();
        SettingsActivity s = open(SettingsActivity.class);

        s.findViewById(R.id.settings_reset_app_ll).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(s.getString(R.string.are_you_sure_to_reset_app), shadowOf(ask).getMessage().toString());
        // The confirm dialog is up but nothing is deleted until the positive button is pressed.
        assertEquals(1, count("items"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(0, count("items") + count("fav_items") + count("item_suggestion"));
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(s.getString(R.string.app_launching_again), text(s, com.google.android.material.R.id.snackbar_text));
        // The relaunch is delayed, so nothing is started right after the reset.
        assertNull(shadowOf(s).getNextStartedActivity());

        // After 3 s more the splash screen starts with FLAG_ACTIVITY_CLEAR_TASK and the settings
        // screen finishes.
        idle(3000);
        Intent relaunch = shadowOf(s).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(s.isFinishing());
    }

    /** Drags the first row of the main list sideways by 90% of its width (sign: direction) and lets go. */
    private static void swipeFirstRow(MainActivity main, int sign) {
        RecyclerView rv = main.findViewById(R.id.recycler_view);
        View row = rv.getChildAt(0);
        // The drag starts at the row's centre; dx is 90% of the list's width, signed by direction,
        // so a 1000-px list with sign -1 drags 900 px to the left.
        float x = rv.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f, dx = sign * 0.9f * rv.getWidth();
        // A down event, ten moves 20 ms apart each adding a tenth of dx, and an up at 220 ms;
        // idling 2 s lets the swipe animation and its action finish.
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 220, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle(2000);
    }

    @Test
    public void swipeSettingsTurnTheMainListsSwipeActionsOffAndOn() {
        addMilk(1f);
        SettingsActivity s = open(SettingsActivity.class);
        // Option 1 turns left swipe off ("Off" in the labels test).
        choose(s, R.id.settings_left_swipe_ll, 1);
        MainActivity main = open(MainActivity.class);
        idle(100);
        // A left swipe while off keeps the item; the right swipe, still on by default, adds a
        // favourite.
        swipeFirstRow(main, -1);
        assertEquals(1, count("items"));
        swipeFirstRow(main, 1);
        assertEquals(1, count("fav_items"));

        // Clearing favourites lets the later zero count reflect only the new swipes.
        db.getWritableDatabase().delete("fav_items", null, null);
        choose(s, R.id.settings_left_swipe_ll, 0);
        choose(s, R.id.settings_right_swipe_ll, 1);
        main = open(MainActivity.class);
        idle(100);
        // Right swipe is now off, so no favourite is added, and left swipe is back on, so the item
        // is deleted.
        swipeFirstRow(main, 1);
        swipeFirstRow(main, -1);
        assertEquals(0, count("fav_items"));
        assertEquals(0, count("items"));
    }

    @Test
    public void storedImagesAreSelectedCountedAndDeleted() throws Exception {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // Android starts it with the app
        // Two empty files in the private "images" directory give the grid two entries.
        File dir = context.getDir("images", Context.MODE_PRIVATE);
        assertTrue(new File(dir, "a.jpg").createNewFile() && new File(dir, "b.jpg").createNewFile());
        StoredImageActivity s = open(StoredImageActivity.class);
        GridView grid = s.findViewById(R.id.grid_view);
        idle(100);
        assertEquals(2, grid.getChildCount());
        // The first tap selects the image (checkbox, counter "1" and delete button shown); the
        // second tap deselects it and hides them again, with the counter blank.
        for (int tap = 1; tap <= 2; tap++) {
            grid.getChildAt(0).findViewById(R.id.cachedItemContainer).performClick();
            idle(100);
            int shown = tap == 1 ? View.VISIBLE : View.GONE;
            assertEquals(shown, grid.getChildAt(0).findViewById(R.id.checkBox).getVisibility());
            assertEquals(tap == 1 ? "1" : "", text(s, R.id.selectedCounterTV));
            assertEquals(shown, s.findViewById(R.id.deleteBtn).getVisibility());
        }

        // The path is read while the image is selected, so it can be checked after deletion.
        String first = s.selectedImages.get(0).path;
        grid.getChildAt(0).findViewById(R.id.cachedItemContainer).performClick();
        s.findViewById(R.id.deleteBtn).performClick();
        idle(100);
        assertFalse(new File(first).exists());
        assertEquals(1, dir.listFiles().length);
        assertEquals(1, grid.getChildCount());
        // The empty-state view stays hidden while a file remains and shows only once the last one
        // is deleted.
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
        WelcomeSliderActivity w = open(WelcomeSliderActivity.class);
        ViewPager2 pager = w.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getItemCount());
        TextView next = w.findViewById(R.id.next_btn);
        for (int page = 1; page <= 3; page++) {
            next.performClick();
            // 500 ms lets each page scroll settle before the current item is checked.
            idle(500);
            assertEquals(page, pager.getCurrentItem());
        }
        // On the last page, index 3 of 4, the next button's label changes to start.
        assertEquals("Let's Start", next.getText().toString());
        next.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        assertTrue(w.isFinishing());

        WelcomeSliderActivity skip = open(WelcomeSliderActivity.class);
        skip.findViewById(R.id.skip_tv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(skip).getNextStartedActivity().getComponent().getClassName());

        WelcomeSliderActivity back = open(WelcomeSliderActivity.class);
        back.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s lets the first press's 2-second window expire, so the next press counts as
        // a first press again and only the third press, inside the window, finishes the screen.
        idle(2100);
        back.onBackPressed(); // more than 2 s after the first: asks again
        assertFalse(back.isFinishing());
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
