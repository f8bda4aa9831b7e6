/*
 * Drives the add and edit item sheet through MainActivity under Robolectric, checking its photo,
 * voice input and name suggestions against the screen and the items table. Helpers build the
 * activity, open the sheet by its tag, create small images, and seed or read rows through
 * ShopListDbHelper. Tests call idle after each tap so that posted work and fragment transactions
 * finish before anything is asserted. Each test builds its own activity, and the after hook drains
 * pending timed work so it cannot leak into the next test.
 */
package com.garsalix.shoplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.database.ShopListDbHelper;
import app.item.AddItemBottomSheetFragment;
import com.squareup.picasso.PicassoProvider;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

@RunWith(RobolectricTestRunner.class)
public class AddItemSheetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startPicassoProvider() {
        Robolectric.setupContentProvider(PicassoProvider.class); // Android creates it at app start
    }

    /**
     * Runs every task queued on the main looper without moving the clock, so delayed work stays
     * pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void letSnackbarsTimeOut() { // Material's SnackbarManager is static and outlives a test
        // Moving the clock four seconds forward lets timed callbacks posted during the test fire
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private static MainActivity main() {
        // setup runs create, start and resume; the idle then flushes whatever they posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Taps the given button and idles so the sheet's fragment transaction is committed, then finds
     * the sheet by its tag; requireView throws if the fragment has no view yet.
     */
    private static View sheet(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        idle();
        return ((AddItemBottomSheetFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("BottomSheetDialog")).requireView();
    }

    private String storedImage(String name) {
        ShopListDbHelper db = new ShopListDbHelper(context);
        // Reads through a fresh helper so it sees what the activity wrote; moveToFirst fails the
        // test when no row has that name, and when several rows do, only the first is returned.
        Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT item_image_uri FROM items WHERE item_name = ?", new String[]{name});
        assertTrue(c.moveToFirst());
        String path = c.getString(0);
        c.close();
        db.close();
        return path;
    }

    private File imageFile(File dir, String name) throws Exception {
        File file = new File(dir, name);
        // An 8 by 8 solid red bitmap written as PNG gives a small but decodable image file.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Inserts straight into the items table, bypassing the sheet, with a fixed store, quantity,
     * price, unbought status and date; no colour is set.
     */
    private void seedItem(String name, String imageUri) {
        ContentValues values = new ContentValues();
        values.put("item_name", name);
        values.put("store_location", "Market");
        values.put("item_quantity", "2 kg");
        values.put("item_price", 1.5f);
        values.put("item_bought_status", 0);
        values.put("item_added_date", "01/01/2020;10:00 AM");
        values.put("item_image_uri", imageUri);
        ShopListDbHelper db = new ShopListDbHelper(context);
        db.getWritableDatabase().insert("items", null, values);
        db.close();
    }

    @Test
    public void pickedPhotoIsShownAndSavedAsJpegShownInTheRow() throws Exception {
        MainActivity activity = main();
        View sheet = sheet(activity, R.id.add_item_activity_btn);
        ShadowActivity shadow = shadowOf(activity);

        // A cancelled pick leaves the sheet as it was.
        sheet.findViewById(R.id.add_photo_tv).performClick();
        // Tapping add photo starts the cropper activity for a result, which the test answers
        // itself.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), started.intent.getComponent().getClassName());
        // The result goes to the activity that started the request, so this also checks that it
        // reaches the sheet.
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.add_photo_tv).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.image_iv).getVisibility());

        sheet.findViewById(R.id.add_photo_tv).performClick();
        started = shadow.getNextStartedActivityForResult();
        // The picked file sits in the cache directory, so the assertions below can tell the saved
        // copy apart from it.
        Uri picked = Uri.fromFile(imageFile(context.getCacheDir(), "picked.png"));
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(picked)));
        idle();
        ImageView image = sheet.findViewById(R.id.image_iv);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
        assertEquals(View.GONE, sheet.findViewById(R.id.add_photo_tv).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.remove_photo_tv).getVisibility());

        ((TextView) sheet.findViewById(R.id.item_name_edit_text)).setText("Tea");
        sheet.findViewById(R.id.bottom_dialog_add_item_btn).performClick();
        idle();
        // The saved path is a new JPEG in the app's private images directory, not the cache file
        // that was picked.
        File saved = new File(storedImage("Tea"));
        assertEquals(context.getDir("images", Context.MODE_PRIVATE), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
        // The new item is first in the in-memory list and carries the same path the database
        // holds.
        assertEquals(saved.getPath(), activity.items.get(0).imageUri);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ImageView rowImage = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemImage);
        // A row with a photo shows it untinted; the test checks only that no colour filter is set.
        assertNull(rowImage.getColorFilter());
    }

    @Test
    public void editingShowsTheStoredPhotoKeepsItAndRemoveClearsIt() throws Exception {
        // Places an existing JPEG-named file in the images directory and stores its path on a
        // seeded row.
        String path = imageFile(context.getDir("images", Context.MODE_PRIVATE), "old.jpg").getPath();
        seedItem("Rice", path);
        MainActivity activity = main();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Tapping a row's image selects that row, which the edit button below then opens.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemImage).performClick();

        View sheet = sheet(activity, R.id.edit_item_activity_btn);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.image_iv).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.add_photo_tv).getVisibility());
        // Saving without touching the photo keeps the stored path unchanged.
        sheet.findViewById(R.id.bottom_dialog_add_item_btn).performClick();
        idle();
        assertEquals(path, storedImage("Rice"));

        sheet = sheet(activity, R.id.edit_item_activity_btn);
        // Remove photo swaps the image back to the add placeholder and hides itself.
        sheet.findViewById(R.id.remove_photo_tv).performClick();
        assertEquals(View.GONE, sheet.findViewById(R.id.image_iv).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.add_photo_tv).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.remove_photo_tv).getVisibility());
        sheet.findViewById(R.id.bottom_dialog_add_item_btn).performClick();
        idle();
        // Removal stores an empty string rather than null.
        assertEquals("", storedImage("Rice"));
    }

    @Test
    public void micAsksForPermissionThenFillsTheNameFromSpeech() {
        // Record-audio starts denied, so the first tap has to request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = main();
        View sheet = sheet(activity, R.id.add_item_activity_btn);
        ImageView mic = sheet.findViewById(R.id.speak_to_add_item_mic);
        AutoCompleteTextView name = sheet.findViewById(R.id.item_name_edit_text);

        mic.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
        // While the permission is denied, no recognizer is created at all.
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the permission granted, the same tap now starts listening.
        mic.performClick();
        idle();
        // Listening shows in the hint text and in the mic, which is tinted with the enabled colour
        // using SRC_ATOP.
        assertEquals(activity.getString(R.string.listening), name.getHint().toString());
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.mic_enabled_color),
                PorterDuff.Mode.SRC_ATOP), mic.getColorFilter());
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // The recognizer intent asks for the free-form language model.
        assertEquals("free_form", recognizer.getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE_MODEL"));

        Bundle results = new Bundle();
        // Two candidates are delivered; only the first, tomatoes, is used, and the field shows it
        // capitalised as Tomatoes.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("tomatoes", "potatoes")));
        recognizer.triggerOnResults(results);
        recognizer.triggerOnEndOfSpeech();
        idle();
        assertEquals("Tomatoes", name.getText().toString());
        // End of speech clears the hint and returns the mic to the disabled colour.
        assertEquals("", name.getHint().toString());
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.mic_disabled_color),
                PorterDuff.Mode.SRC_ATOP), mic.getColorFilter());

        mic.performClick(); // a second tap releases the first recognizer, closing the sheet the last one
        assertTrue(recognizer.isDestroyed());
        ShadowSpeechRecognizer second = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertFalse(second.isDestroyed());
        // commitNow removes the sheet synchronously, so its teardown has run before the next
        // assertion.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentByTag("BottomSheetDialog")).commitNow();
        assertTrue(second.isDestroyed());
    }

    @Test
    public void nameFieldOffersSeededSuggestionsUnlessTurnedOff() {
        // An empty list on the first run seeds nothing.
        ListAdapter adapter = ((AutoCompleteTextView) sheet(main(), R.id.add_item_activity_btn)
                .findViewById(R.id.item_name_edit_text)).getAdapter();
        // The database is empty here because Robolectric starts each test with fresh app data.
        assertEquals(0, adapter.getCount());

        // One stored item is enough for a newly built MainActivity to offer the whole
        // itemNameSuggestion array, in order from its first entry.
        seedItem("Rice", "");
        adapter = ((AutoCompleteTextView) sheet(main(), R.id.add_item_activity_btn)
                .findViewById(R.id.item_name_edit_text)).getAdapter();
        String[] names = context.getResources().getStringArray(R.array.itemNameSuggestion);
        assertEquals(names.length, adapter.getCount());
        assertEquals(names[0], adapter.getItem(0));

        // commit writes synchronously, so the next activity reads item_suggestion as 1 and
        // attaches no adapter.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("item_suggestion", 1).commit();
        assertNull(((AutoCompleteTextView) sheet(main(), R.id.add_item_activity_btn)
                .findViewById(R.id.item_name_edit_text)).getAdapter());
    }
}
