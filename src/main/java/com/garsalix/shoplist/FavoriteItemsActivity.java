/*
 * Shows the saved favourite shopping items in a vertical list and tracks which rows the user has
 * checked. onCreate hands the still-empty items list to the adapter, then reads every row of the
 * fav_items table into it and tells the adapter about the inserted range. The adapter reports each
 * check change back through onItemChecked, which keeps selectedItems and selectedCount in step.
 * The count and the add and delete icons show only while at least one row is checked.
 */
package com.garsalix.shoplist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FavItemsAdapter;
import app.database.ShopListDbHelper;
import app.item.FavoriteItemsClickListener;

import kotlin.collections.ArraysKt;

import androidx.appcompat.app.AppCompatActivity;

import util.ColorPalette;

import app.model.ShopItem;

import kotlin.random.Random;

import java.util.ArrayList;

public final class FavoriteItemsActivity extends AppCompatActivity implements FavItemsAdapter.OnItemCheckedListener {

    public FavItemsAdapter recyclerAdapter;
    public RecyclerView recyclerView;
    public ImageView addSelectedItemsIV;
    public TextView totalSelectedItemsTV;
    public ImageView deleteSelectedItemsIV;
    /**
     * Counts checked rows alongside selectedItems; it starts at INITIAL_COUNT and onItemChecked
     * never lets it drop below that.
     */
    public int selectedCount;

    public final ArrayList<ShopItem> items = new ArrayList<>();
    public static final int INITIAL_COUNT = 0;

    //List that will hold all selected item
    public ArrayList<ShopItem> selectedItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favourite_items);

        totalSelectedItemsTV = findViewById(R.id.fav_items_total_selected_items_tv);
        addSelectedItemsIV = findViewById(R.id.fav_items_add_selected_items_to_list_iv);
        deleteSelectedItemsIV = findViewById(R.id.fav_items_delete_selected_items_iv);

        addSelectedItemsIV.setOnClickListener(new FavoriteItemsClickListener(this, 0));

        deleteSelectedItemsIV.setOnClickListener(new FavoriteItemsClickListener(this, 1));

        recyclerView = findViewById(R.id.fav_items_recycler_view);
        // This activity is passed both as context and as the check listener, so the adapter's
        // check events reach onItemChecked.
        recyclerAdapter = new FavItemsAdapter(this, items, this);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ShopListDbHelper dbHelper = new ShopListDbHelper(this);
        ArrayList<ShopItem> tempItems = new ArrayList<>();
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor result = db.rawQuery("SELECT * from fav_items", null);
        // moveToFirst returns false for an empty table, so the loop is skipped, items stays empty
        // and the empty indicator is left showing.
        if (result.moveToFirst()) {
            do {
                ShopItem favItem = new ShopItem();
                // The id column is read as text and parsed; text that is not an integer makes
                // parseInt throw.
                favItem.id = Integer.parseInt(result.getString(result.getColumnIndex("id")));
                favItem.name = result.getString(result.getColumnIndex("item_name"));
                favItem.storeLocation = result.getString(result.getColumnIndex("store_location"));
                favItem.quantity = result.getString(result.getColumnIndex("item_quantity"));
                favItem.price = result.getFloat(result.getColumnIndex("item_price"));
                // The colour is not stored, so each item gets a new random palette entry every
                // time this screen opens.
                favItem.color = ArraysKt.random(ColorPalette.colorList, Random.Default);
                tempItems.add(favItem);
            } while (result.moveToNext());
        }
        result.close();
        db.close();
        //adding from tempItems to items
        for (int index = 0, size = tempItems.size(); index < size; index++){
            items.add(tempItems.get(index));
        }

        // Only when rows exist is the indicator hidden and the adapter told; with three rows this
        // notifies start 0, count 3.
        if (!items.isEmpty()) {
            ((LinearLayout)findViewById(R.id.fav_items_empty_indicator_ll)).setVisibility(View.GONE);
            //notify the adapter about the inserted range of items
            recyclerAdapter.notifyItemRangeInserted(0, items.size());
        }

        //back arrow button
        ImageView ivBack = findViewById(R.id.fav_item_back_arrow_iv);
        ivBack.setOnClickListener(new FavoriteItemsClickListener(this, 2));
    }

    @Override
    public void onItemChecked(int position, boolean isChecked) {
        if (isChecked) {
            selectedCount++;
            selectedItems.add(items.get(position));
        } else {
            // An uncheck while the count is already zero leaves it at zero instead of going
            // negative.
            if (selectedCount != INITIAL_COUNT) {
                selectedCount--;
            }
            // remove(Object) drops the first element equal to this row's item and changes nothing
            // if none is found.
            selectedItems.remove(items.get(position));
        }

        // INVISIBLE hides the count and icons but keeps their layout space. Example: checking rows
        // 0 and 2 gives a count of 2 and shows them; unchecking both returns it to 0 and hides
        // them.
        if (selectedCount == INITIAL_COUNT) {
            totalSelectedItemsTV.setVisibility(View.INVISIBLE);
            addSelectedItemsIV.setVisibility(View.INVISIBLE);
            deleteSelectedItemsIV.setVisibility(View.INVISIBLE);
        } else {
            totalSelectedItemsTV.setVisibility(View.VISIBLE);
            addSelectedItemsIV.setVisibility(View.VISIBLE);
            deleteSelectedItemsIV.setVisibility(View.VISIBLE);
        }
        totalSelectedItemsTV.setText(String.valueOf(selectedCount));
    }


}
