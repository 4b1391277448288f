/*
 * Stands in for AndroidAutoSize (me.jessyan.autosize, not served by a registry): once started, every
 * Activity registered with an ExternalAdaptInfo gets the density that makes its design size (dp) fill
 * the screen's width (or height); the others keep the system density.
 */
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.external.ExternalAdaptInfo;
import me.jessyan.autosize.utils.LogUtils;

public final class AutoSize {
    private static boolean started;

    private AutoSize() {
    }

    /** Starts adapting the Activities of this process (each process calls it for itself). */
    public static void initCompatMultiProcess(Context context) {
        if (started) {
            return;
        }
        started = true;
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adapt(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                adapt(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void adapt(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        ExternalAdaptInfo info = config.getExternalAdaptManager().getExternalAdaptInfoOfActivity(activity.getClass());
        onAdaptListener listener = config.getOnAdaptListener();
        if (listener != null) {
            listener.onAdaptBefore(activity, activity);
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = system.density;
        float scaledDensity = system.scaledDensity;
        // Only Activities with an ExternalAdaptInfo get a new density; the library also reads
        // design_width_in_dp and design_height_in_dp from the manifest and adapts every other
        // Activity to them by default.
        if (info != null && info.getSizeInDp() > 0) {
            int px = info.isBaseOnWidth() ? system.widthPixels : system.heightPixels;
            density = px / info.getSizeInDp();
            scaledDensity = density * (system.scaledDensity / system.density);
        }
        setDensity(activity.getResources().getDisplayMetrics(), density, scaledDensity);
        setDensity(activity.getApplication().getResources().getDisplayMetrics(), density, scaledDensity);
        LogUtils.d(activity.getClass().getName() + " density " + density);
        if (listener != null) {
            listener.onAdaptAfter(activity, activity);
        }
    }

    private static void setDensity(DisplayMetrics metrics, float density, float scaledDensity) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
