package app.adapter;

import android.view.View;

/**
 * Routes a click to the owning adapter's listener. The constructor sets the mode, and onClick
 * casts adapter back to the type that mode implies.
 */
public final class ItemActionListener implements View.OnClickListener {

    // 0 and 1: the two actions of a grid item, 2: a click on an entry of a CachedImageAdapter
    private final int mode;
    private final Object adapter;
    private final int position;

    public ItemActionListener(GridItemAdapter gridItemAdapter, int position, int mode) {
        this.mode = mode;
        this.adapter = gridItemAdapter;
        this.position = position;
    }

    public ItemActionListener(CachedImageAdapter choiceAdapter, int position) {
        this.mode = 2;
        this.adapter = choiceAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                ((GridItemAdapter) this.adapter).listener.onItemSelected(this.position);
                return;
            case 1:
                ((GridItemAdapter) this.adapter).listener.onItemChanged(this.position);
                return;
            // Any mode other than 0 or 1 is handled as a CachedImageAdapter click.
            default:
                ((CachedImageAdapter) this.adapter).listener.onItemClick(this.position);
                return;
        }
    }
}
