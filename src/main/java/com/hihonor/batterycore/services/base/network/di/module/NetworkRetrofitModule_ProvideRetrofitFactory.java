/*
 * Wraps NetworkRetrofitModule.provideRetrofit as a Dagger Factory, calling the module on every get
 * and throwing NullPointerException if it returns null; caching is left to the DoubleCheck wrapper
 * the component adds.
 */
package com.hihonor.batterycore.services.base.network.di.module;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkRetrofitModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    private final NetworkRetrofitModule module;

    public NetworkRetrofitModule_ProvideRetrofitFactory(NetworkRetrofitModule moduleParam) {
        this.module = moduleParam;
    }

    @Override
    public Retrofit get() {
        return provideRetrofit(module);
    }

    public static NetworkRetrofitModule_ProvideRetrofitFactory create(NetworkRetrofitModule module) {
        return new NetworkRetrofitModule_ProvideRetrofitFactory(module);
    }

    /**
     * Being static, it lets a caller that holds a module get a null-checked Retrofit without a
     * factory instance.
     */
    public static Retrofit provideRetrofit(NetworkRetrofitModule instance) {
        return Preconditions.checkNotNull(instance.provideRetrofit());
    }
}
