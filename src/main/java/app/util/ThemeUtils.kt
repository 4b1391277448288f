package app.util

import android.app.Activity
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.rendalio.android.pro.R

/**
 * Gives an activity the app's look where it does not set one itself, e.g. the transparent one a
 * permission request opens.
 */
object ThemeUtils {

    fun apply(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.c_1d1a1a)
    }
}
