package app.base.util

import java.io.File
import java.text.DecimalFormat

/**
 * Folder sizes as the settings screen shows them.
 */
object FileUtils {

    /** The bytes of all files under the folder; 0 when it does not exist. */
    fun getFolderSize(folder: File): Long = folder.walk().filter { it.isFile }.sumOf { it.length() }

    /** The size in K below 1024K, then in M, then in G, with up to two decimals (0 gives "0K"). */
    fun formatSize(size: Long): String {
        val format = DecimalFormat("0.##")
        val kb = size / 1024.0
        if (kb < 1024) return format.format(kb) + "K"
        val mb = kb / 1024
        if (mb < 1024) return format.format(mb) + "M"
        return format.format(mb / 1024) + "G"
    }
}
