/*
 * Assembles the HTTP stack. One method builds an OkHttp builder with base-URL, header and logging
 * interceptors and a secure SSL socket factory. The other builds a Retrofit instance. It reads its
 * OkHttp builder from DefaultNetworkApi.instance.httpBuilder, takes its base URL from local GRS
 * data, and uses a NetworkKitRetrofitHandler to set up converters. provideRetrofit needs
 * httpBuilder to already hold an OkHttpClient.Builder, or the cast throws.
 */
package com.hihonor.batterycore.services.base.network.di.module

import com.hihonor.batterycore.grs.biz.prestation.manager.GrsLocalDataService
import com.hihonor.batterycore.services.base.network.DefaultNetworkApi
import com.hihonor.batterycore.services.base.network.http.NetworkKitRetrofitHandler
import com.hihonor.batterycore.services.base.network.http.interceptor.BaseUrlInterceptor
import com.hihonor.batterycore.services.base.network.http.interceptor.HeaderInterceptor
import com.hihonor.batterycore.services.base.network.http.interceptor.HttpLogInterceptor
import com.hihonor.batterycore.services.utils.L
import com.hihonor.batterycore.services.utils.application
import com.hihonor.batterycore.services.utils.globalContext
import com.hihonor.secure.android.common.ssl.SecureSSLSocketFactory
import com.hihonor.secure.android.common.ssl.SecureX509TrustManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import unnamed.HttpClient

class NetworkRetrofitModule {
    companion object {
        const val TAG = "NetworkRetrofitModule"

    }

    fun provideOkHttpClientBuilder(
        httpLoggInterceptor : HttpLogInterceptor,
        baseUrlInterceptor : BaseUrlInterceptor,
        headerInterceptor : HeaderInterceptor,
    ): OkHttpClient.Builder {
        L.i("NetworkRetrofitModule init provideOkHttpClientBuilder")
        val builder = OkHttpClient.Builder()
        // OkHttp runs application interceptors in the order they were added. So the logger sees
        // each request after its URL and headers have been rewritten.
        val client = builder.addInterceptor(baseUrlInterceptor).addInterceptor(headerInterceptor).addInterceptor(
            httpLoggInterceptor
        ).run {
            val sslSocketFactory = SecureSSLSocketFactory.getInstance(globalContext)
            val trustManager = SecureX509TrustManager(globalContext)
            // sslSocketFactory returns the same builder, so run yields the builder that build() is
            // then called on.
            this.sslSocketFactory(sslSocketFactory, trustManager)
        }.build()
        client.dispatcher.maxRequestsPerHost = client.dispatcher.maxRequests
        // The builder, not the built client, is returned. It keeps every interceptor and the SSL
        // setting for whoever builds from it.
        return builder
    }

    fun provideRetrofit(): Retrofit {
        L.i("NetworkRetrofitModule init provideRetrofit")
        val baseUrl = GrsLocalDataService(application).getLocalAddress("base_url")
        val build = HttpClient.Builder(application).apply {
            setClient(DefaultNetworkApi.instance.httpBuilder.get() as OkHttpClient.Builder)
            // An empty stored base_url falls back to the fixed GRS address.
            setBaseUrl(baseUrl.takeIf { it.isNotEmpty() } ?: "https://grs.example/")
            setHandler(NetworkKitRetrofitHandler())
        }.build()
        return build.retrofit()
    }
}
