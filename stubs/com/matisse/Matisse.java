/*
 * Stands in for the Kotlin port of Matisse (com.matisse, not served by a registry): the entry point.
 * from(activity) starts a selection; obtainResult / obtainPathResult read what MatisseActivity returned.
 */
package com.matisse;

import android.app.Activity;
import android.content.Intent;

import com.matisse.entity.Item;

import java.util.List;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private Matisse() {
    }

    public static SelectionCreator from(Activity activity) {
        return new SelectionCreator(activity);
    }

    /** The picked media, in the order they were picked; null when the Intent holds none. */
    public static List<Item> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }

    /** The file paths of the picked media (null entries for what has no file path). */
    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }
}
