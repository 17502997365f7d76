package com.hihonor.magiclibrary.appmanager.domain.module;

import unnamed.BitmapLoader;
import unnamed.SearchCallback;
import unnamed.ib6;
import unnamed.jz7;
import unnamed.v82;
import unnamed.ym5;

/**
 * Sets the dispatcher and icon providers on an InitializeHosAdAppModule that already exists.
 */
public final class InitializeHosAdAppModule_MembersInjector
        implements ib6<InitializeHosAdAppModule> {
    private final jz7<SearchCallback> hosAdDispatcherRepositoryProvider;
    private final jz7<BitmapLoader> businessAppIconRepositoryProvider;

    /**
     * The first argument is the dispatcher provider and the second the icon provider. create takes
     * them in the same order.
     */
    public InitializeHosAdAppModule_MembersInjector(
            jz7<SearchCallback> provider,
            jz7<BitmapLoader> provider2) {
        this.hosAdDispatcherRepositoryProvider = provider;
        this.businessAppIconRepositoryProvider = provider2;
    }

    public static ib6<InitializeHosAdAppModule> create(
            jz7<SearchCallback> provider,
            jz7<BitmapLoader> provider2) {
        return new InitializeHosAdAppModule_MembersInjector(provider, provider2);
    }

    public static void injectBusinessAppIconRepository(
            InitializeHosAdAppModule initializeHosAdAppModule,
            ym5<BitmapLoader> provider) {
        initializeHosAdAppModule.businessAppIconRepository = provider;
    }

    /**
     * Assigns directly with no null check, so a null provider is stored as given.
     */
    public static void injectHosAdDispatcherRepository(
            InitializeHosAdAppModule initializeHosAdAppModule,
            ym5<SearchCallback> provider) {
        initializeHosAdAppModule.hosAdDispatcherRepository = provider;
    }

    /**
     * The dispatcher field is written before the icon field, and every call replaces both.
     */
    public void injectMembers(InitializeHosAdAppModule initializeHosAdAppModule) {
        InitializeHosAdAppModule_MembersInjector.injectHosAdDispatcherRepository(initializeHosAdAppModule, v82.a(this.hosAdDispatcherRepositoryProvider));
        InitializeHosAdAppModule_MembersInjector.injectBusinessAppIconRepository(initializeHosAdAppModule, v82.a(this.businessAppIconRepositoryProvider));
    }

    /**
     * Other types throw ClassCastException, and null throws NullPointerException at the first
     * field write.
     */
    public void injectMembers(Object object) {
        this.injectMembers((InitializeHosAdAppModule) object);
    }
}
