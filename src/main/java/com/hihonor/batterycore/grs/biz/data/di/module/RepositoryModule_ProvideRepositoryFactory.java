/*
 * Exposes RepositoryModule.provideRepository as a Provider of IGrsRepository. get passes the
 * module held since construction to the static provideRepository, which asks the module for a new
 * value on every call. Any caching is left to the caller that wraps this factory.
 */
package com.hihonor.batterycore.grs.biz.data.di.module;

import com.hihonor.batterycore.grs.biz.domain.reposity.IGrsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvideRepositoryFactory implements Factory<IGrsRepository> {
    /**
     * Not checked for null here; a null module would fail on the first get.
     */
    private final RepositoryModule module;

    public RepositoryModule_ProvideRepositoryFactory(RepositoryModule repositoryModule) {
        this.module = repositoryModule;
    }

    @Override
    public IGrsRepository get() {
        return provideRepository(this.module);
    }

    public static RepositoryModule_ProvideRepositoryFactory create(RepositoryModule repositoryModule) {
        return new RepositoryModule_ProvideRepositoryFactory(repositoryModule);
    }

    /**
     * The module's result passes through Preconditions.checkNotNullFromProvides before it is handed back.
     */
    public static IGrsRepository provideRepository(RepositoryModule repositoryModule) {
        return Preconditions.checkNotNullFromProvides(repositoryModule.provideRepository());
    }
}
