/*
 * Robolectric tests that drive MainActivity as a user would. After each step they check the rows
 * on screen, the texts and visibility of the activity's views, and the tables read back through
 * ShopListDbHelper. Items are either seeded into the database before start() builds the activity,
 * or added through the bottom sheet with add() and fill(). Every interaction goes through click()
 * or tap(), which idle the main looper afterwards so posted work and snackbars settle before the
 * next assertion. search() also waits in real time.
 */
package com.garsalix.shoplist;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.google.android.material.R.id;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import app.database.ShopListDbHelper;
import app.item.AddItemBottomSheetFragment;
import app.model.ShopItem;

@RunWith(RobolectricTestRunner.class)
public class MainListTest {
    /**
     * Application context for the database helpers. Seeded rows appear once the activity starts,
     * and the activity's writes can be queried here, so both use the same database.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The activity under test. Each start() replaces it, and every helper below reads views from
     * the current one.
     */
    private MainActivity a;

    private void start() {
        // setup() takes the activity to resumed; the 400 ms idle then runs what it posted, so rows
        // exist before a test reads them.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(400);
    }

    @After
    public void letSnackbarsTimeOut() { // Material's SnackbarManager is static and outlives a test
        idle(4000);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(View view) {
        view.performClick();
        idle(400);
    }

    private void tap(int viewId) {
        click(v(viewId));
    }

    private void select(int position) {
        // Selecting an item means tapping its image, not the row, because a row tap opens the
        // photo dialog instead.
        click(row(position).findViewById(R.id.itemImage));
    }

    private void add(String name, String store, String quantity, String unit, String price) {
        tap(R.id.add_item_activity_btn);
        fill(name, store, quantity, unit, price);
    }

    private View v(int viewId) {
        return a.findViewById(viewId);
    }

    private void seed(String name, String quantity, int status, String image) {
        // Seeded items all share store Shop, price 1.5, the same colour and the same date text.
        // Only the name, the quantity, the bought status (0 pending, 1 bought) and the image path
        // vary.
        new ShopListDbHelper(app).insertItem(new ShopItem(name, "Shop", quantity, 1.5f, "#E53935", status, "1 Jan;10:00 AM", image));
    }

    private void seed(String... names) {
        // Each name becomes a pending item of 1 pcs with no image, seeded in argument order, which
        // is the order the list shows them in.
        for (String name : names) seed(name, "1 pcs", 0, "");
    }

    private String db(String sql, String... args) {
        // Returns the first column of the first row as text, or null when the query yields no row;
        // the try closes the cursor.
        try (Cursor c = new ShopListDbHelper(app).getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static String text(View parent, int... viewIds) { // their texts, joined by |
        StringBuilder texts = new StringBuilder();
        for (int viewId : viewIds) {
            View view = parent.findViewById(viewId);
            // A spinner has no text of its own, so its selected item is used; every other id must
            // be a TextView or the cast fails.
            texts.append(texts.length() > 0 ? "|" : "").append(view instanceof Spinner ? ((Spinner) view).getSelectedItem() : ((TextView) view).getText());
        }
        return texts.toString();
    }

    private View row(int position) {
        // Only rows with a bound view holder can be read; an off-screen position gives null and
        // this throws.
        return a.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String shown() { // the names on screen, in order
        return shown(R.id.item_name);
    }

    private String shown(int viewId) { // that view's text in each row on screen, in order
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < a.recyclerView.getChildCount(); i++) {
            // Each text is followed by a comma, so two rows give "Milk,Bread," and an empty list
            // gives "".
            texts.append(text(a.recyclerView.getChildAt(i), viewId)).append(',');
        }
        return texts.toString();
    }

    private String total() {
        return text(a.getWindow().getDecorView(), R.id.total_item_tv);
    }

    private View bar() { // the newest snackbar
        ViewGroup content = a.findViewById(android.R.id.content);
        // Snackbars appear as children of the content frame, and the last child is taken as the
        // newest.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private String snackbar() {
        return text(bar(), id.snackbar_text);
    }

    private void assertVisibility(int visibility, int... viewIds) {
        for (int viewId : viewIds) assertEquals(visibility, v(viewId).getVisibility());
    }

    private View sheet() {
        // The add and edit sheet is shown under this tag. requireView throws if the sheet is not
        // showing, which is why fill() can follow a refused add directly.
        return ((AddItemBottomSheetFragment) a.getSupportFragmentManager().findFragmentByTag("BottomSheetDialog")).requireView();
    }

    private void fill(String name, String store, String quantity, String unit, String price) {
        View s = sheet();
        int[] fields = {R.id.item_name_edit_text, R.id.store_location_edit_text, R.id.quantity_edit_text, R.id.price_edit_text};
        String[] values = {name, store, quantity, price};
        // The four text fields get their values in order. The unit is chosen by its position in
        // the unitSuggestion array, so it must be one of those entries.
        for (int i = 0; i < 4; i++) ((TextView) s.findViewById(fields[i])).setText(values[i]);
        ((Spinner) s.findViewById(R.id.add_item_unit_spinner)).setSelection(
                Arrays.asList(app.getResources().getStringArray(R.array.unitSuggestion)).indexOf(unit));
        click(s.findViewById(R.id.bottom_dialog_add_item_btn));
    }

    private void search(String query, String expected) throws InterruptedException {
        ((SearchView) v(R.id.search_menu_items_search_view)).setQuery(query, false);
        // Up to 50 rounds of a 20 ms sleep plus 20 ms of looper time, about a second in all,
        // before the final assertion reports what is on screen.
        for (int i = 0; i < 50 && !shown().equals(expected); i++) { // the filter runs on its own thread
            Thread.sleep(20);
            idle(20);
        }
        assertEquals(expected, shown());
    }

    private void menu(int position) { // three dots, then the popup's item at position
        tap(R.id.three_dots_menu_btn);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        View popup = null;
        for (String root : windows.getViewRootNames()) popup = windows.getRootView(root); // the newest window
        while (!(popup instanceof ListView)) popup = ((ViewGroup) popup).getChildAt(0);
        ((ListView) popup).performItemClick(null, position, position);
        idle(400);
    }

    @Test
    public void addedItemShowsInListAndDatabase() {
        start();
        add("Oat Milk", "Dairy", "2", "kg", "2.5");
        View r = row(0);
        // Quantity joins number and unit with a space, and the price shows the rupee sign with its
        // decimals as typed.
        assertEquals("Oat Milk|Dairy|2 kg|₹2.5", text(r, R.id.item_name, R.id.store_location, R.id.quantity, R.id.price));
        // The row shows only the time of day, in hh:mm AM or PM form.
        assertTrue(text(r, R.id.item_date_added).matches("\\d\\d:\\d\\d [AP]M"));
        // The stored text is todayDate() followed by a semicolon and the time, the same shape as
        // seed()'s "1 Jan;10:00 AM".
        assertTrue(db("SELECT item_added_date FROM items").startsWith(a.todayDate() + ";"));
        assertEquals("You have to buy 1 items", total());
        // Adding also records the name once in the suggestions table.
        assertEquals("1", db("SELECT count(*) FROM item_suggestion WHERE item_name=?", "Oat Milk"));
        start(); // a reload keeps the price's decimals
        assertEquals("₹2.5", text(row(0), R.id.price));
    }

    @Test
    public void addNeedsANameDefaultsStoreAndQuantityAndRefusesDuplicates() {
        start();
        // With no name, a toast appears and the sheet stays open, so the next line fills it again
        // without tapping add.
        add("", "", "", "pcs", "");
        assertEquals("Item Name is required", ShadowToast.getTextOfLatestToast());
        fill("Milk", "", "", "kg", "");
        // An empty store becomes Buy from Anywhere, and an empty quantity becomes 1 with the
        // chosen unit.
        assertEquals("Buy from Anywhere|1 kg", text(row(0), R.id.store_location, R.id.quantity));
        // The duplicate check ignores case. MILK is refused, the list keeps one row and the table
        // one item.
        add("MILK", "Dairy", "3", "pcs", "");
        assertEquals("This item is already added", snackbar());
        assertEquals("Milk,", shown());
        assertEquals("1", db("SELECT count(*) FROM items"));
        add("Tea", "", "", "pcs", "."); // a lone dot is no price
        assertEquals("Milk,Tea,", shown());
        assertEquals("", text(row(1), R.id.price));
    }

    @Test
    public void selectingShowsItemActionsAndTheAddButtonHidesThem() {
        seed("Milk");
        start();
        select(0);
        assertVisibility(VISIBLE, R.id.edit_item_activity_btn, R.id.fav_item_activity_btn, R.id.delete_item_activity_btn);
        // With an item selected, the add button only clears the selection: the actions hide and no
        // sheet opens.
        tap(R.id.add_item_activity_btn);
        assertVisibility(INVISIBLE, R.id.edit_item_activity_btn, R.id.fav_item_activity_btn, R.id.delete_item_activity_btn);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("BottomSheetDialog"));
    }

    @Test
    public void editingAJustAddedItemUpdatesRowAndDatabase() {
        start();
        add("Milk", "Dairy", "2", "kg", "2.5");
        select(0);
        tap(R.id.edit_item_activity_btn);
        View s = sheet();
        // Edit opens the same sheet, filled from the item with the unit selected in the spinner.
        assertEquals("Milk|Dairy|2|kg|2.5", text(s, R.id.item_name_edit_text, R.id.store_location_edit_text,
                R.id.quantity_edit_text, R.id.add_item_unit_spinner, R.id.price_edit_text));
        fill("Oat Milk", "Dairy", "3", "L", "4");
        assertEquals("Oat Milk|3 L", text(row(0), R.id.item_name, R.id.quantity));
        // The price is stored as a float, so 4 reads back as 4.0, while the name and quantity
        // follow the edit.
        assertEquals("Oat Milk|3 L|4.0", db("SELECT item_name||'|'||item_quantity||'|'||item_price FROM items"));
    }

    @Test
    public void statusTogglesFromListRowAndGridCell() {
        start();
        add("Milk", "", "", "pcs", "");
        TextView button = row(0).findViewById(R.id.recycler_item_status_btn);
        click(button);
        // Tapping Pending flips the button to Bought, tints it, lowers the to-buy count (which
        // counts pending items only) and writes 1.
        assertEquals("Bought", button.getText().toString());
        assertEquals(app.getColor(R.color.bought_color), button.getBackgroundTintList().getDefaultColor());
        assertEquals("You have to buy 0 items", total());
        assertEquals("1", db("SELECT item_bought_status FROM items"));
        tap(R.id.view_switcher);
        // The grid cell shows the same status, and toggling it there updates the shared count and
        // the database too.
        button = ((GridView) v(R.id.grid_view)).getChildAt(0).findViewById(R.id.grid_item_status_btn);
        assertEquals("Bought", button.getText().toString());
        click(button);
        assertEquals("Pending", button.getText().toString());
        assertEquals(app.getColor(R.color.pending_color), button.getBackgroundTintList().getDefaultColor());
        assertEquals("You have to buy 1 items", total());
        assertEquals("0", db("SELECT item_bought_status FROM items"));
    }

    @Test
    public void deleteOffersAnUndoThatPutsTheItemBackInPlace() {
        seed("Milk", "Bread", "Eggs");
        start();
        select(1);
        // Bread, the middle of three rows, is deleted from screen and database at once; the undo
        // comes from the snackbar.
        tap(R.id.delete_item_activity_btn);
        assertEquals("Milk,Eggs,", shown());
        assertEquals("Item removed from the list", snackbar());
        assertEquals("0", db("SELECT count(*) FROM items WHERE item_name=?", "Bread"));
        // An item added between the delete and the undo does not change where Bread returns: it
        // goes back to position 1, and Jam ends up after Eggs.
        add("Jam", "", "", "pcs", "");
        click(bar().findViewById(id.snackbar_action));
        assertEquals("Milk,Bread,Eggs,Jam,", shown());
        assertEquals("You have to buy 4 items", total());
        // Deleting Bread again removes it from the database, so the undo wrote a real row back.
        select(1); // the item put back is deleted again, row and all
        tap(R.id.delete_item_activity_btn);
        assertEquals("0", db("SELECT count(*) FROM items WHERE item_name=?", "Bread"));
    }

    @Test
    public void undoAfterAFilterLeftFewerRowsPutsTheItemLast() {
        seed("Milk");
        seed("Eggs", "1 pcs", 1, "");
        seed("Apples");
        start();
        // Apples sits at position 2. After the pending filter only Milk is on screen, so that
        // position no longer exists and the undo appends Apples at the end.
        select(2);
        tap(R.id.delete_item_activity_btn);
        tap(R.id.show_pending_items_tv);
        click(bar().findViewById(id.snackbar_action));
        assertEquals("Milk,Apples,", shown());
        assertEquals("1", db("SELECT count(*) FROM items WHERE item_name=?", "Apples"));
    }

    @Test
    public void undoUnderAFilterThatHidesTheItemLeavesItOffTheScreen() {
        seed("Milk");
        seed("Eggs", "1 pcs", 1, "");
        start();
        // Eggs is bought, so with the pending filter on, the undo restores its database row
        // without showing it.
        select(1);
        tap(R.id.delete_item_activity_btn);
        tap(R.id.show_pending_items_tv);
        click(bar().findViewById(id.snackbar_action));
        assertEquals("Milk,", shown());
        assertEquals("1", db("SELECT count(*) FROM items WHERE item_name=?", "Eggs"));
    }

    @Test
    public void gridDeleteLeavesTheHiddenListReadyForAFilter() {
        seed("Milk", "Bread");
        seed("Eggs", "1 pcs", 1, "");
        start();
        tap(R.id.view_switcher);
        // Grid cell 1 is Bread. It is deleted from the grid while the list stays hidden, then
        // undone under the bought filter.
        click(((GridView) v(R.id.grid_view)).getChildAt(1).findViewById(R.id.itemImage));
        tap(R.id.delete_item_activity_btn);
        tap(R.id.show_bought_items_tv);
        click(bar().findViewById(id.snackbar_action));
        tap(R.id.show_all_items_tv);
        tap(R.id.view_switcher);
        assertEquals("Milk,Eggs,Bread,", shown()); // put back as a new row, so last after a reload
    }

    @Test
    public void favouriteButtonAddsANameOnceIgnoringCase() {
        // A favourite stored in lower case beforehand lets the test check the case-insensitive
        // match against Milk.
        new ShopListDbHelper(app).getWritableDatabase().execSQL("INSERT INTO fav_items (item_name) VALUES (?)", new Object[]{"milk"});
        seed("Milk", "Bread");
        start();
        select(1);
        tap(R.id.fav_item_activity_btn);
        assertEquals("Bread is added to Favourites", snackbar());
        assertVisibility(INVISIBLE, R.id.fav_item_activity_btn);
        select(0);
        tap(R.id.fav_item_activity_btn);
        assertEquals("Milk is already in Favourites", snackbar());
        // The table holds milk and Bread only; the second Milk tap added nothing.
        assertEquals("2", db("SELECT count(*) FROM fav_items"));
    }

    @Test
    public void filtersShowPendingBoughtOrAllWithTheirEmptyMessages() {
        seed("Milk");
        start();
        tap(R.id.show_bought_items_tv);
        // With nothing bought, the bought filter leaves the list empty and shows its own empty
        // message.
        assertEquals("", shown());
        assertVisibility(VISIBLE, R.id.bought_indicator_tv);
        tap(R.id.show_pending_items_tv);
        assertEquals("Milk,", shown());
        assertVisibility(INVISIBLE, R.id.bought_indicator_tv, R.id.pending_indicator_tv);
        // Marks Milk bought, which moves it from the pending filter to the bought one.
        click(row(0).findViewById(R.id.recycler_item_status_btn));
        tap(R.id.show_all_items_tv);
        assertEquals("Milk,", shown());
        tap(R.id.show_pending_items_tv);
        assertEquals("", shown());
        assertVisibility(VISIBLE, R.id.pending_indicator_tv);
        tap(R.id.show_bought_items_tv);
        assertEquals("Milk,", shown());
    }

    @Test
    public void searchFiltersByNameFromTheListAndBackShowsEverything() throws InterruptedException {
        start();
        tap(R.id.main_activity_search_iv);
        // On an empty list the search button only toasts, and the search box stays hidden.
        assertEquals("Your List is Empty", ShadowToast.getTextOfLatestToast());
        assertVisibility(GONE, R.id.search_menu_items_search_view);
        seed("Milk", "Bread");
        start();
        tap(R.id.view_switcher);
        tap(R.id.main_activity_search_iv);
        // Started from the grid, search switches to the list view and hides the top bar.
        assertVisibility(VISIBLE, R.id.search_menu_items_search_view, R.id.recycler_nested_view);
        assertVisibility(GONE, R.id.top_nav_bar);
        search("mil", "Milk,");
        // Back closes the search, brings the top bar back and restores every item.
        a.onBackPressed();
        idle(400);
        assertVisibility(GONE, R.id.search_menu_items_search_view);
        assertVisibility(VISIBLE, R.id.top_nav_bar);
        assertEquals("Milk,Bread,", shown());
        seed("Eggs", "Cheese", "Peas", "Beets", "Greens", "Pears");
        start();
        tap(R.id.main_activity_search_iv);
        search("e", "Bread,Eggs,Cheese,Peas,Beets,Greens,Pears,"); // more rows than RecyclerView keeps: new holders
        search("", "Milk,Bread,Eggs,Cheese,Peas,Beets,Greens,Pears,");
    }

    @Test
    public void searchAndStatusTapsFollowTheListThroughFiltersDeletesAndUndo() throws InterruptedException {
        seed("Milk", "Bread");
        seed("Eggs", "1 pcs", 1, "");
        seed("Apples", "1 pcs", 1, "");
        start();
        tap(R.id.show_pending_items_tv);
        tap(R.id.show_bought_items_tv);
        tap(R.id.show_all_items_tv);
        click(row(3).findViewById(R.id.recycler_item_status_btn)); // Apples: pending again
        tap(R.id.main_activity_search_iv);
        // Matching is by substring and ignores case, as mil matched Milk earlier; Bread, Eggs and
        // Apples contain e.
        search("e", "Bread,Eggs,Apples,");
        search("", "Milk,Bread,Eggs,Apples,");
        a.onBackPressed();
        idle(400);
        select(2); // Eggs: deleted and put back
        tap(R.id.delete_item_activity_btn);
        click(bar().findViewById(id.snackbar_action));
        tap(R.id.view_switcher); // Bread: deleted in the grid
        click(((GridView) v(R.id.grid_view)).getChildAt(1).findViewById(R.id.itemImage));
        tap(R.id.delete_item_activity_btn);
        tap(R.id.view_switcher);
        tap(R.id.main_activity_search_iv);
        // Bread is gone after the grid delete, while Eggs survived its delete and undo.
        search("e", "Eggs,Apples,");
        search("a", "Apples,");
        click(row(0).findViewById(R.id.recycler_item_status_btn)); // Apples: bought, nothing else
        search("", "Milk,Eggs,Apples,");
        // Trace: Milk stays pending, Eggs was seeded bought, and Apples went back to bought from
        // the filtered search, so only Milk counts as one to buy.
        assertEquals("Pending,Bought,Bought,", shown(R.id.recycler_item_status_btn));
        assertEquals("0|1", db("SELECT group_concat(item_bought_status, '|') FROM items WHERE item_name IN (?, ?)", "Milk", "Apples"));
        assertEquals("You have to buy 1 items", total());
    }

    @Test
    public void viewSwitcherTogglesListAndGrid() {
        seed("Milk");
        start();
        tap(R.id.view_switcher);
        assertVisibility(VISIBLE, R.id.grid_view);
        assertVisibility(INVISIBLE, R.id.recycler_nested_view);
        assertEquals("Milk", text(((GridView) v(R.id.grid_view)).getChildAt(0), R.id.item_name));
        tap(R.id.view_switcher);
        assertVisibility(VISIBLE, R.id.recycler_nested_view);
        assertVisibility(INVISIBLE, R.id.grid_view);
    }

    @Test
    public void tappingARowWithAPhotoOpensTheDialogOrSaysItIsGone() throws Exception {
        // Milk gets the path of a real empty file, while Bread gets a path with no file behind it.
        File photo = new File(app.getFilesDir(), "milk.jpg");
        assertTrue(photo.createNewFile());
        seed("Milk", "1 pcs", 0, photo.getPath());
        seed("Bread", "1 pcs", 0, photo.getPath() + ".gone");
        Robolectric.setupContentProvider(PicassoProvider.class); // Android creates it at app start
        start();
        click(row(0));
        // Tapping a row with an existing image opens a dialog, and its close button dismisses it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.closeBtn));
        assertFalse(dialog.isShowing());
        click(row(1));
        // A missing file gives a toast instead of a dialog.
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void threeDotsMenuSharesSpeaksAndDeletesAll() {
        start();
        // Menu positions 0, 1 and 2 are share, speak and delete all; on an empty list each only
        // reports that the list is empty.
        menu(0);
        assertEquals("Your list is empty, nothing to share", ShadowToast.getTextOfLatestToast());
        menu(1);
        assertEquals("Your list is empty", shadowOf(a.tts).getLastSpokenText());
        menu(2);
        assertEquals("Your list is already empty", ShadowToast.getTextOfLatestToast());
        seed("Milk", "2 kg", 0, "");
        seed("Bread");
        seed("Eggs", "6 pcs", 1, "");
        start();
        menu(0);
        // Sharing goes through a chooser, so the send intent is the EXTRA_INTENT of the started
        // activity.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // Each item is shared as its name, then quantity and price in brackets and a colon, then
        // the store in square brackets and the status in round brackets, one per line.
        assertTrue(shared, shared.startsWith("Here is my shopping list") && shared.contains("Milk (2 kg, ₹1.5) :\n[Shop]\n(Pending)")
                && shared.contains("Eggs (6 pcs, ₹1.5) :\n[Shop]\n(Bought)"));
        menu(1);
        // Pending items are read first, then bought items, each as quantity then name, with two
        // items joined by and.
        assertEquals("The items you need to buy are, 2 kg Milk and 1 pcs Bread. The items you have bought are, 6 pcs Eggs.",
                shadowOf(a.tts).getLastSpokenText());
    }

    @Test
    public void speakListKeepsTheHeadingsCommaForAOneItemList() {
        seed("Milk", "2 L", 0, "");
        start();
        menu(1);
        // A single item keeps the heading's comma and ends with a full stop.
        assertEquals("The items you need to buy are, 2 L Milk.", shadowOf(a.tts).getLastSpokenText());
        // Eggs is written to the database after start, yet the speech below expects the bought
        // filter to include it.
        seed("Eggs", "12 pcs", 1, "");
        tap(R.id.show_bought_items_tv); // Eggs alone, bought
        menu(1);
        assertEquals("The items you have bought are, 12 pcs Eggs.", shadowOf(a.tts).getLastSpokenText());
    }

    @Test
    public void deleteAllEmptiesListAndDatabaseAndRestartsTheCount() throws InterruptedException {
        seed("Milk", "Bread");
        start();
        menu(2);
        // Delete all asks first, and only the dialog's positive button clears the list.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", shown());
        assertEquals("0", db("SELECT count(*) FROM items"));
        assertEquals("You have to buy 0 items", total());
        assertVisibility(VISIBLE, R.id.empty_indicator);
        ((SearchView) v(R.id.search_menu_items_search_view)).setQuery("m", false);
        Thread.sleep(200); // the filter runs on its own thread
        idle(200);
        // Nothing matches after the clear, so deleted items do not come back through the search
        // filter.
        assertEquals("", shown());
        add("Tea", "", "", "pcs", "");
        // The first new item brings the count back to 1.
        assertEquals("You have to buy 1 items", total());
    }

    @Test
    public void backClosesTheDrawerElseExitsOnASecondPressWithinTwoSeconds() {
        start();
        tap(R.id.nav_drawer_opener_iv);
        settle();
        // The navigation icon opens the drawer at the start edge.
        assertTrue(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        a.onBackPressed();
        settle();
        assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        // With the drawer closed, the first back press only warns.
        a.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Three seconds exceed the two-second window, so the next press counts as a first press
        // again and only warns.
        idle(3000);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // A press right after that one finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    private void settle() { // the drawer slides as frames are drawn
        idle(1000);
        // Drawing the decor view into an offscreen bitmap moves the drawer's slide forward, and
        // the idle after lets it finish.
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        idle(400);
    }
}
