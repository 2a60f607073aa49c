/*
 * Configures Glide so its memory cache is an LRU cache whose byte size comes from Glide's
 * MemorySizeCalculator for this device.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.cache

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.bumptech.glide.GlideBuilder

import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator

import com.bumptech.glide.module.AppGlideModule

@StabilityInferred(parameters = 0)
class YourAppGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Memory cache sized to hold two screens' worth of images
        val interceptor = MemorySizeCalculator.Builder(context).setMemoryCacheScreens(2F).build()
        // The calculator reports the size as an Int byte count, and LruResourceCache takes a Long,
        // hence the conversion.
        builder.setMemoryCache(LruResourceCache(interceptor.memoryCacheSize.toLong()))
    }
}
