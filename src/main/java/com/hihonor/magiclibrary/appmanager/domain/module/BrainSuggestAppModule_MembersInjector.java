package com.hihonor.magiclibrary.appmanager.domain.module;

import unnamed.HosAdConfigApi;
import unnamed.HosBGroupAdRepository2;
import unnamed.LocalAppResourceRepository;
import unnamed.OperationRepository2;
import unnamed.ib6;
import unnamed.jz7;
import unnamed.v82;
import unnamed.ym5;

/**
 * Sets the four repository providers on a BrainSuggestAppModule that already exists. It does not
 * construct the module.
 */
public final class BrainSuggestAppModule_MembersInjector
        implements ib6<BrainSuggestAppModule> {
    private final jz7<LocalAppResourceRepository> localAppResourceRepositoryProvider;
    private final jz7<HosAdConfigApi> hosAdRepositoryProvider;
    private final jz7<HosBGroupAdRepository2> hosBGroupAdRepositoryProvider;
    private final jz7<OperationRepository2> suggestAppResourceRepositoryProvider;

    /**
     * The parameter order (local, suggest, hosBGroup, hosAd) differs from the field declaration
     * order. Each argument has its own type argument, so swapping two of them fails to compile.
     */
    public BrainSuggestAppModule_MembersInjector(
            jz7<LocalAppResourceRepository> localAppResourceRepositoryProvider,
            jz7<OperationRepository2> suggestAppResourceRepositoryProvider,
            jz7<HosBGroupAdRepository2> hosBGroupAdRepositoryProvider,
            jz7<HosAdConfigApi> hosAdRepositoryProvider) {
        this.localAppResourceRepositoryProvider = localAppResourceRepositoryProvider;
        this.suggestAppResourceRepositoryProvider = suggestAppResourceRepositoryProvider;
        this.hosBGroupAdRepositoryProvider = hosBGroupAdRepositoryProvider;
        this.hosAdRepositoryProvider = hosAdRepositoryProvider;
    }

    /**
     * Takes arguments in the same order as the constructor and returns a new injector on every
     * call.
     */
    public static ib6<BrainSuggestAppModule> create(
            jz7<LocalAppResourceRepository> provider,
            jz7<OperationRepository2> provider2,
            jz7<HosBGroupAdRepository2> provider3, jz7<HosAdConfigApi> provider4) {
        return new BrainSuggestAppModule_MembersInjector(provider, provider2,
                provider3, provider4);
    }

    /**
     * Writes the field directly with no null check, so a null provider is stored as given. The
     * other inject methods behave the same way.
     */
    public static void injectHosAdRepository(BrainSuggestAppModule brainSuggestAppModule,
                                             ym5<HosAdConfigApi> provider) {
        brainSuggestAppModule.hosAdRepository = provider;
    }

    public static void injectHosBGroupAdRepository(BrainSuggestAppModule brainSuggestAppModule,
                                                   ym5<HosBGroupAdRepository2> provider) {
        brainSuggestAppModule.hosBGroupAdRepository = provider;
    }

    public static void injectLocalAppResourceRepository(BrainSuggestAppModule brainSuggestAppModule,
                                                        ym5<LocalAppResourceRepository> provider) {
        brainSuggestAppModule.localAppResourceRepository = provider;
    }

    public static void injectSuggestAppResourceRepository(
            BrainSuggestAppModule brainSuggestAppModule,
            ym5<OperationRepository2> provider) {
        brainSuggestAppModule.suggestAppResourceRepository = provider;
    }

    /**
     * Wraps each held jz7 with v82.a and stores the result. The fields are written in constructor
     * order, and calling again overwrites all four.
     */
    public void injectMembers(BrainSuggestAppModule brainSuggestAppModule) {
        BrainSuggestAppModule_MembersInjector.injectLocalAppResourceRepository(brainSuggestAppModule, v82.a(this.localAppResourceRepositoryProvider));
        BrainSuggestAppModule_MembersInjector.injectSuggestAppResourceRepository(brainSuggestAppModule, v82.a(this.suggestAppResourceRepositoryProvider));
        BrainSuggestAppModule_MembersInjector.injectHosBGroupAdRepository(brainSuggestAppModule, v82.a(this.hosBGroupAdRepositoryProvider));
        BrainSuggestAppModule_MembersInjector.injectHosAdRepository(brainSuggestAppModule, v82.a(this.hosAdRepositoryProvider));
    }

    /**
     * An argument that is not a BrainSuggestAppModule throws ClassCastException. Null passes the
     * cast and then throws NullPointerException on the first field write.
     */
    public void injectMembers(Object object) {
        this.injectMembers((BrainSuggestAppModule) object);
    }
}
