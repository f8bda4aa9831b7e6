/*
 * Handles swipes on MainActivity's list rows. While a row is being swiped, it paints a colored
 * background and an icon in the area the row uncovers. When a swipe completes, it deletes or
 * favorites that row. The two boolean flags gate each side for both the drawing and the action.
 * Drawing state lives on a SwipeDecorator built for each frame. Drawing errors are caught and
 * logged, so super.onChildDraw still runs.
 */
package app.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garsalix.shoplist.MainActivity;
import com.garsalix.shoplist.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;
import swipe.SwipeDecorator;

final public class SwipeActionCallback extends SwipeCallback {
    public final MainActivity activity;
    /**
     * Enable flags for the left (delete) and right (favorite) sides, fixed at construction.
     */
    public final boolean leftSwipeEnabled, rightSwipeEnabled;

    public SwipeActionCallback(boolean leftEnabled, MainActivity mainActivity, boolean rightEnabled, int mSwipeDirs) {
        super(mainActivity, 0, mSwipeDirs);
        leftSwipeEnabled = leftEnabled;
        activity = mainActivity;
        rightSwipeEnabled = rightEnabled;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // A new decorator is built every frame, holding the current offsets; colors and icons are
        // set on it below only for the enabled sides.
        SwipeDecorator swipeBack = new SwipeDecorator(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (leftSwipeEnabled) {
            swipeBack.leftBackgroundColor = ContextCompat.getColor(activity, R.color.swipe_left);
            swipeBack.leftIconId = R.drawable.delete_list_icon;
        }
        if (rightSwipeEnabled) {
            swipeBack.rightBackgroundColor = ContextCompat.getColor(activity, R.color.swipe_right);
            swipeBack.rightIconId = R.drawable.ic_favorite;
        }
        try {
            // 1 is the swipe action state
            if (swipeBack.actionState == 1) {
                // A positive dX is a right swipe that uncovers the row's left part. The clip
                // limits drawing to the strip from the left edge to left plus dX; for example,
                // left 0 and dX 120 clip x to 0..120.
                if (swipeBack.dX > 0.0f) {
                    swipeBack.canvas.clipRect(swipeBack.viewHolder.itemView.getLeft(), swipeBack.viewHolder.itemView.getTop(), swipeBack.viewHolder.itemView.getLeft() + ((int) swipeBack.dX), swipeBack.viewHolder.itemView.getBottom());

                    if (swipeBack.rightBackgroundColor != 0) {
                        ColorDrawable backgroundColor = new ColorDrawable(swipeBack.rightBackgroundColor);
                        backgroundColor.setBounds(swipeBack.viewHolder.itemView.getLeft(),
                                swipeBack.viewHolder.itemView.getTop(),
                                swipeBack.viewHolder.itemView.getLeft() + (int) (swipeBack.dX), swipeBack.viewHolder.itemView.getBottom());
                        backgroundColor.draw(swipeBack.canvas);
                    }

                    // The icon is drawn only once the row has moved further than iconMargin.
                    if (swipeBack.rightIconId != 0 && swipeBack.dX > swipeBack.iconMargin) {
                        Context context = swipeBack.recyclerView.getContext();
                        int resourceId = swipeBack.rightIconId;
                        Drawable localDrawable = ContextCompat.getDrawable(context, resourceId);
                        if (localDrawable != null) {
                            int intrinsicHeight = localDrawable.getIntrinsicHeight();
                            // Centers the icon vertically. For example, top 100, bottom 200 and
                            // icon height 48 give 50 - 24 + 100 = 126.
                            int top = (swipeBack.viewHolder.itemView.getBottom() - swipeBack.viewHolder.itemView.getTop()) / 2 - intrinsicHeight / 2 +
                                    swipeBack.viewHolder.itemView.getTop();
                            localDrawable.setBounds(swipeBack.viewHolder.itemView.getLeft() + swipeBack.iconMargin,
                                    top,
                                    swipeBack.viewHolder.itemView.getLeft() + swipeBack.iconMargin + localDrawable.getIntrinsicWidth(),
                                    top + localDrawable.getIntrinsicHeight());
                            localDrawable.draw(swipeBack.canvas);
                        }
                    }
                } else if ((swipeBack.dX < 0.0F)) {
                    // A negative dX is a left swipe that uncovers the row's right part. For
                    // example, right 1080 and dX -200 clip x to 880..1080.
                    swipeBack.canvas.clipRect(swipeBack.viewHolder.itemView.getRight() + (int) (swipeBack.dX), swipeBack.viewHolder.itemView.getTop(), swipeBack.viewHolder.itemView.getRight(), swipeBack.viewHolder.itemView.getBottom());
                    if (swipeBack.leftBackgroundColor != 0) {
                        ColorDrawable localColorDrawable = new ColorDrawable(swipeBack.leftBackgroundColor);
                        localColorDrawable.setBounds(swipeBack.viewHolder.itemView.getRight() + (int) (swipeBack.dX),
                                swipeBack.viewHolder.itemView.getTop(),
                                swipeBack.viewHolder.itemView.getRight(),
                                swipeBack.viewHolder.itemView.getBottom());
                        localColorDrawable.draw(swipeBack.canvas);
                    }

                    swipeBack.viewHolder.itemView.getRight();
                    if (swipeBack.leftIconId != 0 && swipeBack.dX < -swipeBack.iconMargin) {
                        Context context = swipeBack.recyclerView.getContext();
                        int resourceId = swipeBack.leftIconId;
                        Drawable localDrawable = ContextCompat.getDrawable(context, resourceId);
                        if (localDrawable != null) {
                            int halfHeight = localDrawable.getIntrinsicHeight() / 2;
                            int top = (swipeBack.viewHolder.itemView.getBottom() - swipeBack.viewHolder.itemView.getTop()) / 2 - halfHeight + swipeBack.viewHolder.itemView.getTop();
                            // Right-aligned icon whose width is taken as halfHeight * 2. For
                            // example, right 1080, margin 32 and height 48 give x from 1000 to
                            // 1048.
                            localDrawable.setBounds(swipeBack.viewHolder.itemView.getRight() - swipeBack.iconMargin - halfHeight * 2,
                                    top, swipeBack.viewHolder.itemView.getRight() - swipeBack.iconMargin,
                                    top + localDrawable.getIntrinsicHeight());
                            localDrawable.draw(swipeBack.canvas);
                        }
                    }
                }
            }
        } catch (Exception localException) {
            Log.e(SwipeDecorator.class.getName(), localException.getMessage());
        }
        // Reached even when drawing failed, because the exception is caught above.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    // direction 4 is a left swipe (delete), 8 a right swipe (favorite)
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        switch (direction) {
            case 4: {
                // A swipe on a disabled side completes without any action.
                if (leftSwipeEnabled) {
                    if (activity == null) throw null;
                    // Both swipe actions use the swiped row's position, not selectedIndex.
                    activity.removeItem(viewHolder.getAdapterPosition());
                    // After the delete, delItemBtn's visibility is used to tell whether the item
                    // actions are open, and if so they are closed.
                    View delItemBtn = activity.delItemBtn;
                    if (delItemBtn == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("delItemBtn");
                        throw null;
                    }
                    boolean isFabBtnsVisible = false;
                    if (delItemBtn.getVisibility() == View.VISIBLE) {
                        isFabBtnsVisible = true;
                    }
                    if (isFabBtnsVisible) {
                        activity.showItemActions(false);
                    }
                }
                break;
            }
            case 8: {
                if (rightSwipeEnabled) {
                    if (activity == null) throw null;
                    // Mirrors the delete path, but checks favItemBtn instead.
                    activity.addToFavorites(viewHolder.getAdapterPosition());
                    View favItemBtn = activity.favItemBtn;
                    if (favItemBtn == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("favItemBtn");
                        throw null;
                    }
                    boolean isFabBtnsVisible = false;
                    if (favItemBtn.getVisibility() == View.VISIBLE) {
                        isFabBtnsVisible = true;
                    }
                    if (isFabBtnsVisible) {
                        activity.showItemActions(false);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

}
