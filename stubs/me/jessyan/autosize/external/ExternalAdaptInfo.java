/*
 * Stands in for AndroidAutoSize (me.jessyan.autosize, not served by a registry): the design size of
 * an Activity adapted from outside, in dp of its width (isBaseOnWidth) or height.
 */
package me.jessyan.autosize.external;

public final class ExternalAdaptInfo {
    private final boolean isBaseOnWidth;
    private final float sizeInDp;

    public ExternalAdaptInfo(boolean isBaseOnWidth, float sizeInDp) {
        this.isBaseOnWidth = isBaseOnWidth;
        this.sizeInDp = sizeInDp;
    }

    public boolean isBaseOnWidth() {
        return isBaseOnWidth;
    }

    public float getSizeInDp() {
        return sizeInDp;
    }
}
