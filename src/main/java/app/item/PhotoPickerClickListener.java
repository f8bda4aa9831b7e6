/*
 * Click handler for the add-item bottom sheet's photo controls, with the action chosen by sv at
 * construction. Tag 0 builds crop options with guidelines on and packs them into a bundle. It then
 * starts the cropper activity for a result with request code 203, so the cropped image comes back
 * through the fragment's result callback. Any other tag resets the photo UI: the add button shows
 * again, the preview and remove button are hidden, and the stored URI and path are cleared.
 */
package app.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import kotlin.jvm.internal.Intrinsics;

// sv 0 opens the image cropper, otherwise removes the chosen photo.
public final class PhotoPickerClickListener implements View.OnClickListener {
    public final AddItemBottomSheetFragment fragment;
    public final int sv;

    @Override
    public void onClick(View view) {
        if (this.sv != 0) {
            AddItemBottomSheetFragment fragment = this.fragment;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            // Each view reference is checked in turn. A null one throws an uninitialized-property
            // error naming it, and any visibility changes made before it stay applied; visibility
            // 0 shows a view and 8 hides it without keeping its space.
            TextView textView = fragment.addPhotoButton;
            if (textView != null) {
                textView.setVisibility(0);
                ImageView imageView = fragment.imageContainer;
                if (imageView != null) {
                    imageView.setVisibility(8);
                    TextView removeView = fragment.removePhotoButton;
                    if (removeView != null) {
                        removeView.setVisibility(8);
                        // The URI and the path are reset together, so neither keeps pointing at
                        // the removed photo.
                        Uri uri = Uri.EMPTY;
                        Intrinsics.checkNotNullExpressionValue(uri, "EMPTY");
                        fragment.photoUri = uri;
                        fragment.imagePath = "";
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("removePhotoBtn");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("imageContainer");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("addPhotoBtn");
            throw null;
        }
        AddItemBottomSheetFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        CropImageOptions options = new CropImageOptions();
        // Guidelines are set before the options are validated.
        options.guidelines = CropImageView.Guidelines.ON;
        Context context = fragment.requireContext();
        options.validate();
        Intent intent = new Intent();
        intent.setClass(context, CropImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
        // The request is started on the fragment, not its activity, so the result is delivered to
        // the fragment with request code 203.
        fragment.startActivityForResult(intent, 203);
    }

    public PhotoPickerClickListener(AddItemBottomSheetFragment fragment, int i) {
        this.sv = i;
        this.fragment = fragment;
    }
}
