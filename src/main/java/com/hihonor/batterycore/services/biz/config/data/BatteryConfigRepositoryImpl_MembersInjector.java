/*
 * Injects two service providers into a BatteryConfigRepositoryImpl by writing its
 * batteryConfigRetrofitService and batteryConfigPresetService fields directly. A MembersInjector
 * built by create holds the providers, and injectMembers passes them on through the two static
 * helpers, which a component can also call on its own. The repository receives the providers
 * rather than service instances, so the services are resolved only when it calls get.
 */
package com.hihonor.batterycore.services.biz.config.data;

import com.hihonor.batterycore.services.biz.config.data.network.BatteryConfigRetrofitService;
import com.hihonor.batterycore.services.biz.config.data.preset.BatteryConfigPresetService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BatteryConfigRepositoryImpl_MembersInjector implements
    MembersInjector<BatteryConfigRepositoryImpl> {
    private final Provider<BatteryConfigRetrofitService> batteryConfigRetrofitServiceProvider;

    private final Provider<BatteryConfigPresetService> batteryConfigPresetServiceProvider;

    public BatteryConfigRepositoryImpl_MembersInjector(
        Provider<BatteryConfigRetrofitService> batteryConfigRetrofitServiceProviderParam,
        Provider<BatteryConfigPresetService> batteryConfigPresetServiceProviderParam) {
        this.batteryConfigRetrofitServiceProvider = batteryConfigRetrofitServiceProviderParam;
        this.batteryConfigPresetServiceProvider = batteryConfigPresetServiceProviderParam;
    }

    public static MembersInjector<BatteryConfigRepositoryImpl> create(
        Provider<BatteryConfigRetrofitService> batteryConfigRetrofitServiceProviderParam,
        Provider<BatteryConfigPresetService> batteryConfigPresetServiceProviderParam) {
        return new BatteryConfigRepositoryImpl_MembersInjector(
            batteryConfigRetrofitServiceProviderParam, batteryConfigPresetServiceProviderParam);
    }

    public static void injectBatteryConfigPresetService(
        BatteryConfigRepositoryImpl instance,
        javax.inject.Provider<BatteryConfigPresetService> batteryConfigPresetService) {
        // Writes the field directly, so the field must be visible from this package; the provider
        // is stored as given, with no null check.
        instance.batteryConfigPresetService = batteryConfigPresetService;
    }

    public static void injectBatteryConfigRetrofitService(
        BatteryConfigRepositoryImpl instance,
        javax.inject.Provider<BatteryConfigRetrofitService> batteryConfigRetrofitService) {
        instance.batteryConfigRetrofitService = batteryConfigRetrofitService;
    }

    @Override
    public void injectMembers(BatteryConfigRepositoryImpl instance) {
        // Retrofit service first, then preset; the two writes touch separate fields, so their
        // order has no effect.
        injectBatteryConfigRetrofitService(instance,
            batteryConfigRetrofitServiceProvider);
        injectBatteryConfigPresetService(instance,
            batteryConfigPresetServiceProvider);
    }
}
