package app.picker

import android.content.Context
import com.matisse.entity.Item
import com.matisse.filter.Filter

/**
 * Keeps the picker from selecting a file larger than maxSize bytes.
 */
class MaxSizeFilter(private val maxSize: Int) : Filter() {

    override fun filter(context: Context, item: Item): String? {
        if (item.size <= maxSize) return null
        return "文件不能超过${maxSize / 1024 / 1024}M"
    }
}
