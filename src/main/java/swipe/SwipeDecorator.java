package swipe;

import android.graphics.Canvas;
import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds what SwipeActionCallback needs to draw behind a swiped row: the arguments of onChildDraw,
 * the background colour and icon of each side (0 means none) and the icon's margin in pixels.
 * The drawing itself is done by SwipeActionCallback.
 */
public class SwipeDecorator {
    public final Canvas canvas;
    public final RecyclerView recyclerView;
    public final RecyclerView.ViewHolder viewHolder;
    public final float dX;
    public final float dY;
    public final int actionState;
    public final boolean isCurrentlyActive;

    public int leftBackgroundColor;
    public int leftIconId;
    public int rightBackgroundColor;
    public int rightIconId;
    // 16dp, converted to pixels for the recycler view's display.
    public int iconMargin;

    public SwipeDecorator(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        this.canvas = canvas;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.dX = dX;
        this.dY = dY;
        this.actionState = actionState;
        this.isCurrentlyActive = isCurrentlyActive;
        this.iconMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                recyclerView.getContext().getResources().getDisplayMetrics());
    }
}
