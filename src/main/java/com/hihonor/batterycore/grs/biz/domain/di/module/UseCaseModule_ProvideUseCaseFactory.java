/*
 * Turns UseCaseModule.provideUseCase into a Provider of GrsUserCase. get forwards the module
 * stored at construction to the static method, which rejects a null result with an exception. Each
 * get asks the module again, since no instance is kept here.
 */
package com.hihonor.batterycore.grs.biz.domain.di.module;

import com.hihonor.batterycore.grs.biz.domain.usecase.GrsUserCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UseCaseModule_ProvideUseCaseFactory implements Factory<GrsUserCase> {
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
     * The module's result passes through Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static GrsUserCase provideUseCase(UseCaseModule useCaseModule) {
        return Preconditions.checkNotNullFromProvides(useCaseModule.provideUseCase());
    }
}
