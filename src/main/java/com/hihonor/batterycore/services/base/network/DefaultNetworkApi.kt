/*
 * Keeps one process-wide holder of an OkHttp client builder and a Retrofit provider, filled by
 * Dagger when the instance is first created. The constructor builds the network component with
 * log, base-URL and header interceptors and injects itself, so both fields are set before the
 * instance is handed out.
 */
package com.hihonor.batterycore.services.base.network

import com.hihonor.batterycore.services.base.network.di.component.DaggerNetworkRetrofitComponent
import com.hihonor.batterycore.services.base.network.http.interceptor.BaseUrlInterceptor
import com.hihonor.batterycore.services.base.network.http.interceptor.HeaderInterceptor
import com.hihonor.batterycore.services.base.network.http.interceptor.HttpLogInterceptor
import javax.inject.Inject
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class DefaultNetworkApi private constructor() {
    companion object {
        val instance: DefaultNetworkApi
            get() = Helper.instance
    }

    /**
     * A Provider is read through get() on each use; whether that yields a fresh object depends on
     * the component's binding scope.
     */
    @Inject
    lateinit var httpBuilder: Provider<OkHttpClient.Builder>

    @Inject
    lateinit var retrofit: Provider<Retrofit>

    init {
        val component = DaggerNetworkRetrofitComponent.factory()
        val logInterceptor = HttpLogInterceptor()
        val headerInterceptor = HeaderInterceptor()
        val baseUrlInterceptor = BaseUrlInterceptor()

        component.asInterceptors(
            logInterceptor,
            baseUrlInterceptor,
            headerInterceptor
        ).inject(this)
    }

    // Holds the single instance, created on first access
    object Helper {
        val instance = DefaultNetworkApi()
    }
}
