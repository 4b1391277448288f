/*
 * Stands in for CameraView (com.otaliastudios.cameraview; the served 2.7.2 needs a camera device):
 * a camera failure and its reason code.
 */
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {
    public static final int REASON_FAILED_TO_CONNECT = 1;
    public static final int REASON_VIDEO_FAILED = 5;

    private final int reason;

    public CameraException(Throwable cause, int reason) {
        super(cause);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
