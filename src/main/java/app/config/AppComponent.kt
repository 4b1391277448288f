package app.config

import android.os.Environment
import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * Where the app keeps its files.
 */
object AppComponent {

    /** The app's external files folder, or its internal one when there is no external storage. */
    fun getStoragePath(): String {
        val app = Utils.getApp()
        return (app.getExternalFilesDir(null) ?: app.filesDir).absolutePath
    }

    /** Glide's disk cache folder, in the app's cache. */
    fun imageCachePath(): String = File(Utils.getApp().cacheDir, "image_cache").absolutePath

    /** The folder for images the app makes itself (e.g. video covers), in its external files. */
    fun imageDir(): String {
        val app = Utils.getApp()
        val root = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: app.filesDir
        return File(root, "images").absolutePath
    }

    /** The app's cache folder, whose size the settings screen shows and clears. */
    object cache {
        fun path(): String = Utils.getApp().cacheDir.absolutePath
    }

    /** Where share images are made: ShareImageUtils writes share.png into the folder title() names. */
    object shareConfig {
        fun title(): String = File(getStoragePath(), "share").absolutePath
    }
}
