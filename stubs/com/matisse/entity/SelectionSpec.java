/*
 * Stands in for the Kotlin port of Matisse (com.matisse, not served by a registry): the settings of
 * the selection in progress, shared by SelectionCreator and MatisseActivity.
 */
package com.matisse.entity;

import android.content.pm.ActivityInfo;

import com.matisse.MimeType;
import com.matisse.MimeTypeManager;
import com.matisse.engine.ImageEngine;
import com.matisse.filter.Filter;
import com.matisse.widget.CropImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionSpec {
    private static SelectionSpec current = new SelectionSpec();

    public Set<MimeType> mimeTypes = MimeTypeManager.ofAll();
    public boolean mediaTypeExclusive = true;
    public int themeId;
    public boolean countable;
    public int maxSelectable = 1;
    public int maxImageSelectable = -1;
    public int maxVideoSelectable = -1;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public final List<Filter> filters = new ArrayList<>();
    public ImageEngine imageEngine;
    public boolean isCrop;
    public int cropOutPutX;
    public int cropOutPutY;
    public CropImageView.Style cropStyle;

    public static SelectionSpec getInstance() {
        return current;
    }

    public static SelectionSpec reset() {
        current = new SelectionSpec();
        return current;
    }
}
