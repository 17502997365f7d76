/*
 * Fills two fields of InitializeHosAdAppModule with Lazy wrappers around held providers, one of
 * SearchCallback and one of BitmapLoader. The constructor and create take them in that order.
 * injectMembers wraps each provider with DoubleCheck.lazy and hands the result to the matching
 * static setter.
 */
package com.hihonor.magiclibrary.appmanager.domain.module;

import unnamed.BitmapLoader;
import unnamed.SearchCallback;
import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

public final class InitializeHosAdAppModule_MembersInjector
        implements MembersInjector<InitializeHosAdAppModule> {
    /**
     * Neither provider is called during injection. Each is first asked for its value on the first
     * get of its Lazy.
     */
    private final Provider<SearchCallback> hosAdDispatcherRepositoryProvider;
    private final Provider<BitmapLoader> businessAppIconRepositoryProvider;

    public InitializeHosAdAppModule_MembersInjector(
            Provider<SearchCallback> provider,
            Provider<BitmapLoader> provider2) {
        // The first argument is the SearchCallback provider and the second is the BitmapLoader
        // provider. Their type arguments differ, so a swap fails to compile.
        this.hosAdDispatcherRepositoryProvider = provider;
        this.businessAppIconRepositoryProvider = provider2;
    }

    public static MembersInjector<InitializeHosAdAppModule> create(
            Provider<SearchCallback> provider,
            Provider<BitmapLoader> provider2) {
        return new InitializeHosAdAppModule_MembersInjector(provider, provider2);
    }

    /**
     * The setters assign fields directly with no null check. Each parameter named provider is a
     * Lazy.
     */
    public static void injectBusinessAppIconRepository(
            InitializeHosAdAppModule initializeHosAdAppModule,
            Lazy<BitmapLoader> provider) {
        initializeHosAdAppModule.businessAppIconRepository = provider;
    }

    public static void injectHosAdDispatcherRepository(
            InitializeHosAdAppModule initializeHosAdAppModule,
            Lazy<SearchCallback> provider) {
        initializeHosAdAppModule.hosAdDispatcherRepository = provider;
    }

    /**
     * Writes the dispatcher field first, then the icon field. Each call builds new Lazy wrappers
     * and replaces both fields, so values cached by earlier wrappers are not reused.
     */
    public void injectMembers(InitializeHosAdAppModule initializeHosAdAppModule) {
        InitializeHosAdAppModule_MembersInjector.injectHosAdDispatcherRepository(initializeHosAdAppModule, DoubleCheck.lazy(this.hosAdDispatcherRepositoryProvider));
        InitializeHosAdAppModule_MembersInjector.injectBusinessAppIconRepository(initializeHosAdAppModule, DoubleCheck.lazy(this.businessAppIconRepositoryProvider));
    }

}
