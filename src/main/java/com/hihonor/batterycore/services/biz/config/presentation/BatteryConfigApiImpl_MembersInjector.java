package com.hihonor.batterycore.services.biz.config.presentation;

import com.hihonor.batterycore.services.biz.config.domain.usecase.BatteryConfigUseCase;

import unnamed.MembersInjector;
import unnamed.Provider2;
import unnamed.ProviderUtils;
import unnamed.Provider5;

/**
 * Fills the batteryConfigUseCase field of an existing BatteryConfigApiImpl. The field receives a
 * Provider5 wrapper rather than the use case itself.
 */
public final class BatteryConfigApiImpl_MembersInjector implements MembersInjector<BatteryConfigApiImpl> {
    private final Provider2<BatteryConfigUseCase> batteryConfigUseCaseProvider;

    public BatteryConfigApiImpl_MembersInjector(Provider2<BatteryConfigUseCase> provider2) {
        this.batteryConfigUseCaseProvider = provider2;
    }

    @Override // unnamed.MembersInjector
    public void injectMembers(BatteryConfigApiImpl batteryConfigApiImpl) {
        // Each injection wraps the shared provider with asLazy and stores that wrapper.
        injectBatteryConfigUseCase(batteryConfigApiImpl, ProviderUtils.asLazy(this.batteryConfigUseCaseProvider));
    }

    public static MembersInjector<BatteryConfigApiImpl> create(Provider2<BatteryConfigUseCase> provider2) {
        return new BatteryConfigApiImpl_MembersInjector(provider2);
    }

    /**
     * Static, so the component can inject this field directly without an injector instance.
     */
    public static void injectBatteryConfigUseCase(BatteryConfigApiImpl batteryConfigApiImpl, Provider5<BatteryConfigUseCase> provider5) {
        batteryConfigApiImpl.batteryConfigUseCase = provider5;
    }
}
