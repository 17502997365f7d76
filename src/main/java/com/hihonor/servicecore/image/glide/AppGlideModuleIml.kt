package com.hihonor.servicecore.image.glide

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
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
import unnamed.BaseGlideModule
import unnamed.DecodeFormat
import unnamed.DownloadProgressManager
import unnamed.GlideModuleDelegate
import unnamed.GlideUrl
import unnamed.LruArrayPool
import unnamed.LruBitmapPool
import unnamed.LruMemoryCache
import unnamed.MemorySizeCalculator
import unnamed.OkHttpUrlLoader
import unnamed.Registry
import unnamed.RequestOptions
import unnamed.TrustAllX509TrustManager

@NBSInstrumented
class AppGlideModuleIml : BaseGlideModule() {

    companion object {
        // Optional module that receives the same Glide configuration calls
        private var delegate: GlideModuleDelegate? = null

        fun setDelegate(delegate: GlideModuleDelegate?) {
            this.delegate = delegate
        }
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        LogUtils.d("sll for applyOptions")
        // 添加全局配置，改变解码格式（节省一半内存）
        val requestOptions = RequestOptions().o(DecodeFormat.PREFER_RGB_565)
        builder.d(requestOptions)

        val calculator = MemorySizeCalculator.Builder(context).a()
        val memorySize = calculator.d()
        val bitmapPoolSize = calculator.b()
        val arrayPoolSize = calculator.a()

        val cacheSize100MegaBytes: Int = memorySize / 2
        val bitmapPoolSize100MegaBytes: Int = bitmapPoolSize / 2
        val arrayPoolSize5MegaBytes: Int = arrayPoolSize / 2

        builder.g(LruMemoryCache(cacheSize100MegaBytes))
        builder.c(LruBitmapPool(bitmapPoolSize100MegaBytes))
        builder.b(LruArrayPool(arrayPoolSize5MegaBytes))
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
        if (!BuildConfigEx.isSSLSafe1) {
            LogUtils.e("Glide : isUnsafe")
            val trustManager = TrustAllX509TrustManager()
            val sslContext = javax.net.ssl.SSLContext.getInstance("TLSv1.2")
            sslContext.init(null, arrayOf<TrustManager>(TrustAllX509TrustManager()), SecureRandom())
            val socketFactory = sslContext.socketFactory
            okhttpClientBuilder.sslSocketFactory(socketFactory, trustManager)
            okhttpClientBuilder.hostnameVerifier(AllowAllHostnameVerifier())
        }
        val okHttpClient = NBSOkHttp3Instrumentation.builderInit(progressManager.with(okhttpClientBuilder))
        registry.r(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClient))
        delegate?.registerComponents(context, glide, registry)
    }

    override fun isManifestParsingEnabled(): Boolean {
        return delegate?.isManifestParsingEnabled() ?: false
    }
}
