package com.hihonor.batterycore.services.biz.config.domain.di.module;

import com.hihonor.batterycore.services.biz.config.domain.usecase.BatteryConfigUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * 用于创建和提供 {@link BatteryConfigUseCase} 实例的 Dagger 工厂类
 */
public final class UseCaseModule_ProvideUseCaseFactory
        implements Factory<BatteryConfigUseCase> {
    /**
     * 用例模块实例
     */
    private final UseCaseModule useCaseModule;

    /**
     * 构造方法
     *
     * @param useCaseModuleParam 用例模块实例
     */
    public UseCaseModule_ProvideUseCaseFactory(UseCaseModule useCaseModuleParam) {
        // Only the module is kept; no use case is created until get() is called.
        this.useCaseModule = useCaseModuleParam;
    }

    /**
     * 获取 BatteryConfigUseCase 实例
     *
     * @return BatteryConfigUseCase 实例
     */
    @Override
    public BatteryConfigUseCase get() {
        // Each call asks the module again; this class keeps no use case between calls.
        return provideUseCase(useCaseModule);
    }

    /**
     * 创建 UseCaseModule_ProvideUseCaseFactory 实例
     *
     * @param module 用例模块实例
     * @return UseCaseModule_ProvideUseCaseFactory 实例
     */
    public static UseCaseModule_ProvideUseCaseFactory create(
            UseCaseModule module) {
        return new UseCaseModule_ProvideUseCaseFactory(module);
    }

    /**
     * 提供 BatteryConfigUseCase 实例
     *
     * @param instance 用例模块实例
     * @return BatteryConfigUseCase 实例
     */
    public static BatteryConfigUseCase provideUseCase(UseCaseModule instance) {
        // The module's result goes through requireNonNullResult before it is returned.
        return Preconditions.<BatteryConfigUseCase>checkNotNullFromProvides(
                        instance.provideUseCase());
    }
}
