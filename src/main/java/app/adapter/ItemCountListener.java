/*
 * Forwards a tap on a ShopListAdapter row to that adapter's listener together with the row's
 * position. Mode 0 calls onItemSelected, and any other mode calls onItemChanged.
 */
package app.adapter;

import android.view.View;

public final class ItemCountListener implements View.OnClickListener {

    // 0: selects the item, 1: the item's second action
    private final int mode;
    private final ShopListAdapter adapter;
    /**
     * Fixed at construction, so the listener receives the index the row had when this listener was
     * made.
     */
    private final int position;

    public ItemCountListener(ShopListAdapter shopAdapter, int position, int mode) {
        this.mode = mode;
        this.adapter = shopAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.adapter.listener.onItemSelected(this.position);
                return;
            default:
                this.adapter.listener.onItemChanged(this.position);
                return;
        }
    }
}
