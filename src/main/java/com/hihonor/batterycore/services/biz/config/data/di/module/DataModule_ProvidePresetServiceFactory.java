package com.hihonor.batterycore.services.biz.config.data.di.module;

import com.hihonor.batterycore.services.biz.config.data.preset.BatteryConfigPresetService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * 用于创建和提供 {@link BatteryConfigPresetService} 实例的 Dagger 工厂类
 */
public final class DataModule_ProvidePresetServiceFactory
        implements Factory<BatteryConfigPresetService> {
    /**
     * 数据模块实例
     */
    private final DataModule dataModule;

    /**
     * 构造方法
     *
     * @param dataModuleParam 数据模块实例
     */
    public DataModule_ProvidePresetServiceFactory(DataModule dataModuleParam) {
        // Only the module is kept; no service is created until get() is called.
        this.dataModule = dataModuleParam;
    }

    /**
     * 获取 BatteryConfigPresetService 实例
     *
     * @return BatteryConfigPresetService 实例
     */
    @Override
    public BatteryConfigPresetService get() {
        // Each call asks the module again; this class keeps no instance between calls.
        return providePresetService(dataModule);
    }

    /**
     * 创建 DataModule_ProvidePresetServiceFactory 实例
     *
     * @param module 数据模块实例
     * @return DataModule_ProvidePresetServiceFactory 实例
     */
    public static DataModule_ProvidePresetServiceFactory create(
            DataModule module) {
        return new DataModule_ProvidePresetServiceFactory(module);
    }

    /**
     * 提供 BatteryConfigPresetService 实例
     *
     * @param instance 数据模块实例
     * @return BatteryConfigPresetService 实例
     */
    public static BatteryConfigPresetService providePresetService(DataModule instance) {
        // The module's result goes through requireNonNullResult before it is returned.
        return Preconditions.<BatteryConfigPresetService>checkNotNullFromProvides(instance.providePresetService());
    }
}
