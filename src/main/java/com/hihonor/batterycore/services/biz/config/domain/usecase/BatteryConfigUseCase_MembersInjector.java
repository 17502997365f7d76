/*
 * Sets BatteryConfigUseCase's repository field to a repository provider rather than to a
 * repository. The static injectBatteryConfigRepository does the write and is what
 * DaggerRepositoryComponent calls directly; injectMembers routes an instance held provider through
 * the same method. create is the factory for the injector form.
 */
package com.hihonor.batterycore.services.biz.config.domain.usecase;

import com.hihonor.batterycore.services.biz.config.domain.repository.IBatteryConfigRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * BatteryConfigUseCase的成员注入器 用于管理BatteryConfigUseCase的依赖注入
 */
public final class BatteryConfigUseCase_MembersInjector
        implements MembersInjector<BatteryConfigUseCase> {

    /**
     * Held for the injector's lifetime and passed to every instance given to injectMembers.
     */
    private final Provider<IBatteryConfigRepository> batteryConfigRepositoryProvider;

    public BatteryConfigUseCase_MembersInjector(Provider<IBatteryConfigRepository> repoProviderParam) {

        this.batteryConfigRepositoryProvider = repoProviderParam;
    }

    /**
     * Every call injects the same provider, so all use cases injected here share one repository
     * source.
     */
    @Override
    public void injectMembers(BatteryConfigUseCase instance) {

        // Hands the stored provider on as the Provider type the field expects.
        injectBatteryConfigRepository(
                instance,
                Providers.<IBatteryConfigRepository>asDaggerProvider(batteryConfigRepositoryProvider));
    }

    /**
     * 创建BatteryConfigUseCase的成员注入器
     *
     * @param repoProviderParam BatteryConfigRepository的提供者
     * @return MembersInjector<BatteryConfigUseCase>实例
     *
     */
    public static MembersInjector<BatteryConfigUseCase> create(
            Provider<IBatteryConfigRepository> repoProviderParam) {

        // The provider is stored as given; a null one is not rejected here.
        return new BatteryConfigUseCase_MembersInjector(repoProviderParam);
    }

    /**
     * 注入BatteryConfigRepository依赖
     *
     * @param instance BatteryConfigUseCase实例
     * @param repoProvider BatteryConfigRepository提供者
     *
     */
    public static void injectBatteryConfigRepository(
            BatteryConfigUseCase instance,
            javax.inject.Provider<IBatteryConfigRepository> repoProvider) {

        // Written directly as a field from this package; the use case gets a repository only when
        // it calls get on this provider.
        instance.batteryConfigRepository =
                repoProvider;
    }
}
