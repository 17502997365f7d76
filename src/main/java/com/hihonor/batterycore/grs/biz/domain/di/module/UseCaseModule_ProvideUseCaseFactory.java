package com.hihonor.batterycore.grs.biz.domain.di.module;

import com.hihonor.batterycore.grs.biz.domain.usecase.GrsUserCase;

import unnamed.ss7;
import unnamed.tt2;

/**
 * Calls UseCaseModule on every get() and holds nothing between calls.
 */
public final class UseCaseModule_ProvideUseCaseFactory implements tt2<GrsUserCase> {
    private final UseCaseModule module;

    public UseCaseModule_ProvideUseCaseFactory(UseCaseModule useCaseModule) {
        this.module = useCaseModule;
    }

    @Override
    public GrsUserCase get() {
        return provideUseCase(this.module);
    }

    public static UseCaseModule_ProvideUseCaseFactory create(UseCaseModule useCaseModule) {
        return new UseCaseModule_ProvideUseCaseFactory(useCaseModule);
    }

    /**
     * The module's result passes through ss7.c before it is returned.
     */
    public static GrsUserCase provideUseCase(UseCaseModule useCaseModule) {
        return ss7.c(useCaseModule.provideUseCase());
    }
}
