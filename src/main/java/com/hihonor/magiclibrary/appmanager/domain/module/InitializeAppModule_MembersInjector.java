/*
 * Sets InitializeAppModule's localAppResourceRepository field to a Lazy built from one held
 * LocalAppResourceRepository provider. create matches the constructor, and the static setter
 * writes a given Lazy straight into the field.
 */
package com.hihonor.magiclibrary.appmanager.domain.module;

import unnamed.LocalAppResourceRepository;
import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

public final class InitializeAppModule_MembersInjector
        implements MembersInjector<InitializeAppModule> {
    /**
     * The provider is not called during injection. It is first asked for its value when the
     * injected Lazy's get runs, and that value is then cached.
     */
    private final Provider<LocalAppResourceRepository> localAppResourceRepositoryProvider;

    public InitializeAppModule_MembersInjector(
            Provider<LocalAppResourceRepository> provider) {
        this.localAppResourceRepositoryProvider = provider;
    }

    public static MembersInjector<InitializeAppModule> create(
            Provider<LocalAppResourceRepository> provider) {
        return new InitializeAppModule_MembersInjector(provider);
    }

    /**
     * Assigns the field directly with no null check. The parameter named provider holds a Lazy.
     */
    public static void injectLocalAppResourceRepository(InitializeAppModule initializeAppModule,
                                                        Lazy<LocalAppResourceRepository> provider) {
        initializeAppModule.localAppResourceRepository = provider;
    }

    /**
     * Each call wraps the held provider with DoubleCheck.lazy again and replaces the field.
     */
    public void injectMembers(InitializeAppModule initializeAppModule) {
        InitializeAppModule_MembersInjector.injectLocalAppResourceRepository(initializeAppModule, DoubleCheck.lazy(this.localAppResourceRepositoryProvider));
    }

}
