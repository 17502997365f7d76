package com.hihonor.batterycore.services.biz.config.data.di.module;

import com.hihonor.batterycore.services.biz.config.domain.repository.IBatteryConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * 用于创建和提供 {@link IBatteryConfigRepository} 实例的 Dagger 工厂类
 */
public final class RepositoryModule_ProvideRepositoryFactory
        implements Factory<IBatteryConfigRepository> {
    /**
     * 仓库模块实例
     */
    private final RepositoryModule repositoryModule;

    /**
     * 构造方法
     *
     * @param repositoryModuleParam 仓库模块实例
     */
    public RepositoryModule_ProvideRepositoryFactory(RepositoryModule repositoryModuleParam) {
        // Only the module is kept; no repository is created until get() is called.
        this.repositoryModule = repositoryModuleParam;
    }

    /**
     * 获取 IBatteryConfigRepository 实例
     *
     * @return IBatteryConfigRepository 实例
     */
    @Override
    public IBatteryConfigRepository get() {
        // Each call asks the module again; this class keeps no repository between calls.
        return provideRepository(repositoryModule);
    }

    /**
     * 创建 RepositoryModule_ProvideRepositoryFactory 实例
     *
     * @param module 仓库模块实例
     * @return RepositoryModule_ProvideRepositoryFactory 实例
     */
    public static RepositoryModule_ProvideRepositoryFactory create(
            RepositoryModule module) {
        // Same as the constructor; the components use this factory method.
        return new RepositoryModule_ProvideRepositoryFactory(module);
    }

    /**
     * 提供 IBatteryConfigRepository 实例
     *
     * @param instance 仓库模块实例
     * @return IBatteryConfigRepository 实例
     */
    public static IBatteryConfigRepository provideRepository(RepositoryModule
                                                                     instance) {
        // The module's result goes through requireNonNullResult before it is returned.
        return Preconditions.<IBatteryConfigRepository>checkNotNullFromProvides(
                        instance.provideRepository());
    }
}
