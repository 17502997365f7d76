package com.hihonor.magiclibrary.appmanager.domain.module;

import unnamed.LocalAppResourceRepository;
import unnamed.ib6;
import unnamed.jz7;
import unnamed.v82;
import unnamed.ym5;

/**
 * Fills the single localAppResourceRepository field of an InitializeAppModule that already exists.
 */
public final class InitializeAppModule_MembersInjector
        implements ib6<InitializeAppModule> {
    private final jz7<LocalAppResourceRepository> localAppResourceRepositoryProvider;

    public InitializeAppModule_MembersInjector(
            jz7<LocalAppResourceRepository> provider) {
        this.localAppResourceRepositoryProvider = provider;
    }

    public static ib6<InitializeAppModule> create(
            jz7<LocalAppResourceRepository> provider) {
        return new InitializeAppModule_MembersInjector(provider);
    }

    public static void injectLocalAppResourceRepository(InitializeAppModule initializeAppModule,
                                                        ym5<LocalAppResourceRepository> provider) {
        initializeAppModule.localAppResourceRepository = provider;
    }

    /**
     * Each call wraps the held provider with v82.a again and replaces the field.
     */
    public void injectMembers(InitializeAppModule initializeAppModule) {
        InitializeAppModule_MembersInjector.injectLocalAppResourceRepository(initializeAppModule, v82.a(this.localAppResourceRepositoryProvider));
    }

    /**
     * Other types throw ClassCastException, and null throws NullPointerException at the field
     * write.
     */
    public void injectMembers(Object object) {
        this.injectMembers((InitializeAppModule) object);
    }
}
