package app.config

import android.os.Environment
import com.blankj.utilcode.util.Utils
import java.io.File

/**
 * Where the app keeps its files.
 */
object AppComponent {

    /** The folder for images the app makes itself (e.g. video covers), in its external files. */
    fun imageDir(): String {
        val app = Utils.getApp()
        val root = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: app.filesDir
        return File(root, "images").absolutePath
    }
}
