/*
 * Dialog button handler for the main screen. Action 0 clears the whole shopping list, in memory,
 * in the adapters, in the database and in the summary text. Any other value opens SettingsActivity
 * for a result.
 */
package app.item;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalix.shoplist.MainActivity;
import com.garsalix.shoplist.R;
import com.garsalix.shoplist.SettingsActivity;

import app.database.ShopListDbHelper;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int actionType;
    public final MainActivity mainActivity;

    public MainDialogClickListener(
            final MainActivity mainActivity,
            final int actionType
    ) {
        this.actionType = actionType;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        switch (actionType) {
            case 0:
                final MainActivity mainActivity = this.mainActivity;

                // The size is captured before clearing so the removal notification covers every
                // old row. For example, 5 items report positions 0 to 4.
                final int count = mainActivity.items.size();
                mainActivity.items.clear();
                // The adapter's filteredItems is cleared as well, so the shown list empties too.
                // The grid adapter is refreshed as a whole.
                mainActivity.getRecyclerAdapter().filteredItems.clear();
                mainActivity.getRecyclerAdapter().notifyItemRangeRemoved(0, count);
                mainActivity.getGridAdapter().notifyDataSetChanged();
                final ShopListDbHelper dbHelper = new ShopListDbHelper(mainActivity);
                // Database rows are deleted after the in-memory lists are emptied.
                dbHelper.deleteAllItems();

                // The NUM placeholder in the summary string is replaced with "0", matched
                // case-sensitively because ignoreCase is false.
                final String text = kotlin.text.StringsKt.replace(
                        mainActivity.getString(R.string.default_you_have_to_buy_items),
                        "NUM",
                        "0",
                        false
                );
                mainActivity.<TextView>findViewById(R.id.total_item_tv).setText(text);
                mainActivity.setTotalToBuy(0);
                final LinearLayout linearLayout = mainActivity.emptyIndicator;
                linearLayout.setVisibility(View.VISIBLE);
                dialog.dismiss();
                return;
            default:
                final MainActivity activity = this.mainActivity;
                // The activity's settingsRequestCode is used as the request code.
                activity.startActivityForResult(new Intent(activity, SettingsActivity.class), activity.settingsRequestCode);
        }
    }
}
