package app.base.util

import java.io.File

/**
 * Clears the cache the settings screen shows.
 */
object CacheUtils {

    /** Deletes the folder with everything in it. */
    fun deleteFolder(folder: File) {
        folder.deleteRecursively()
    }
}
