/*
 * Exercises the navigation drawer and the favourites screen under Robolectric. Helpers seed items
 * through ShopListDbHelper before MainActivity is built, open the drawer and pick entries by menu
 * id, favourite rows by selecting them and tapping the favourite button, and read columns straight
 * from the database. Started activities are captured by the shadow rather than run. Tests
 * therefore build the next activity from the captured intent and hand its result back with
 * receiveResult themselves.
 */
package com.garsalix.shoplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.adapter.FavItemsAdapter;
import app.database.ShopListDbHelper;
import app.model.ShopItem;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndFavouritesTest {

    /**
     * Runs queued main-looper tasks without advancing time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void letSnackbarsTimeOut() { // Material's SnackbarManager is static and outlives a test
        // Four seconds of clock lets timed callbacks from this test fire before the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private MainActivity mainWith(String... names) {
        ShopListDbHelper db = new ShopListDbHelper(org.robolectric.RuntimeEnvironment.getApplication());
        for (String name : names) {
            // Each seeded item gets store "<name> Store", quantity "2" and the same colour, so for
            // Eggs the favourites row later reads "Eggs Store, 2".
            db.insertItem(new ShopItem(name, name + " Store", "2", 1.5f, "#FF5722", 0, "1 Jan;10:00 AM", ""));
        }
        // Seeding comes first so the activity finds the rows when it is created.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Lets the drawer's slide run: it advances only when the window draws. */
    private static void settle(Activity a) {
        // Only the act of drawing matters, so a 1 by 1 bitmap is enough and keeps each frame
        // cheap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Forty 16 ms frames give the slide about 640 ms of clock to finish.
        for (int i = 0; i < 40; i++) {
            a.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Opens the drawer from its icon and picks an item, then lets the drawer close and the delayed runnables run. */
    private void pick(MainActivity main, int id) {
        main.findViewById(R.id.nav_drawer_opener_iv).performClick();
        settle(main);
        assertTrue(main.getDrawerLayout().isDrawerOpen(GravityCompat.START));
        // performIdentifierAction fires the menu item's selection the way a tap on it would.
        main.getNavView().getMenu().performIdentifierAction(id, 0);
        settle(main);
        assertFalse(main.getDrawerLayout().isDrawerOpen(GravityCompat.START));
    }

    private void favourite(MainActivity main, int position) {
        RecyclerView rv = main.findViewById(R.id.recycler_view);
        // Tapping the image selects the row; the favourite button then copies it into the
        // favourites.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.itemImage).performClick();
        main.findViewById(R.id.fav_item_activity_btn).performClick();
        idle();
    }

    private static TextView findText(View v, String text) {
        // Searches depth first for an exact match on the whole text; the first hit wins, and null
        // means none was found.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static List<String> column(Activity a, String sql) {
        List<String> out = new ArrayList<>();
        // Collects each row's first column as a string; try-with-resources closes the cursor even
        // when a read fails.
        try (Cursor c = new ShopListDbHelper(a).getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }

    private static View row(FavoriteItemsActivity fav, int position) {
        // The holder is null when that position is not laid out, which would throw here.
        return fav.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void drawerItemsOpenTheirScreensAfterItCloses() {
        MainActivity main = mainWith();
        ShadowActivity shadow = shadowOf(main);
        pick(main, R.id.nav_favourites);
        // Favourites is opened for a result using addItemRequestCode, the code whose result brings
        // picked items back to the list.
        ShadowActivity.IntentForResult fav = shadow.getNextStartedActivityForResult();
        assertEquals(FavoriteItemsActivity.class.getName(), fav.intent.getComponent().getClassName());
        assertEquals(main.addItemRequestCode, fav.requestCode);
        pick(main, R.id.nav_my_location);
        assertEquals(MyLocationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        pick(main, R.id.nav_settings);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Settings uses its own request code, so main can tell its result apart.
        assertEquals(main.settingsRequestCode, settings.requestCode);
    }

    @Test
    public void feedbackItemsOpenTheirPagesInTheWebView() {
        MainActivity main = mainWith();
        List<String> urls = new ArrayList<>();
        for (int id : new int[]{R.id.nav_suggest_feature, R.id.nav_report_bug}) {
            pick(main, id);
            Intent link = shadowOf(main).getNextStartedActivity();
            assertEquals(LinkOpenerActivity.class.getName(), link.getComponent().getClassName());
            // Building the link screen from the captured intent makes it load its page, whose URL
            // carries the feedback kind.
            LinkOpenerActivity page = Robolectric.buildActivity(LinkOpenerActivity.class, link).setup().get();
            urls.add(shadowOf(page.webView).getLastLoadedUrl());
        }
        // The URL is the failure message, so a mismatch prints what was loaded.
        assertTrue(urls.get(0), urls.get(0).contains("SUGGEST_FEATURE"));
        assertTrue(urls.get(1), urls.get(1).contains("REPORT_BUG"));
    }

    @Test
    public void callItemOffersSettingsWithoutAContactAndDialsTheOneSavedThere() {
        MainActivity main = mainWith();
        pick(main, R.id.nav_call);
        // With no contact saved, calling opens a dialog instead of dialling.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(main.getString(R.string.cancel), ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The positive button sends the user to settings for a result.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult toSettings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(main.settingsRequestCode, toSettings.requestCode);

        // the user saves a contact in settings and comes back
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings.intent).setup().get();
        // The edit icon is tapped first, as a user would, before the contact fields are filled.
        settings.findViewById(R.id.settings_edit_iv).performClick();
        settings.contactNameTIL.getEditText().setText("john smith");
        settings.contactNumberTIL.getEditText().setText("9876543210");
        settings.findViewById(R.id.settings_save_tv).performClick();
        idle();
        // Even a cancelled result makes main re-read the contact; the menu title shows the name's
        // first word capitalised, so "john smith" gives "Call John".
        shadowOf(main).receiveResult(toSettings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Call John", main.getNavView().getMenu().findItem(R.id.nav_call).getTitle().toString());

        pick(main, R.id.nav_call);
        // With a contact stored, the item dials at once, with the saved number as a tel: uri.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876543210", dial.getDataString());
    }

    @Test
    public void favouritesAreListedSelectedAndAddedSkippingListedNames() {
        MainActivity main = mainWith("Milk", "Eggs");
        favourite(main, 0);
        favourite(main, 1);
        // Eggs leaves the list; Milk stays on it
        RecyclerView rv = main.findViewById(R.id.recycler_view);
        // Selecting the second row and deleting it removes Eggs from the list but not from the
        // favourites.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemImage).performClick();
        main.findViewById(R.id.delete_item_activity_btn).performClick();
        idle();
        assertEquals(List.of("Milk"), column(main, "SELECT item_name FROM items"));

        pick(main, R.id.nav_favourites);
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        // Built from the captured intent, as the real start would deliver it.
        ActivityController<FavoriteItemsActivity> ctl = Robolectric.buildActivity(FavoriteItemsActivity.class, open.intent).setup();
        FavoriteItemsActivity fav = ctl.get();
        idle();
        assertEquals(View.GONE, fav.findViewById(R.id.fav_items_empty_indicator_ll).getVisibility());
        // Both favourites remain, including Eggs, which is no longer on the list.
        assertEquals(2, fav.recyclerAdapter.getItemCount());
        FavItemsAdapter.FavItemViewHolder h = (FavItemsAdapter.FavItemViewHolder) fav.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Eggs", h.nameText.getText().toString());
        assertEquals("Eggs Store, 2", h.storeText.getText().toString());
        // Each row's name is drawn in that item's stored colour.
        assertEquals(Color.parseColor(fav.items.get(1).color), h.nameText.getCurrentTextColor());

        View add = fav.findViewById(R.id.fav_items_add_selected_items_to_list_iv);
        row(fav, 0).performClick();
        // A second tap on the same row deselects it; with nothing selected, the add button is set
        // to INVISIBLE.
        row(fav, 0).performClick();
        assertEquals(View.INVISIBLE, add.getVisibility());
        row(fav, 0).performClick();
        row(fav, 1).performClick();
        TextView count = fav.findViewById(R.id.fav_items_total_selected_items_tv);
        // The counter shows how many rows are selected, here two.
        assertEquals("2", count.getText().toString());
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(View.VISIBLE, fav.findViewById(R.id.fav_items_delete_selected_items_iv).getVisibility());

        add.performClick();
        // Adding finishes the screen with RESULT_OK and a result intent.
        assertTrue(fav.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fav).getResultCode());
        // Robolectric does not route one activity's result to another, so it is handed over here.
        shadowOf(main).receiveResult(open.intent, shadowOf(fav).getResultCode(), shadowOf(fav).getResultIntent());
        idle();
        // Milk is already listed, so only Eggs counts and the snackbar reports one new item.
        assertNotNull(findText(main.getWindow().getDecorView(), "1 new items are added"));
        assertEquals(List.of("Milk", "Eggs"), column(main, "SELECT item_name FROM items"));
        assertEquals(2, main.items.size());
        // The added item is appended after Milk, both in the table and in the in-memory list.
        assertEquals("Eggs", main.items.get(1).name);
    }

    @Test
    public void deletingFavouritesRemovesThemByIdThenShowsTheEmptyMessage() {
        MainActivity main = mainWith("Milk", "Eggs");
        favourite(main, 0);
        favourite(main, 1);
        // Built without an intent, since the screen reads the favourites from the database itself.
        FavoriteItemsActivity fav = Robolectric.buildActivity(FavoriteItemsActivity.class).setup().get();
        idle();
        View delete = fav.findViewById(R.id.fav_items_delete_selected_items_iv);
        View empty = fav.findViewById(R.id.fav_items_empty_indicator_ll);

        row(fav, 0).performClick();
        delete.performClick();
        idle();
        // Only the selected Milk favourite is deleted; Eggs remains.
        assertEquals(List.of("Eggs"), column(fav, "SELECT item_name FROM fav_items"));
        assertEquals(1, fav.items.size());
        // After a delete the selection is cleared: the delete button hides and the remaining row's
        // radio is unchecked.
        assertEquals(View.INVISIBLE, delete.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertFalse(((FavItemsAdapter.FavItemViewHolder) fav.recyclerView.findViewHolderForAdapterPosition(0)).radioButton.isChecked());

        row(fav, 0).performClick();
        delete.performClick();
        idle();
        assertTrue(column(fav, "SELECT item_name FROM fav_items").isEmpty());
        // Deleting the last favourite shows the empty indicator.
        assertEquals(View.VISIBLE, empty.getVisibility());

        fav.findViewById(R.id.fav_item_back_arrow_iv).performClick();
        // The back arrow finishes the screen.
        assertTrue(fav.isFinishing());
    }
}
