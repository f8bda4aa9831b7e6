/*
 * Flips a shop-list row's item between pending and bought when its status button is tapped. The
 * button's label, not item.status, decides the direction. The label and tint are then swapped, and
 * the adapter's listener receives -1 when the item becomes bought or 1 when it returns to pending.
 * Finally the item is written back through ShopListDbHelper.
 */
package app.adapter;

import android.view.View;

import app.database.ShopListDbHelper;
import app.model.ShopItem;
import com.garsalix.shoplist.R;

public final class StatusToggleListener implements View.OnClickListener {
    private final ShopListAdapter.ShopViewHolder holder;
    private final ShopItem item;
    private final int position;
    private final ShopListAdapter adapter;

    public StatusToggleListener(
        ShopListAdapter.ShopViewHolder shopViewHolder,
        ShopListAdapter shopAdapter,
        ShopItem shopItem,
        int position
    ) {
        this.holder = shopViewHolder;
        this.adapter = shopAdapter;
        this.item = shopItem;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Any label other than the pending string counts as bought and flips back to pending.
        if (holder.statusButton.getText().toString().equals(this.adapter.context.getString(R.string.pending))) {
            this.item.status = 1;
            holder.statusButton.setText(this.adapter.context.getString(R.string.bought));
            holder.statusButton.setBackgroundTintList(this.adapter.context.getResources().getColorStateList(R.color.bought_color));
            this.adapter.listener.onItemRemoved(-1);
        } else {
            this.item.status = 0;
            holder.statusButton.setText(this.adapter.context.getString(R.string.pending));
            holder.statusButton.setBackgroundTintList(this.adapter.context.getResources().getColorStateList(R.color.pending_color));
            this.adapter.listener.onItemRemoved(1);
        }
        holder.statusButton.setMinHeight(0);
        this.item.status = this.item.status;
        // A new helper is built on each tap to store the new status.
        new ShopListDbHelper(this.adapter.context).updateItem(this.item);
    }
}
