/*
 * Stands in for CameraView (com.otaliastudios.cameraview; the served 2.7.2 needs a camera device):
 * what the opened camera offers.
 */
package com.otaliastudios.cameraview;

public class CameraOptions {
    @Override
    public String toString() {
        return "CameraOptions{video}";
    }
}
