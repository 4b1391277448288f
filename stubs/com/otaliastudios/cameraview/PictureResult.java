/*
 * Stands in for CameraView (com.otaliastudios.cameraview; the served 2.7.2 needs a camera device):
 * a picture taken.
 */
package com.otaliastudios.cameraview;

import android.util.Size;

public class PictureResult {
    private final Size size;

    public PictureResult(Size size) {
        this.size = size;
    }

    public Size getSize() {
        return size;
    }
}
