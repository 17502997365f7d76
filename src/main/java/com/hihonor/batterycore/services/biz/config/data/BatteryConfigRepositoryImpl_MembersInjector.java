package com.hihonor.batterycore.services.biz.config.data;

import com.hihonor.batterycore.services.biz.config.data.network.BatteryConfigRetrofitService;
import com.hihonor.batterycore.services.biz.config.data.preset.BatteryConfigPresetService;

import unnamed.MembersInjector;
import unnamed.Provider2;
import unnamed.Provider5;
import unnamed.ProviderUtils;

/**
 * Writes the retrofit service and preset service providers into BatteryConfigRepositoryImpl.
 */
public final class BatteryConfigRepositoryImpl_MembersInjector implements
    MembersInjector<BatteryConfigRepositoryImpl> {
    private final Provider2<BatteryConfigRetrofitService> batteryConfigRetrofitServiceProvider;

    private final Provider2<BatteryConfigPresetService> batteryConfigPresetServiceProvider;

    public BatteryConfigRepositoryImpl_MembersInjector(
        Provider2<BatteryConfigRetrofitService> batteryConfigRetrofitServiceProviderParam,
        Provider2<BatteryConfigPresetService> batteryConfigPresetServiceProviderParam) {
        this.batteryConfigRetrofitServiceProvider = batteryConfigRetrofitServiceProviderParam;
        this.batteryConfigPresetServiceProvider = batteryConfigPresetServiceProviderParam;
    }

    public static MembersInjector<BatteryConfigRepositoryImpl> create(
        Provider2<BatteryConfigRetrofitService> batteryConfigRetrofitServiceProviderParam,
        Provider2<BatteryConfigPresetService> batteryConfigPresetServiceProviderParam) {
        return new BatteryConfigRepositoryImpl_MembersInjector(
            batteryConfigRetrofitServiceProviderParam, batteryConfigPresetServiceProviderParam);
    }

    /**
     * This assigns the field directly from another class, so the field in
     * BatteryConfigRepositoryImpl must stay visible within this package.
     */
    public static void injectBatteryConfigPresetService(
        BatteryConfigRepositoryImpl instance,
        Provider5<BatteryConfigPresetService> batteryConfigPresetService) {
        instance.batteryConfigPresetService = batteryConfigPresetService;
    }

    public static void injectBatteryConfigRetrofitService(
        BatteryConfigRepositoryImpl instance,
        Provider5<BatteryConfigRetrofitService> batteryConfigRetrofitService) {
        instance.batteryConfigRetrofitService = batteryConfigRetrofitService;
    }

    /**
     * The retrofit service is set before the preset service. Each receives the provider wrapped by
     * asProvider, not an already built object.
     */
    @Override
    public void injectMembers(BatteryConfigRepositoryImpl instance) {
        injectBatteryConfigRetrofitService(instance,
            ProviderUtils.asProvider(batteryConfigRetrofitServiceProvider));
        injectBatteryConfigPresetService(instance,
            ProviderUtils.asProvider(batteryConfigPresetServiceProvider));
    }
}
