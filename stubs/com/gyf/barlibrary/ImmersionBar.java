// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary.ImmersionBar), which no registry serves: lays the
// activity's content under a coloured (by default transparent) status bar, sets the navigation bar
// colour and dark status-bar icons where the platform allows (API 23+; below that the status bar is
// darkened by the given alpha instead), and moves title views down by the status bar's height.
// Only the members the app calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.FloatRange;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {

    /** The top margin each title view had before the status bar height was added to it. */
    private static final Map<View, Integer> ORIGINAL_TOP_MARGINS = new WeakHashMap<>();

    private Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private Integer navigationBarColor;
    private boolean darkFont;
    private float statusBarAlpha;
    private View titleBarMarginTop;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        if (activity == null) throw new IllegalArgumentException("Activity不能为null");
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return with(fragment.requireActivity());
    }

    /** Dark status-bar icons; where the platform cannot, the status bar is darkened by statusAlpha. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, @FloatRange(from = 0f, to = 1f) float statusAlpha) {
        this.darkFont = isDarkFont;
        this.statusBarAlpha = statusAlpha;
        return this;
    }

    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        this.statusBarColor = ContextCompat.getColor(activity, statusBarColor);
        return this;
    }

    public ImmersionBar navigationBarColor(@ColorRes int navigationBarColor) {
        this.navigationBarColor = ContextCompat.getColor(activity, navigationBarColor);
        return this;
    }

    /** Moves this view (a title bar) below the status bar with a top margin of the bar's height. */
    public ImmersionBar titleBarMarginTop(View view) {
        this.titleBarMarginTop = view;
        return this;
    }

    public void init() {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int color = statusBarColor;
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                color = blendWithBlack(color, statusBarAlpha);
            }
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
        if (navigationBarColor != null) window.setNavigationBarColor(navigationBarColor);
        if (titleBarMarginTop != null) {
            ViewGroup.LayoutParams lp = titleBarMarginTop.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                Integer original = ORIGINAL_TOP_MARGINS.get(titleBarMarginTop);
                if (original == null) {
                    original = mlp.topMargin;
                    ORIGINAL_TOP_MARGINS.put(titleBarMarginTop, original);
                }
                mlp.topMargin = original + statusBarHeight();
                titleBarMarginTop.setLayoutParams(mlp);
            }
        }
    }

    public void destroy() {
        activity = null;
        titleBarMarginTop = null;
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static int blendWithBlack(int color, float alpha) {
        float keep = 1 - alpha;
        int a = Math.max(Color.alpha(color), (int) (alpha * 255));
        return Color.argb(a, (int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }
}
