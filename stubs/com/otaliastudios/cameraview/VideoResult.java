/*
 * Stands in for CameraView (com.otaliastudios.cameraview; the served 2.7.2 needs a camera device):
 * a video taken, and the file it was written to.
 */
package com.otaliastudios.cameraview;

import java.io.File;

public class VideoResult {
    private final File file;

    public VideoResult(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    public String toString() {
        return "VideoResult{" + file + "}";
    }
}
