package app.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.database.ShopListDbHelper;
import app.model.ShopItem;
import com.garsalix.shoplist.MainActivity;
import com.garsalix.shoplist.R;

/**
 * One click handler for two kinds of row. The constructor picks the mode, and the casts in onClick
 * rely on target and payload holding the types that constructor stored.
 */
public final class ItemRowClickListener implements View.OnClickListener {
    // 0: toggles the radio button of a favourite row, 1: puts an item back into the shopping list
    private final int mode;
    private final Object target;
    private final Object payload;
    private int position;

    public ItemRowClickListener(
            FavItemsAdapter.FavItemViewHolder favItemViewHolder,
            FavItemsAdapter favItemsAdapter,
            int position
    ) {
        this.mode = 0;
        this.target = favItemViewHolder;
        this.payload = favItemsAdapter;
        this.position = position;
    }

    public ItemRowClickListener(MainActivity activity, ShopItem item, int position) {
        this.mode = 1;
        this.target = activity;
        this.payload = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                FavItemsAdapter.FavItemViewHolder holder = (FavItemsAdapter.FavItemViewHolder) this.target;
                FavItemsAdapter adapter = (FavItemsAdapter) this.payload;
                RadioButton radioButton = holder.radioButton;
                // The radio button is flipped by hand so that a tap anywhere on the row toggles
                // it. The listener then gets the state after the flip.
                radioButton.setChecked(!radioButton.isChecked());
                adapter.listener.onItemChecked(this.position, holder.radioButton.isChecked());
                return;
            }
            default: {
                MainActivity activity = (MainActivity) this.target;
                ShopItem item = (ShopItem) this.payload;
                boolean isListView = activity.getGridMode();
                // A filter or Delete All since the delete can leave fewer rows; the item then goes last.
                if (this.position > activity.items.size()) this.position = activity.items.size();
                if (isListView) {
                    ShopListAdapter shopListAdapter = activity.recyclerAdapter;
                    // position must lie in 0..items.size() or add throws
                    // IndexOutOfBoundsException. items takes the item at that index, while
                    // filteredItems, kept in step with it, takes it at the same index below.
                    shopListAdapter.getShopList().add(this.position, item);
                    new ShopListDbHelper(shopListAdapter.context).insertItem(item);
                    shopListAdapter.notifyItemRangeInserted(this.position, 1);
                    activity.getRecyclerView().scrollToPosition(this.position);
                } else if (!isListView) {
                    GridItemAdapter gridItemAdapter = activity.gridAdapter;
                    gridItemAdapter.getItemList().add(this.position, item);
                    new ShopListDbHelper(gridItemAdapter.context).insertItem(item);
                    gridItemAdapter.notifyDataSetChanged();
                }
                activity.recyclerAdapter.filteredItems.add(this.position, item);
                // Filter 1 shows pending (status 0) items and 2 bought (status 1) ones. A filter picked
                // since the delete that hides the item is loaded again, without it.
                if (activity.getCurrentFilter() == 2 - item.status) activity.loadItemsByStatus(1 - item.status);
                // The list now holds at least one item, so the empty indicator is hidden.
                activity.emptyIndicator.setVisibility(View.INVISIBLE);
                // Only a pending item (status 0) raises the count shown in the header.
                if (item.status == 0) {
                    activity.setTotalToBuy(activity.getTotalToBuy() + 1);
                }
                TextView totalItemView = (TextView) activity.findViewById(R.id.total_item_tv);
                String text = activity.getString(R.string.default_you_have_to_buy_items);
                // The string resource carries a "NUM" placeholder, which is replaced by the count.
                // For example, 3 pending items puts "3" where NUM stood.
                totalItemView.setText(text.replace("NUM", String.valueOf(activity.getTotalToBuy())));
                return;
            }
        }
    }
}
