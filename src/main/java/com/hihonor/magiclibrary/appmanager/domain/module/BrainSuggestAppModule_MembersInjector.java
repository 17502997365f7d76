/*
 * Holds four providers and writes each into a BrainSuggestAppModule field as a Lazy wrapper. The
 * constructor and create take them in the order local resource, operation, B-group, ad config.
 * injectMembers runs each provider through DoubleCheck.lazy and passes the result to one of the
 * static setters, which assign the module's fields directly. No provider is called during
 * injection; each is first asked for its value when the module calls get on the matching Lazy.
 */
package com.hihonor.magiclibrary.appmanager.domain.module;

import unnamed.HosAdConfigApi;
import unnamed.HosBGroupAdRepository2;
import unnamed.LocalAppResourceRepository;
import unnamed.OperationRepository2;
import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

public final class BrainSuggestAppModule_MembersInjector
        implements MembersInjector<BrainSuggestAppModule> {
    /**
     * These fields are declared in a different order from the constructor parameters. They are
     * assigned by name, so the declaration order has no effect.
     */
    private final Provider<LocalAppResourceRepository> localAppResourceRepositoryProvider;
    private final Provider<HosAdConfigApi> hosAdRepositoryProvider;
    private final Provider<HosBGroupAdRepository2> hosBGroupAdRepositoryProvider;
    private final Provider<OperationRepository2> suggestAppResourceRepositoryProvider;

    /**
     * The parameter order is local resource, suggest (OperationRepository2), B-group, then ad
     * config. It differs from the field declaration order.
     */
    public BrainSuggestAppModule_MembersInjector(
            Provider<LocalAppResourceRepository> localAppResourceRepositoryProvider,
            Provider<OperationRepository2> suggestAppResourceRepositoryProvider,
            Provider<HosBGroupAdRepository2> hosBGroupAdRepositoryProvider,
            Provider<HosAdConfigApi> hosAdRepositoryProvider) {
        this.localAppResourceRepositoryProvider = localAppResourceRepositoryProvider;
        this.suggestAppResourceRepositoryProvider = suggestAppResourceRepositoryProvider;
        this.hosBGroupAdRepositoryProvider = hosBGroupAdRepositoryProvider;
        this.hosAdRepositoryProvider = hosAdRepositoryProvider;
    }

    /**
     * Arguments are positional: provider goes to the local resource field, provider2 to the
     * suggest field, provider3 to B-group and provider4 to ad config. Each Provider has a
     * different type argument, so passing them in the wrong order fails to compile.
     */
    public static MembersInjector<BrainSuggestAppModule> create(
            Provider<LocalAppResourceRepository> provider,
            Provider<OperationRepository2> provider2,
            Provider<HosBGroupAdRepository2> provider3, Provider<HosAdConfigApi> provider4) {
        return new BrainSuggestAppModule_MembersInjector(provider, provider2,
                provider3, provider4);
    }

    /**
     * Each static setter writes a given Lazy straight into the module field without a null check,
     * and can be called without an injector instance. The parameter named provider holds a Lazy,
     * not a Provider.
     */
    public static void injectHosAdRepository(BrainSuggestAppModule brainSuggestAppModule,
                                             Lazy<HosAdConfigApi> provider) {
        brainSuggestAppModule.hosAdRepository = provider;
    }

    public static void injectHosBGroupAdRepository(BrainSuggestAppModule brainSuggestAppModule,
                                                   Lazy<HosBGroupAdRepository2> provider) {
        brainSuggestAppModule.hosBGroupAdRepository = provider;
    }

    public static void injectLocalAppResourceRepository(BrainSuggestAppModule brainSuggestAppModule,
                                                        Lazy<LocalAppResourceRepository> provider) {
        brainSuggestAppModule.localAppResourceRepository = provider;
    }

    public static void injectSuggestAppResourceRepository(
            BrainSuggestAppModule brainSuggestAppModule,
            Lazy<OperationRepository2> provider) {
        brainSuggestAppModule.suggestAppResourceRepository = provider;
    }

    /**
     * Wraps each held Provider with DoubleCheck.lazy and stores the result. The fields are written in constructor
     * order, and calling again overwrites all four.
     */
    public void injectMembers(BrainSuggestAppModule brainSuggestAppModule) {
        // Each DoubleCheck.lazy call builds a fresh Lazy that asks the provider once, on its first
        // get, and caches the value for later calls.
        BrainSuggestAppModule_MembersInjector.injectLocalAppResourceRepository(brainSuggestAppModule, DoubleCheck.lazy(this.localAppResourceRepositoryProvider));
        BrainSuggestAppModule_MembersInjector.injectSuggestAppResourceRepository(brainSuggestAppModule, DoubleCheck.lazy(this.suggestAppResourceRepositoryProvider));
        BrainSuggestAppModule_MembersInjector.injectHosBGroupAdRepository(brainSuggestAppModule, DoubleCheck.lazy(this.hosBGroupAdRepositoryProvider));
        BrainSuggestAppModule_MembersInjector.injectHosAdRepository(brainSuggestAppModule, DoubleCheck.lazy(this.hosAdRepositoryProvider));
    }

}
