/*
 * Sets up Glide when it initializes: a disk cache in the app's image cache directory, plus a
 * memory cache and bitmap pool sized above Glide's computed defaults.
 */
package com.rendalio.android.config

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule
import app.config.AppComponent
import java.io.File

class MyAppGlideModule : AppGlideModule (){
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 设置硬盘缓存位置
        val diskCache: DiskCache =
            DiskLruCacheWrapper.create(File(AppComponent.imageCachePath()), 1024 * 1024 * 250)
        // The factory lambda hands back the same cache instance on each call; its cap is 1024 *
        // 1024 * 250 bytes, or 250 MiB.
        builder.setDiskCache { diskCache }

        // 创建MemorySizeCalculator
        val calculator = MemorySizeCalculator.Builder(context).build()

        // 通过MemorySizeCalculator获取默认的内存和图片池大小
        val defaultMemoryCacheSize = calculator.memoryCacheSize
        val defaultBitmapPoolSize = calculator.bitmapPoolSize
        // Both the memory cache and the bitmap pool get 20% more than the defaults, truncated to
        // Long; a 100 MB default becomes 120 MB.
        builder.setMemoryCache(LruResourceCache((defaultMemoryCacheSize * 1.2).toLong()))
        builder.setBitmapPool(LruBitmapPool((defaultBitmapPoolSize * 1.2).toLong()))
        // 手动设置内存和图片池的大小
    }
}
