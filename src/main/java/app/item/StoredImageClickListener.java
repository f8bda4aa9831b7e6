/*
 * Click handler for the stored-image screen. A nonzero tag presses back, and tag 0 deletes the
 * files of every selected image and drops those items from the activity's list. The surviving
 * items replace selectedImages, are handed to the grid adapter and redrawn, and the empty-state
 * label appears when none remain. If anything throws partway, the catch block prunes the list
 * against what is still on disk, redraws, and reports the exception message in a long toast.
 */
package app.item;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garsalix.shoplist.R;
import com.garsalix.shoplist.StoredImageActivity;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import model.CachedItem;

public final class StoredImageClickListener implements View.OnClickListener {
    public final StoredImageActivity activity;
    public final int sv;

    @Override
    public void onClick(View view) {
        // Any nonzero sv only presses back on the activity.
        if (this.sv != 0) {
            StoredImageActivity activity = this.activity;
            int initialCount = StoredImageActivity.INITIAL_COUNT;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            activity.getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        StoredImageActivity activity = this.activity;
        int initialCount = StoredImageActivity.INITIAL_COUNT;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        try {
            // Keep unselected images; delete the files of the selected ones.
            ArrayList<CachedItem> remaining = new ArrayList<>();
            for (CachedItem item : activity.selectedImages) {
                if (!item.selected) {
                    remaining.add(item);
                } else {
                    // Deletion escalates while the file still exists. It tries a plain delete,
                    // then the canonical path, then the app's private-file deletion by bare file
                    // name.
                    File file = new File(item.path);
                    file.delete();
                    if (file.exists()) {
                        file.getCanonicalFile().delete();
                        if (file.exists()) {
                            activity.getApplicationContext().deleteFile(file.getName());
                        }
                    }
                }
            }
            // The list is assigned only after the loop finishes. If a deletion throws,
            // selectedImages is still the full list when the catch block runs.
            activity.selectedImages = remaining;
            BaseAdapter baseAdapter = activity.gridAdapter;
            if (baseAdapter != null) {
                activity.gridAdapter.setItemList(activity.selectedImages);
                baseAdapter.notifyDataSetChanged();
                activity.updateSelectionUi();
                // Visibility 0 shows the empty-state label once the last image is gone.
                if (activity.selectedImages.isEmpty()) {
                    TextView textView = (TextView) activity.findViewById(R.id.emptyImages);
                    textView.setVisibility(0);
                    return;
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("gridAdapter");
            throw null;
        } catch (Exception e) {
            // Images whose files are already gone leave the list even when a later one fails.
            for (Iterator<CachedItem> it = activity.selectedImages.iterator(); it.hasNext(); ) {
                CachedItem item = it.next();
                // Example with three selected images where deleting the second throws: the first,
                // already deleted, leaves the list. The second stays if its file survived, and the
                // third, never reached, stays because its file still exists.
                if (item.selected && !new File(item.path).exists()) {
                    it.remove();
                }
            }
            // A null adapter is skipped here rather than raising, so the toast is still shown.
            if (activity.gridAdapter != null) {
                activity.gridAdapter.notifyDataSetChanged();
                activity.updateSelectionUi();
            }
            Toast.makeText(activity, Intrinsics.stringPlus("Failed to delete, ", e.getMessage()), Toast.LENGTH_LONG).show();
        }
    }

    public StoredImageClickListener(StoredImageActivity activity, int i) {
        this.sv = i;
        this.activity = activity;
    }
}
