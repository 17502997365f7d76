/*
 * Fills two fields of SuggestHosAdAppModule with Lazy wrappers around held providers of
 * SearchCallback and BitmapLoader. The constructor and create take them in that order.
 * injectMembers wraps each provider with DoubleCheck.lazy and passes it to the matching static
 * setter.
 */
package com.hihonor.magiclibrary.appmanager.domain.module;

import unnamed.BitmapLoader;
import unnamed.SearchCallback;
import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

public final class SuggestHosAdAppModule_MembersInjector
        implements MembersInjector<SuggestHosAdAppModule> {
    /**
     * Neither provider is called during injection. Each is first asked for its value on the first
     * get of its Lazy.
     */
    private final Provider<SearchCallback> hosAdDispatcherRepositoryProvider;
    private final Provider<BitmapLoader> businessAppIconRepositoryProvider;

    /**
     * The first argument is the SearchCallback provider and the second is the BitmapLoader
     * provider. Their type arguments differ, so a swap fails to compile.
     */
    public SuggestHosAdAppModule_MembersInjector(
            Provider<SearchCallback> provider,
            Provider<BitmapLoader> provider2) {
        this.hosAdDispatcherRepositoryProvider = provider;
        this.businessAppIconRepositoryProvider = provider2;
    }

    public static MembersInjector<SuggestHosAdAppModule> create(
            Provider<SearchCallback> provider,
            Provider<BitmapLoader> provider2) {
        return new SuggestHosAdAppModule_MembersInjector(provider, provider2);
    }

    /**
     * The setters assign fields directly with no null check. Each parameter named provider is a
     * Lazy.
     */
    public static void injectBusinessAppIconRepository(
            SuggestHosAdAppModule suggestHosAdAppModule,
            Lazy<BitmapLoader> provider) {
        suggestHosAdAppModule.businessAppIconRepository = provider;
    }

    public static void injectHosAdDispatcherRepository(
            SuggestHosAdAppModule suggestHosAdAppModule,
            Lazy<SearchCallback> provider) {
        suggestHosAdAppModule.hosAdDispatcherRepository = provider;
    }

    /**
     * Writes the dispatcher field first, then the icon field. Each call builds new Lazy wrappers
     * and replaces both fields.
     */
    public void injectMembers(SuggestHosAdAppModule suggestHosAdAppModule) {
        SuggestHosAdAppModule_MembersInjector.injectHosAdDispatcherRepository(suggestHosAdAppModule, DoubleCheck.lazy(this.hosAdDispatcherRepositoryProvider));
        SuggestHosAdAppModule_MembersInjector.injectBusinessAppIconRepository(suggestHosAdAppModule, DoubleCheck.lazy(this.businessAppIconRepositoryProvider));
    }

}
