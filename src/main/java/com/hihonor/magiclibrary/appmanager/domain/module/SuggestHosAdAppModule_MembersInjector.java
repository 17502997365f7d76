package com.hihonor.magiclibrary.appmanager.domain.module;

import unnamed.BitmapLoader;
import unnamed.SearchCallback;
import unnamed.ib6;
import unnamed.jz7;
import unnamed.v82;
import unnamed.ym5;

/**
 * Sets the dispatcher and icon providers on a SuggestHosAdAppModule that already exists.
 */
public final class SuggestHosAdAppModule_MembersInjector
        implements ib6<SuggestHosAdAppModule> {
    private final jz7<SearchCallback> hosAdDispatcherRepositoryProvider;
    private final jz7<BitmapLoader> businessAppIconRepositoryProvider;

    /**
     * The argument order is dispatcher, then icon. create takes them in the same order.
     */
    public SuggestHosAdAppModule_MembersInjector(
            jz7<SearchCallback> provider,
            jz7<BitmapLoader> provider2) {
        this.hosAdDispatcherRepositoryProvider = provider;
        this.businessAppIconRepositoryProvider = provider2;
    }

    public static ib6<SuggestHosAdAppModule> create(
            jz7<SearchCallback> provider,
            jz7<BitmapLoader> provider2) {
        return new SuggestHosAdAppModule_MembersInjector(provider, provider2);
    }

    public static void injectBusinessAppIconRepository(
            SuggestHosAdAppModule suggestHosAdAppModule,
            ym5<BitmapLoader> provider) {
        suggestHosAdAppModule.businessAppIconRepository = provider;
    }

    public static void injectHosAdDispatcherRepository(
            SuggestHosAdAppModule suggestHosAdAppModule,
            ym5<SearchCallback> provider) {
        suggestHosAdAppModule.hosAdDispatcherRepository = provider;
    }

    /**
     * The dispatcher field is written before the icon field, and every call replaces both.
     */
    public void injectMembers(SuggestHosAdAppModule suggestHosAdAppModule) {
        SuggestHosAdAppModule_MembersInjector.injectHosAdDispatcherRepository(suggestHosAdAppModule, v82.a(this.hosAdDispatcherRepositoryProvider));
        SuggestHosAdAppModule_MembersInjector.injectBusinessAppIconRepository(suggestHosAdAppModule, v82.a(this.businessAppIconRepositoryProvider));
    }

    /**
     * Other types throw ClassCastException, and null throws NullPointerException at the first
     * field write.
     */
    public void injectMembers(Object object) {
        this.injectMembers((SuggestHosAdAppModule) object);
    }
}
