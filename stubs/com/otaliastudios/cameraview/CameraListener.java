/*
 * Stands in for CameraView (com.otaliastudios.cameraview; the served 2.7.2 needs a camera device):
 * the callbacks of a CameraView, each a no-op until overridden.
 */
package com.otaliastudios.cameraview;

import android.graphics.PointF;

public abstract class CameraListener {
    public void onCameraOpened(CameraOptions options) {
    }

    public void onCameraError(CameraException exception) {
    }

    public void onPictureTaken(PictureResult result) {
    }

    public void onVideoTaken(VideoResult result) {
    }

    public void onVideoRecordingStart() {
    }

    public void onVideoRecordingEnd() {
    }

    public void onZoomChanged(float newValue, float[] bounds, PointF[] fingers) {
    }

    public void onExposureCorrectionChanged(float newValue, float[] bounds, PointF[] fingers) {
    }
}
