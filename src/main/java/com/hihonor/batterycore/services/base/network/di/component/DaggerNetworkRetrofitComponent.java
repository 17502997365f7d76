/*
 * Builds the network dependency graph. A caller passes three interceptor instances to
 * asInterceptors on the object from factory(), which null-checks them and creates a component with
 * a fresh NetworkRetrofitModule. initialize wraps each interceptor in a provider and builds two
 * cached providers from the module: one for a Retrofit, and one for an OkHttpClient.Builder fed by
 * the three interceptors. inject then hands both cached providers to a DefaultNetworkApi, so the
 * objects are built lazily on the first get and shared by every instance injected through the same
 * component.
 */
package com.hihonor.batterycore.services.base.network.di.component;

import com.hihonor.batterycore.services.base.network.DefaultNetworkApi;
import com.hihonor.batterycore.services.base.network.DefaultNetworkApi_MembersInjector;
import com.hihonor.batterycore.services.base.network.di.module.NetworkRetrofitModule;
import com.hihonor.batterycore.services.base.network.di.module.NetworkRetrofitModule_ProvideOkHttpClientBuilderFactory;
import com.hihonor.batterycore.services.base.network.di.module.NetworkRetrofitModule_ProvideRetrofitFactory;
import com.hihonor.batterycore.services.base.network.http.interceptor.BaseUrlInterceptor;
import com.hihonor.batterycore.services.base.network.http.interceptor.HeaderInterceptor;
import com.hihonor.batterycore.services.base.network.http.interceptor.HttpLogInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaggerNetworkRetrofitComponent implements NetworkRetrofitComponent {
    private Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

    private Provider<OkHttpClient.Builder> provideOkHttpClientBuilderProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<HttpLogInterceptor> httpLoggInterceptorProvider;

    private final DaggerNetworkRetrofitComponent networkRetrofitComponent = this;

    private Provider<HeaderInterceptor> headerInterceptorProvider;

    private DaggerNetworkRetrofitComponent(NetworkRetrofitModule networkRetrofitModuleParam,
        HttpLogInterceptor httpLogInterceptorParam, BaseUrlInterceptor baseUrlInterceptorParam,
        HeaderInterceptor headerInterceptorParam) {

        initialize(networkRetrofitModuleParam, httpLogInterceptorParam, baseUrlInterceptorParam,
            headerInterceptorParam);
    }


    private void initialize(final NetworkRetrofitModule networkRetrofitModuleParam,
        final HttpLogInterceptor httpLogInterceptorParam,
        final BaseUrlInterceptor baseUrlInterceptorParam, final HeaderInterceptor headerInterceptorParam) {
        this.provideRetrofitProvider = DoubleCheck.provider(NetworkRetrofitModule_ProvideRetrofitFactory.create(networkRetrofitModuleParam));
        this.httpLoggInterceptorProvider = InstanceFactory.create(httpLogInterceptorParam);
        this.baseUrlInterceptorProvider = InstanceFactory.create(baseUrlInterceptorParam);
        this.headerInterceptorProvider = InstanceFactory.create(headerInterceptorParam);
        // This line must come after the three interceptor providers are assigned, because the
        // factory captures the current values of those fields; placed earlier, it would capture
        // nulls and fail on the first get.
        this.provideOkHttpClientBuilderProvider = DoubleCheck.provider(NetworkRetrofitModule_ProvideOkHttpClientBuilderFactory.create(
            networkRetrofitModuleParam, httpLoggInterceptorProvider, baseUrlInterceptorProvider,
            headerInterceptorProvider));
    }

    private DefaultNetworkApi injectDefaultNetworkApi(DefaultNetworkApi instance) {
        // Passes the providers themselves rather than their values, so neither the Retrofit nor
        // the builder is created during injection.
        DefaultNetworkApi_MembersInjector.injectRetrofit(instance,
            provideRetrofitProvider);
        DefaultNetworkApi_MembersInjector.injectHttpBuilder(instance,
            provideOkHttpClientBuilderProvider);
        return instance;
    }

    public static NetworkRetrofitComponent.Builder factory() {
        return new Factory();
    }

    @Override
    public void inject(DefaultNetworkApi defaultNetworkApi) {
        injectDefaultNetworkApi(defaultNetworkApi);
    }

    public static final class Factory implements NetworkRetrofitComponent.Builder {
        private Factory() {}


        @Override
        public NetworkRetrofitComponent asInterceptors(HttpLogInterceptor httpLogInterceptor,
            BaseUrlInterceptor baseUrlInterceptor, HeaderInterceptor headerInterceptor) {
            // A null interceptor throws NullPointerException here, before any component is built.
            Preconditions.checkNotNull(httpLogInterceptor);

            Preconditions.checkNotNull(baseUrlInterceptor);

            Preconditions.checkNotNull(headerInterceptor);

            // Each call creates a new module and a new component, so two components built this way
            // hold separate cached Retrofit and builder instances.
            return new DaggerNetworkRetrofitComponent(new NetworkRetrofitModule(), httpLogInterceptor,
                baseUrlInterceptor, headerInterceptor);
        }
    }
}
