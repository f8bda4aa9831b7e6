/*
 * Lists every file in the app-private "images" directory as an unselected CachedItem, shows the
 * list in a grid and lets a tap toggle each item's selection. onCreate fills selectedImages before
 * it builds the CachedImageAdapter, and the adapter gets that same list. onItemClick flips one
 * entry's flag, refreshes the adapter and then calls updateSelectionUi to recount.
 * updateSelectionUi uses the counter and delete views, so it needs onCreate to have bound them
 * first.
 */
package com.garsalix.shoplist;

import app.adapter.CachedImageAdapter;
import app.item.StoredImageClickListener;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import model.CachedItem;

/**
 * Passed to its own adapter as the listener, which is how grid taps reach onItemClick.
 */
public final class StoredImageActivity extends AppCompatActivity implements CachedImageAdapter.CachedImageListener {
    public static final int INITIAL_COUNT = 0;
    /**
     * Holds every image found on disk, not only the chosen ones; each entry's selected flag marks
     * the choice.
     */
    public ArrayList<CachedItem> selectedImages = new ArrayList<>();
    public CachedImageAdapter gridAdapter;
    public GridView gridView;
    public TextView selectedCountText;
    public ImageView deleteButton;

    /**
     * Recounts the flagged entries on every call. For example, three flagged out of five shows "3"
     * with the delete button visible; zero blanks the counter and sets the button to GONE, so it
     * takes no layout space.
     */
    public final void updateSelectionUi() {
        int selectedCount = 0;
        for (CachedItem cachedItem : selectedImages) {
            if (cachedItem.selected) selectedCount++;
        }
        TextView textView = selectedCountText;
        // Throws if onCreate has not bound the counter view yet.
        if (textView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("selectedImagesTV");
            throw null;
        }
        textView.setText(selectedCount > INITIAL_COUNT ? String.valueOf(selectedCount) : "");

        ImageView imageView = deleteButton;
        if (imageView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("deleteBtn");
            throw null;
        }
        imageView.setVisibility(selectedCount > INITIAL_COUNT ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        // A position outside the list makes ArrayList.get throw IndexOutOfBoundsException.
        selectedImages.get(position).selected = !selectedImages.get(position).selected;
        BaseAdapter baseAdapter = gridAdapter;
        if (baseAdapter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("gridAdapter");
            throw null;
        }
        // Redraws the grid so the tile shows its new flag before the counter is recomputed.
        baseAdapter.notifyDataSetChanged();
        updateSelectionUi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stored_image);
        try {
            ContextWrapper cw = new ContextWrapper(this);
            // getDir creates the directory when it is absent; listFiles can still return null,
            // which the next check covers.
            File directory = cw.getDir("images", Context.MODE_PRIVATE);
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    // each image starts unselected
                    selectedImages.add(new CachedItem(file.getPath(), false));
                }
            }
            // Also true when listFiles returned null, because nothing was added to the list.
            if (selectedImages.isEmpty()) {
                ((TextView) findViewById(R.id.emptyImages)).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A failure while reading shows its message as a toast, and a null message prints as
            // "null". The grid below is still set up with whatever was collected.
            Toast.makeText(this, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
        }

        View findViewById = findViewById(R.id.grid_view);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.grid_view)");
        gridView = (GridView) findViewById;

        // The adapter shares this list instance, so flag changes made in onItemClick reach it
        // without copying.
        gridAdapter = new CachedImageAdapter(getApplicationContext(), selectedImages, this);
        GridView gridView2 = gridView;
        if (gridView2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("gridView");
            throw null;
        }
        gridView2.setAdapter(gridAdapter);

        View findViewById2 = findViewById(R.id.selectedCounterTV);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.selectedCounterTV)");
        selectedCountText = (TextView) findViewById2;

        View findViewById3 = findViewById(R.id.deleteBtn);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.deleteBtn)");
        deleteButton = (ImageView) findViewById3;
        // The integer picks which action the shared listener class runs: 0 here for delete, 1
        // below for back.
        deleteButton.setOnClickListener(new StoredImageClickListener(this, 0));

        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new StoredImageClickListener(this, 1));
    }
}
