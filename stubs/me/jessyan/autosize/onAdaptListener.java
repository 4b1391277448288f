/*
 * Stands in for AndroidAutoSize (me.jessyan.autosize, not served by a registry): told before and after
 * AutoSize adapts an Activity's density.
 */
package me.jessyan.autosize;

import android.app.Activity;

public interface onAdaptListener {
    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
