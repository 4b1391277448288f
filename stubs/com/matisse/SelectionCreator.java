/*
 * Stands in for the Kotlin port of Matisse (com.matisse, not served by a registry): the fluent
 * settings of one selection; forResult opens MatisseActivity with them.
 */
package com.matisse;

import android.app.Activity;
import android.content.Intent;

import com.matisse.engine.ImageEngine;
import com.matisse.entity.CaptureStrategy;
import com.matisse.entity.SelectionSpec;
import com.matisse.filter.Filter;
import com.matisse.ui.activity.matisse.MatisseActivity;
import com.matisse.widget.CropImageView;

import java.lang.ref.WeakReference;
import java.util.Set;

public final class SelectionCreator {
    private final WeakReference<Activity> activity;
    private final SelectionSpec spec = SelectionSpec.reset();

    SelectionCreator(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return choose(mimeTypes, true);
    }

    /** mediaTypeExclusive: images and videos may not be picked together. */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        spec.mimeTypes = mimeTypes;
        spec.mediaTypeExclusive = mediaTypeExclusive;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        spec.themeId = themeId;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        spec.maxSelectable = maxSelectable;
        spec.maxImageSelectable = -1;
        spec.maxVideoSelectable = -1;
        return this;
    }

    public SelectionCreator maxSelectablePerMediaType(int maxImageSelectable, int maxVideoSelectable) {
        spec.maxImageSelectable = maxImageSelectable;
        spec.maxVideoSelectable = maxVideoSelectable;
        spec.maxSelectable = maxImageSelectable + maxVideoSelectable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        spec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        spec.captureStrategy = captureStrategy;
        return this;
    }

    /** An ActivityInfo.SCREEN_ORIENTATION_* value for the picker screen. */
    public SelectionCreator restrictOrientation(int orientation) {
        spec.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        spec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        if (filter != null) {
            spec.filters.add(filter);
        }
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator isCrop(boolean crop) {
        spec.isCrop = crop;
        return this;
    }

    public SelectionCreator cropOutPutX(int x) {
        spec.cropOutPutX = x;
        return this;
    }

    public SelectionCreator cropOutPutY(int y) {
        spec.cropOutPutY = y;
        return this;
    }

    public SelectionCreator cropStyle(CropImageView.Style style) {
        spec.cropStyle = style;
        return this;
    }

    public void forResult(int requestCode) {
        Activity a = activity.get();
        if (a != null) {
            a.startActivityForResult(new Intent(a, MatisseActivity.class), requestCode);
        }
    }
}
