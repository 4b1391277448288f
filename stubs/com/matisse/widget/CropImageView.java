/*
 * Stands in for the Kotlin port of Matisse (com.matisse, not served by a registry): only the crop
 * frame style a selection names.
 */
package com.matisse.widget;

public final class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }

    private CropImageView() {
    }
}
