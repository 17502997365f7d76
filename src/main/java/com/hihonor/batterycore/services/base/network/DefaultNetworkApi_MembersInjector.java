/*
 * A Dagger members injector that sets the retrofit and httpBuilder fields of a DefaultNetworkApi.
 * It stores the providers themselves, not values taken from them or wrapped in a Lazy. So the
 * instance gets whatever each provider returns each time it calls get.
 */
package com.hihonor.batterycore.services.base.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DefaultNetworkApi_MembersInjector implements MembersInjector<DefaultNetworkApi> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<OkHttpClient.Builder> httpBuilderProvider;

  public DefaultNetworkApi_MembersInjector(Provider<Retrofit> retrofitProvider,
      Provider<OkHttpClient.Builder> httpBuilderProvider) {
    this.retrofitProvider = retrofitProvider;
    this.httpBuilderProvider = httpBuilderProvider;
  }

  @Override
  public void injectMembers(DefaultNetworkApi instance) {
    // Retrofit is injected before the OkHttp builder; each field receives its provider
    injectRetrofit(instance, retrofitProvider);
    injectHttpBuilder(instance, httpBuilderProvider);
  }

  public static MembersInjector<DefaultNetworkApi> create(Provider<Retrofit> retrofitProvider,
      Provider<OkHttpClient.Builder> httpBuilderProvider) {
    return new DefaultNetworkApi_MembersInjector(retrofitProvider, httpBuilderProvider);
   }

  /**
   * The parameter is a javax.inject.Provider, and injectMembers passes its
   * dagger.internal.Provider here, which compiles only because that type can be assigned to it.
   */
  public static void injectHttpBuilder(DefaultNetworkApi instance,
      javax.inject.Provider<OkHttpClient.Builder> httpBuilder) {
    instance.httpBuilder = httpBuilder;
  }

  public static void injectRetrofit(DefaultNetworkApi instance,
      javax.inject.Provider<Retrofit> retrofit) {
    instance.retrofit = retrofit;
  }
}
