/*
 * Configures Glide for the whole app. It sets a default decode format and memory sizes, then
 * routes GlideUrl loads through an OkHttp client that carries a download-progress interceptor.
 * Each hook does its own work first and then forwards the same call to an optional delegate, so
 * the delegate's builder and registry changes take precedence. The delegate lives in the companion
 * object and must be set before Glide initialises for its hooks to run.
 */
package com.hihonor.servicecore.image.glide

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation

import java.io.InputStream
import java.security.SecureRandom

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

import okhttp3.OkHttpClient

import unnamed.AllowAllHostnameVerifier
import unnamed.DownloadProgressManager
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import unnamed.TrustAllX509TrustManager

@NBSInstrumented
class AppGlideModuleIml : AppGlideModule() {

    companion object {
        // Optional module that receives the same Glide configuration calls
        private var delegate: GlideModuleListener? = null

        /**
         * The value is process-wide; setting it again replaces the previous delegate, and passing
         * null disables forwarding.
         */
        fun setDelegate(delegate: GlideModuleListener?) {
            this.delegate = delegate
        }

        /**
         * Alias of setDelegate.
         */
        fun setGlideModuleListener(listener: GlideModuleListener?) = setDelegate(listener)
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        LogUtils.d("sll for applyOptions")
        // 添加全局配置，改变解码格式（节省一半内存）
        val requestOptions = RequestOptions().format(DecodeFormat.PREFER_RGB_565)
        builder.setDefaultRequestOptions(requestOptions)

        val calculator = MemorySizeCalculator.Builder(context).build()
        val memorySize = calculator.memoryCacheSize
        val bitmapPoolSize = calculator.bitmapPoolSize
        val arrayPoolSize = calculator.arrayPoolSizeInBytes

        // Each pool gets half of the size the calculator computed for this device. For example, a
        // 40 MB computed memory cache becomes 20 MB, whatever the variable names say.
        val cacheSize100MegaBytes: Int = memorySize / 2
        val bitmapPoolSize100MegaBytes: Int = bitmapPoolSize / 2
        val arrayPoolSize5MegaBytes: Int = arrayPoolSize / 2

        builder.setMemoryCache(LruResourceCache(cacheSize100MegaBytes.toLong()))
        builder.setBitmapPool(LruBitmapPool(bitmapPoolSize100MegaBytes.toLong()))
        builder.setArrayPool(LruArrayPool(arrayPoolSize5MegaBytes))
        // The delegate runs last, so any cache or pool it sets overrides the halved values above.
        delegate?.applyOptions(context, builder)
    }

    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        LogUtils.d("registerComponents")
        val progressManager = DownloadProgressManager
        val okhttpClientBuilder = OkHttpClient.Builder()
        if (!BuildConfigEx.isSSLSafe1()) {
            LogUtils.e("Glide : isUnsafe")
            val trustManager = TrustAllX509TrustManager()
            val sslContext = javax.net.ssl.SSLContext.getInstance("TLSv1.2")
            sslContext.init(null, arrayOf<TrustManager>(TrustAllX509TrustManager()), SecureRandom())
            val socketFactory = sslContext.socketFactory
            okhttpClientBuilder.sslSocketFactory(socketFactory, trustManager)
            okhttpClientBuilder.hostnameVerifier(AllowAllHostnameVerifier())
        }
        // The progress interceptor is added inside DownloadProgressManager's scope, and the
        // instrumentation wrapper turns the builder into the client.
        val okHttpClient = NBSOkHttp3Instrumentation.builderInit(with(progressManager) { okhttpClientBuilder.addProgressInterceptor() })
        // Replacing, rather than appending, the GlideUrl loader makes every URL load use this
        // client.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClient))
        delegate?.registerComponents(context, glide, registry)
    }

    override fun isManifestParsingEnabled(): Boolean {
        // Manifest module parsing stays off unless a delegate turns it on.
        return delegate?.isManifestParsingEnabled() ?: false
    }
}
