package com.hihonor.servicecore.image.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry

/**
 * Receives the Glide configuration calls of [AppGlideModuleIml] after its own settings, so that
 * the app adds its disk cache and network loader.
 */
interface GlideModuleListener {
    fun applyOptions(context: Context, builder: GlideBuilder) {}

    fun registerComponents(context: Context, glide: Glide, registry: Registry) {}

    fun isManifestParsingEnabled(): Boolean = false
}
