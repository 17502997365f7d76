package com.hihonor.batterycore.services.base.core;

import unnamed.LazyValue;
import unnamed.MembersInjector;
import unnamed.ProviderUtil;
import unnamed.ValueProvider;

public final class BatteryServicesApi_MembersInjector implements MembersInjector<BatteryServicesApi> {
  private final ValueProvider<IBatteryConfigApi> batteryConfigApiProvider;

  public BatteryServicesApi_MembersInjector(ValueProvider<IBatteryConfigApi> batteryConfigApiProvider) {
    this.batteryConfigApiProvider = batteryConfigApiProvider;
  }

  @Override
  public void injectMembers(BatteryServicesApi instance) {
    // The instance receives a LazyValue built from the provider rather than a resolved object.
    injectBatteryConfigApi(instance, ProviderUtil.get(batteryConfigApiProvider));
  }

  public static MembersInjector<BatteryServicesApi> create(ValueProvider<IBatteryConfigApi> batteryConfigApiProvider) {
    return new BatteryServicesApi_MembersInjector(batteryConfigApiProvider);
   }

  /**
   * Writes the field directly, so batteryConfigApi must not be private in BatteryServicesApi.
   */
  public static void injectBatteryConfigApi(BatteryServicesApi instance,
      LazyValue<IBatteryConfigApi> batteryConfigApi) {
    instance.batteryConfigApi = batteryConfigApi;
  }
}
