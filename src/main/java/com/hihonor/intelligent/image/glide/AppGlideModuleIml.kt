/*
 * Glide module that builds a client with GlideProgress's interceptor added to its builder and
 * wraps it in an OkHttpUrlLoader.Factory. It then registers that factory for the gm-to-InputStream
 * pair in place of the earlier ones. The registry is locked first, then the inner loaderFactory,
 * and the work is done in that order.
 */
package com.hihonor.intelligent.image.glide

import android.content.Context
import java.io.InputStream
import unnamed.GlideProgress
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import unnamed.ai
import unnamed.aq
import unnamed.ei
import unnamed.gm
import unnamed.l13
import unnamed.zh

class AppGlideModuleIml : aq() {
    override fun b(context: Context, glide: zh, registry: ei) {
        val builder = l13.a()
        with(GlideProgress) {
            builder.glideProgressInterceptor()
        }
        val okHttpClient = l13(builder)
        val factory = OkHttpUrlLoader.Factory(okHttpClient)
        // Swap the GlideUrl -> InputStream loaders for the OkHttp-backed factory and tear down the old ones.
        val modelLoaderRegistry = registry.a
        synchronized(modelLoaderRegistry) {
            val loaderFactory = modelLoaderRegistry.a
            val removedFactories = synchronized(loaderFactory) {
                val removed = loaderFactory.f(gm::class.java, InputStream::class.java)
                loaderFactory.a(gm::class.java, InputStream::class.java, factory)
                removed
            }
            // Each factory removed by f gets c() only after the inner lock is released, but still
            // inside the outer lock, before b.a is cleared.
            for (removedFactory in removedFactories) {
                removedFactory.c()
            }
            modelLoaderRegistry.b.a.clear()
        }
    }

    override fun a(context: Context, builder: ai) {
    }

    override fun c(): Boolean {
        return false
    }
}
