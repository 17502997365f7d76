package com.hihonor.batterycore.services.base.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import unnamed.LazyValue;
import unnamed.MembersInjector;
import unnamed.ProviderUtil;
import unnamed.ValueProvider;

/**
 * Holds one provider per injected field and sets the fields of an existing DefaultNetworkApi.
 */
public final class DefaultNetworkApi_MembersInjector implements MembersInjector<DefaultNetworkApi> {
  private final ValueProvider<Retrofit> retrofitProvider;

  private final ValueProvider<OkHttpClient.Builder> httpBuilderProvider;

  public DefaultNetworkApi_MembersInjector(ValueProvider<Retrofit> retrofitProvider,
      ValueProvider<OkHttpClient.Builder> httpBuilderProvider) {
    this.retrofitProvider = retrofitProvider;
    this.httpBuilderProvider = httpBuilderProvider;
  }

  @Override
  public void injectMembers(DefaultNetworkApi instance) {
    // Retrofit is injected before the OkHttp builder; each field receives a LazyValue built from
    // its provider.
    injectRetrofit(instance, ProviderUtil.get(retrofitProvider));
    injectHttpBuilder(instance, ProviderUtil.get(httpBuilderProvider));
  }

  public static MembersInjector<DefaultNetworkApi> create(ValueProvider<Retrofit> retrofitProvider,
      ValueProvider<OkHttpClient.Builder> httpBuilderProvider) {
    return new DefaultNetworkApi_MembersInjector(retrofitProvider, httpBuilderProvider);
   }

  /**
   * Both static injectors write the fields directly, so httpBuilder and retrofit must not be
   * private.
   */
  public static void injectHttpBuilder(DefaultNetworkApi instance,
      LazyValue<OkHttpClient.Builder> httpBuilder) {
    instance.httpBuilder = httpBuilder;
  }

  public static void injectRetrofit(DefaultNetworkApi instance,
      LazyValue<Retrofit> retrofit) {
    instance.retrofit = retrofit;
  }
}
