package com.hihonor.batterycore.grs.biz.prestation.manager;

import com.hihonor.batterycore.grs.biz.domain.usecase.GrsUserCase;

import unnamed.ib6;
import unnamed.jz7;
import unnamed.v82;
import unnamed.ym5;

/**
 * Fills grsUserCase on a GrsManagerService that already exists. Each create() returns a new
 * injector bound to the given provider.
 */
public final class GrsManagerService_MembersInjector implements ib6<GrsManagerService> {
    private final jz7<GrsUserCase> grsUserCaseProvider;

    public GrsManagerService_MembersInjector(jz7<GrsUserCase> provider) {
        this.grsUserCaseProvider = provider;
    }

    @Override
    public void injectMembers(GrsManagerService grsManagerService) {
        injectGrsUserCase(grsManagerService, v82.a(this.grsUserCaseProvider));
    }

    public static ib6<GrsManagerService> create(jz7<GrsUserCase> provider) {
        return new GrsManagerService_MembersInjector(provider);
    }

    /**
     * This writes the field directly from the same package. Calling it again overwrites the
     * previous value.
     */
    public static void injectGrsUserCase(GrsManagerService grsManagerService, ym5<GrsUserCase> grsUserCase) {
        grsManagerService.grsUserCase = grsUserCase;
    }
}
