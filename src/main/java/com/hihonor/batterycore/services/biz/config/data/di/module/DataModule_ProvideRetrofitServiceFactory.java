package com.hihonor.batterycore.services.biz.config.data.di.module;

import com.hihonor.batterycore.services.biz.config.data.network.BatteryConfigRetrofitService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * 用于创建和提供 {@link BatteryConfigRetrofitService} 实例的 Dagger 工厂类
 */
public final class DataModule_ProvideRetrofitServiceFactory
        implements Factory<BatteryConfigRetrofitService> {

    private final DataModule dataModule;

    /**
     * 构造方法
     *
     * @param dataModuleParam 数据模块实例
     */
    public DataModule_ProvideRetrofitServiceFactory(DataModule dataModuleParam) {

        // Only the module is kept; no service is created until get() is called.
        this.dataModule = dataModuleParam;
    }

    /**
     * 获取 BatteryConfigRetrofitService 实例
     *
     * @return BatteryConfigRetrofitService 实例
     */
    @Override
    public BatteryConfigRetrofitService get() {

        // Each call asks the module again; this class keeps no instance between calls.
        return provideRetrofitService(dataModule);
    }

    /**
     * 创建 DataModule_ProvideRetrofitServiceFactory 实例
     *
     * @param module 数据模块实例
     * @return DataModule_ProvideRetrofitServiceFactory 实例
     */
    public static DataModule_ProvideRetrofitServiceFactory create(
            DataModule module) {

        return new DataModule_ProvideRetrofitServiceFactory(module);
    }

    /**
     * 提供 BatteryConfigRetrofitService 实例
     *
     * @param instance 数据模块实例
     * @return BatteryConfigRetrofitService 实例
     */
    public static BatteryConfigRetrofitService provideRetrofitService(DataModule instance) {

        // The module's result goes through requireNonNullResult before it is returned.
        return Preconditions.<BatteryConfigRetrofitService>checkNotNullFromProvides(instance.provideRetrofitService());
    }
}
