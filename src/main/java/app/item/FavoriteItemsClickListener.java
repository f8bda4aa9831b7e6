/*
 * Handles the favourites screen's buttons by reading and changing FavoriteItemsActivity's public
 * state: selectedItems, selectedCount, items, recyclerAdapter and the selection widgets. Inserting
 * stamps each selected item with the current date and time, writes it through ShopListDbHelper,
 * returns the number added as the activity result and finishes. Deleting removes each selected row
 * from the fav_items table and from the adapter's list, then resets the selection UI.
 */
package app.item;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.garsalix.shoplist.FavoriteItemsActivity;
import com.garsalix.shoplist.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.database.ShopListDbHelper;
import app.model.ShopItem;

/**
 * One listener serves three actions on the favourites screen. 0 inserts the selected items into
 * the list, 1 deletes them from favourites, and any other value presses back on the activity.
 */
public final class FavoriteItemsClickListener implements View.OnClickListener {
    public final int actionType;
    public final FavoriteItemsActivity activity;

    public FavoriteItemsClickListener(
            final FavoriteItemsActivity activity,
            final int actionType
    ) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (actionType) {
            case 0:
                final FavoriteItemsActivity activity = this.activity;

                final ShopListDbHelper dbHelper = new ShopListDbHelper(activity);

                int notInsertedItems = 0;
                // With an empty selection the loop does nothing, and a result is still returned
                // below.
                for(final ShopItem item : activity.selectedItems) {
                    final Calendar calendar = Calendar.getInstance();
                    final int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    final int minute = calendar.get(Calendar.MINUTE);
                    final Date currentTime;
                    try {
                        // The current hour and minute are parsed back into a Date so they can be
                        // reformatted. For example, 14:05 becomes the text "14:5", which parses as
                        // 14:05.
                        currentTime = new SimpleDateFormat("HH:mm").parse(hour + ":" + minute);
                    } catch (ParseException e) {
                        throw sneakyThrow(e);
                    }

                    // The time is reformatted as 12-hour with a marker, for example "02:05 PM" in
                    // an English locale.
                    final String time = new SimpleDateFormat("hh:mm aa").format(currentTime);

                    final Calendar calendar2 = Calendar.getInstance();
                    final int currentDate = calendar2.get(Calendar.DATE);
                    // Calendar.MONTH is zero-based, so it indexes the months array directly:
                    // January is 0, giving "Jan".
                    final int currentMonth = calendar2.get(Calendar.MONTH);

                    final String[] months = {
                            "Jan",
                            "Feb",
                            "Mar",
                            "Apr",
                            "May",
                            "Jun",
                            "Jul",
                            "Aug",
                            "Sep",
                            "Oct",
                            "Nov",
                            "Dec"
                    };

                    final String date = currentDate + " " + months[currentMonth];

                    // The date and time are joined with a semicolon. For example, 7 March at 14:05
                    // gives "7 Mar;02:05 PM".
                    final String dateTime = date + ";" + time;
                    // The stamp is written onto the selected ShopItem object itself before it is
                    // inserted.
                    item.addedDate = dateTime;

                    final boolean b = dbHelper.insertItem(item);
                    // A false return from insertItem counts the item as not inserted.
                    if (!b) notInsertedItems++;
                }

                final Intent intent = new Intent();
                // For example, 3 selected with 1 failed insert reports 2. This relies on
                // selectedCount matching the size of selectedItems.
                intent.putExtra("totalItemsAdded", activity.selectedCount - notInsertedItems);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            case 1:
                final FavoriteItemsActivity activity2 = this.activity;

                final ShopListDbHelper dbHelper1 = new ShopListDbHelper(activity2);

                for(final ShopItem item : activity2.selectedItems) {
                    // The index is taken before the item is removed, so the notification below
                    // uses the position the row occupied.
                    final int idx = activity2.items.indexOf(item);

                    final String[] selectionArgs = new String[1];
                    // The loop runs once and fills the single placeholder argument with the item's
                    // id.
                    for (int i = 0; i < 1; ++i)
                        selectionArgs[i] = String.valueOf(item.id);

                    try {
                        final SQLiteDatabase db = dbHelper1.getWritableDatabase();
                        db.delete("fav_items", "id = ?", selectionArgs);
                    } catch (Exception exception) {
                        Toast.makeText(
                                dbHelper1.getContext(),
                                ("Failed to Delete Fav Item\n" + exception),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                    activity2.items.remove(item);
                    activity2.recyclerAdapter.notifyItemRangeRemoved(idx, 1);
                }
                // The per-item notifications are followed by a full refresh of the adapter.
                activity2.recyclerAdapter.notifyDataSetChanged();
                // The selection is emptied, the count is reset and the counter and both action
                // icons are hidden, which returns the screen to its no-selection state.
                activity2.selectedItems.clear();
                activity2.selectedCount = 0;
                activity2.totalSelectedItemsTV.setVisibility(View.INVISIBLE);
                activity2.addSelectedItemsIV.setVisibility(View.INVISIBLE);
                activity2.deleteSelectedItemsIV.setVisibility(View.INVISIBLE);

                // The empty indicator appears once no favourites remain.
                if(activity2.items.isEmpty()) {
                    final LinearLayout emptyIndicatorLayout = activity2.findViewById(R.id.fav_items_empty_indicator_ll);
                    emptyIndicatorLayout.setVisibility(View.VISIBLE);
                }
                return;
            default:
                final ComponentActivity activity3 = this.activity;
                // The back press goes through the dispatcher, so any registered callbacks run
                // before the default behaviour.
                activity3.getOnBackPressedDispatcher().onBackPressed();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
        // The unchecked cast is erased, so the ParseException escapes without being declared.
        throw (T) throwable;
    }
}
