/*
 * Adapts NetworkRetrofitModule.provideOkHttpClientBuilder to a Dagger Factory. It holds the module
 * and three interceptor providers, and each get reads the current interceptors and asks the module
 * for a builder. No caching happens here; the component wraps this factory in DoubleCheck to keep
 * one builder per component.
 */
package com.hihonor.batterycore.services.base.network.di.module;

import com.hihonor.batterycore.services.base.network.http.interceptor.BaseUrlInterceptor;
import com.hihonor.batterycore.services.base.network.http.interceptor.HeaderInterceptor;
import com.hihonor.batterycore.services.base.network.http.interceptor.HttpLogInterceptor;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkRetrofitModule_ProvideOkHttpClientBuilderFactory implements
    Factory<OkHttpClient.Builder> {
    private final NetworkRetrofitModule module;

    private final Provider<HttpLogInterceptor>
        httpLoggInterceptorProvider;

    private final Provider<BaseUrlInterceptor>
        baseUrlInterceptorProvider;

    private final Provider<HeaderInterceptor>
        headerInterceptorProvider;

    public NetworkRetrofitModule_ProvideOkHttpClientBuilderFactory(NetworkRetrofitModule moduleParam,
        Provider<HttpLogInterceptor> httpLoggInterceptorProviderParam,
        Provider<BaseUrlInterceptor> baseUrlInterceptorProviderParam,
        Provider<HeaderInterceptor> headerInterceptorProviderParam) {
        this.module = moduleParam;
        this.httpLoggInterceptorProvider = httpLoggInterceptorProviderParam;
        this.baseUrlInterceptorProvider = baseUrlInterceptorProviderParam;
        this.headerInterceptorProvider = headerInterceptorProviderParam;
    }

    @Override
    public OkHttpClient.Builder get() {
        // The providers are read in the order log, base-URL, header, which matches the module
        // method's parameter order, and the module is called again on every get.
        return provideOkHttpClientBuilder(module, httpLoggInterceptorProvider.get(),
            baseUrlInterceptorProvider.get(), headerInterceptorProvider.get());
    }

    /**
     * The component uses this static create; it only stores the arguments, so nothing is resolved
     * until get is called.
     */
    public static NetworkRetrofitModule_ProvideOkHttpClientBuilderFactory create(
        NetworkRetrofitModule module,
        Provider<HttpLogInterceptor> httpLoggInterceptorProvider,
        Provider<BaseUrlInterceptor> baseUrlInterceptorProvider,
        Provider<HeaderInterceptor> headerInterceptorProvider) {
        return new NetworkRetrofitModule_ProvideOkHttpClientBuilderFactory(module,
            httpLoggInterceptorProvider, baseUrlInterceptorProvider, headerInterceptorProvider);
    }

    public static OkHttpClient.Builder provideOkHttpClientBuilder(NetworkRetrofitModule instance,
        HttpLogInterceptor httpLoggInterceptor, BaseUrlInterceptor baseUrlInterceptor,
        HeaderInterceptor headerInterceptor) {
        // A null returned by the module throws NullPointerException here, so callers of get never
        // receive null.
        return Preconditions.checkNotNull(instance.provideOkHttpClientBuilder(httpLoggInterceptor,
            baseUrlInterceptor, headerInterceptor));
    }
}
