/*
 * Sets the grsUserCase field of a GrsLocalDataService to a Lazy handle over a GrsUserCase
 * provider. injectMembers builds that Lazy from the provider given at construction. The static
 * injectGrsUserCase takes a ready Lazy, which is how DaggerUseCaseComponent uses it.
 */
package com.hihonor.batterycore.grs.biz.prestation.manager;

import com.hihonor.batterycore.grs.biz.domain.usecase.GrsUserCase;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class GrsLocalDataService_MembersInjector implements MembersInjector<GrsLocalDataService> {
    private final Provider<GrsUserCase> grsUserCaseProvider;

    public GrsLocalDataService_MembersInjector(Provider<GrsUserCase> provider) {
        this.grsUserCaseProvider = provider;
    }

    @Override
    public void injectMembers(GrsLocalDataService grsLocalDataService) {
        injectGrsUserCase(grsLocalDataService, DoubleCheck.lazy(this.grsUserCaseProvider));
    }

    public static MembersInjector<GrsLocalDataService> create(Provider<GrsUserCase> provider) {
        return new GrsLocalDataService_MembersInjector(provider);
    }

    public static void injectGrsUserCase(GrsLocalDataService grsLocalDataService, Lazy<GrsUserCase> grsUserCase) {
        // Any value already in the field is overwritten.
        grsLocalDataService.grsUserCase = grsUserCase;
    }
}
