/*
 * Base for swipe-only item handling on a RecyclerView. The constructor passes the drag and swipe
 * directions to SimpleCallback and only null-checks the context without storing it. onMove always
 * returns false, so a drag never reorders items, and subclasses supply onSwiped.
 */
package app.item;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public abstract class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    public SwipeCallback(Context context, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        return false;
    }
}
