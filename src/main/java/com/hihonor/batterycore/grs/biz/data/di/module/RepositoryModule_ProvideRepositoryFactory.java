package com.hihonor.batterycore.grs.biz.data.di.module;

import com.hihonor.batterycore.grs.biz.domain.reposity.IGrsRepository;

import unnamed.ss7;
import unnamed.tt2;

/**
 * Calls RepositoryModule on every get() and caches nothing. Any sharing comes from the component
 * that wraps this factory.
 */
public final class RepositoryModule_ProvideRepositoryFactory implements tt2<IGrsRepository> {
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
     * The module's result passes through ss7.c before it is handed back.
     */
    public static IGrsRepository provideRepository(RepositoryModule repositoryModule) {
        return ss7.c(repositoryModule.provideRepository());
    }
}
