/*
 * Binds favourite ShopItems to fav_content_item rows. onCreateViewHolder inflates the layout, and
 * FavItemViewHolder looks up the row views once. onBindViewHolder then fills those views for a
 * position. A tap on the row container goes to an ItemRowClickListener, which flips the radio
 * button and calls listener.onItemChecked. When the listener is a FavoriteItemsActivity, its
 * selectedItems decide the check mark at bind time, so a selection stays correct when rows are
 * recycled.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ShopItem;
import com.garsalix.shoplist.FavoriteItemsActivity;
import com.garsalix.shoplist.R;

import java.util.ArrayList;

/**
 * Lists favourite items. Each row shows the name, store location and quantity, tinted with the item's
 * colour, and reports radio button toggles through listener.
 */
public final class FavItemsAdapter extends RecyclerView.Adapter {

    public final OnItemCheckedListener listener;
    /**
     * The list is read on every count and bind call. Replacing or editing it only shows on screen
     * after a notify call.
     */
    public ArrayList<ShopItem> favItems;

    /**
     * The context argument is not kept. Only the list and the listener are stored.
     */
    public FavItemsAdapter(Context context, ArrayList<ShopItem> list, OnItemCheckedListener onItemCheckListener) {
        this.favItems = list;
        this.listener = onItemCheckListener;
    }

    @Override
    public int getItemCount() {
        return this.favItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FavItemViewHolder viewHolderV = (FavItemViewHolder) viewHolder;
        Object obj = this.favItems.get(i);
        ShopItem item = (ShopItem) obj;
        viewHolderV.nameText.setText(item.name);
        // For example, store location "Aisle 3" with quantity 2 shows as "Aisle 3, 2".
        viewHolderV.storeText.setText(item.storeLocation + ", " + item.quantity);
        // item.color must be a string that Color.parseColor accepts, such as "#FF5722". Any other
        // value throws IllegalArgumentException during the bind.
        viewHolderV.nameText.setTextColor(Color.parseColor(item.color));
        viewHolderV.leftView.setBackgroundColor(Color.parseColor(item.color));
        // A new listener is made on each bind and records i, the index this row was bound at.
        viewHolderV.containerLayout.setOnClickListener(new ItemRowClickListener(viewHolderV, this, i));
        // A reused row keeps its old check mark: show whether this item is selected.
        viewHolderV.radioButton.setChecked(listener instanceof FavoriteItemsActivity
                && ((FavoriteItemsActivity) listener).selectedItems.contains(item));
        // The disabled state is tinted with -16777216, the int value of Color.BLACK. The enabled
        // state uses the item's colour.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_enabled}
                },
                new int[]{
                        -16777216,
                        Color.parseColor(item.color)
                }
        );
        viewHolderV.radioButton.setButtonTintList(colorStateList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fav_content_item, viewGroup, false);
        return new FavItemViewHolder(itemView);
    }

    /**
     * Static holder that caches the row's views so that binds avoid repeated lookups. The casts
     * assume these view types in the layout.
     */
    public static final class FavItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView storeText;
        public final AppCompatRadioButton radioButton;
        public final View leftView;
        public final LinearLayout containerLayout;

        public FavItemViewHolder(View view) {
            super(view);
            View textNameFound = view.findViewById(R.id.fav_content_item_name_tv);
            this.nameText = (TextView) textNameFound;
            View textStoreFound = view.findViewById(R.id.fav_content_store_loc_qty);
            this.storeText = (TextView) textStoreFound;
            View radioButtonFound = view.findViewById(R.id.fav_content_item_rb);
            this.radioButton = (AppCompatRadioButton) radioButtonFound;
            View leftViewFound = view.findViewById(R.id.fav_content_item_left_view);
            this.leftView = leftViewFound;
            View linearLayoutFound = view.findViewById(R.id.fav_content_item_container_ll);
            this.containerLayout = (LinearLayout) linearLayoutFound;
        }
    }

    /**
     * Receives the position the clicked row was bound at and the radio button's state after the
     * toggle.
     */
    public interface OnItemCheckedListener {
        void onItemChecked(int position, boolean isChecked);
    }
}
