/*
 * A Dagger members injector that fills the batteryConfigApi field of a BatteryServicesApi from a
 * provider of IBatteryConfigApi. injectMembers wraps the provider in DoubleCheck.lazy, so the
 * value is fetched on the first get and then reused by that Lazy. injectBatteryConfigApi is static
 * and can also be called directly with any Lazy.
 */
package com.hihonor.batterycore.services.base.core;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class BatteryServicesApi_MembersInjector implements MembersInjector<BatteryServicesApi> {
  private final Provider<IBatteryConfigApi> batteryConfigApiProvider;

  public BatteryServicesApi_MembersInjector(Provider<IBatteryConfigApi> batteryConfigApiProvider) {
    this.batteryConfigApiProvider = batteryConfigApiProvider;
  }

  @Override
  public void injectMembers(BatteryServicesApi instance) {
    // The instance receives a Lazy built from the provider rather than a resolved object.
    injectBatteryConfigApi(instance, DoubleCheck.lazy(batteryConfigApiProvider));
  }

  public static MembersInjector<BatteryServicesApi> create(Provider<IBatteryConfigApi> batteryConfigApiProvider) {
    return new BatteryServicesApi_MembersInjector(batteryConfigApiProvider);
   }

  public static void injectBatteryConfigApi(BatteryServicesApi instance,
      Lazy<IBatteryConfigApi> batteryConfigApi) {
    instance.batteryConfigApi = batteryConfigApi;
  }
}
