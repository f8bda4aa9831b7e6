// Stand-in for the image cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper,
// not served): only its Guidelines enum, which CropImageOptions carries.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
