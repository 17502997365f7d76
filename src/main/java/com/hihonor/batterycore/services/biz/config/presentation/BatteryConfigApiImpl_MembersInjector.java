package com.hihonor.batterycore.services.biz.config.presentation;

import com.hihonor.batterycore.services.biz.config.domain.usecase.BatteryConfigUseCase;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Fills the batteryConfigUseCase field of an existing BatteryConfigApiImpl. The field receives a
 * Provider wrapper rather than the use case itself.
 */
public final class BatteryConfigApiImpl_MembersInjector implements MembersInjector<BatteryConfigApiImpl> {
    private final Provider<BatteryConfigUseCase> batteryConfigUseCaseProvider;

    public BatteryConfigApiImpl_MembersInjector(Provider<BatteryConfigUseCase> provider2) {
        this.batteryConfigUseCaseProvider = provider2;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(BatteryConfigApiImpl batteryConfigApiImpl) {
        // Each injection stores the shared provider itself.
        injectBatteryConfigUseCase(batteryConfigApiImpl, this.batteryConfigUseCaseProvider);
    }

    public static MembersInjector<BatteryConfigApiImpl> create(Provider<BatteryConfigUseCase> provider2) {
        return new BatteryConfigApiImpl_MembersInjector(provider2);
    }

    /**
     * Static, so the component can inject this field directly without an injector instance.
     */
    public static void injectBatteryConfigUseCase(BatteryConfigApiImpl batteryConfigApiImpl, javax.inject.Provider<BatteryConfigUseCase> provider5) {
        batteryConfigApiImpl.batteryConfigUseCase = provider5;
    }
}
