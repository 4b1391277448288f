package app.base.util

import com.blankj.utilcode.util.AppUtils

/**
 * The app's version as the settings screen shows it.
 */
object VersionUtils {

    /** The versionName of the installed app ("" when it has none). */
    fun versionName(): String = AppUtils.getAppVersionName() ?: ""
}
