/*
 * Gives a GrsManagerService its grsUserCase field as a Lazy over a GrsUserCase provider. The
 * instance path wraps the stored provider with DoubleCheck.lazy, so the use case is fetched at
 * most once per injection and only on first use. The static setter accepts a Lazy built elsewhere.
 */
package com.hihonor.batterycore.grs.biz.prestation.manager;

import com.hihonor.batterycore.grs.biz.domain.usecase.GrsUserCase;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class GrsManagerService_MembersInjector implements MembersInjector<GrsManagerService> {
    private final Provider<GrsUserCase> grsUserCaseProvider;

    public GrsManagerService_MembersInjector(Provider<GrsUserCase> provider) {
        this.grsUserCaseProvider = provider;
    }

    @Override
    public void injectMembers(GrsManagerService grsManagerService) {
        injectGrsUserCase(grsManagerService, DoubleCheck.lazy(this.grsUserCaseProvider));
    }

    public static MembersInjector<GrsManagerService> create(Provider<GrsUserCase> provider) {
        return new GrsManagerService_MembersInjector(provider);
    }

    public static void injectGrsUserCase(GrsManagerService grsManagerService, Lazy<GrsUserCase> grsUserCase) {
        grsManagerService.grsUserCase = grsUserCase;
    }
}
