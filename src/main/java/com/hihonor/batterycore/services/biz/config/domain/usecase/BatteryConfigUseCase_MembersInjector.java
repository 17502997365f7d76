package com.hihonor.batterycore.services.biz.config.domain.usecase;

import com.hihonor.batterycore.services.biz.config.domain.repository.IBatteryConfigRepository;

import unnamed.MembersInjector;
import unnamed.Provider2;
import unnamed.Providers;
import unnamed.Provider5;

/**
 * BatteryConfigUseCase的成员注入器 用于管理BatteryConfigUseCase的依赖注入
 */
public final class BatteryConfigUseCase_MembersInjector
        implements MembersInjector<BatteryConfigUseCase> {

    /**
     * Used only by injectMembers(); the static injectBatteryConfigRepository() takes its provider
     * as an argument instead.
     */
    private final Provider2<IBatteryConfigRepository> batteryConfigRepositoryProvider;

    public BatteryConfigUseCase_MembersInjector(Provider2<IBatteryConfigRepository> repoProviderParam) {

        this.batteryConfigRepositoryProvider = repoProviderParam;
    }

    @Override
    public void injectMembers(BatteryConfigUseCase instance) {

        // Converts the stored Provider2 into the Provider5 type the field expects.
        injectBatteryConfigRepository(
                instance,
                Providers.<IBatteryConfigRepository>toProvider5(batteryConfigRepositoryProvider));
    }

    /**
     * 创建BatteryConfigUseCase的成员注入器
     *
     * @param repoProviderParam BatteryConfigRepository的提供者
     * @return MembersInjector<BatteryConfigUseCase>实例
     *
     */
    public static MembersInjector<BatteryConfigUseCase> create(
            Provider2<IBatteryConfigRepository> repoProviderParam) {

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
            Provider5<IBatteryConfigRepository> repoProvider) {

        // Assigns the provider itself, not a repository; the field is written directly, so it must
        // stay visible to this package.
        instance.batteryConfigRepository =
                repoProvider;
    }
}
