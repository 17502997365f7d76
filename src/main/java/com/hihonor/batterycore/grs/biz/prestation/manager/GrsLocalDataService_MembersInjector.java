package com.hihonor.batterycore.grs.biz.prestation.manager;

import com.hihonor.batterycore.grs.biz.domain.usecase.GrsUserCase;

import unnamed.ib6;
import unnamed.jz7;
import unnamed.v82;
import unnamed.ym5;

/**
 * Fills grsUserCase on a GrsLocalDataService that already exists. Each create() returns a new
 * injector around the given provider.
 */
public final class GrsLocalDataService_MembersInjector implements ib6<GrsLocalDataService> {
    private final jz7<GrsUserCase> grsUserCaseProvider;

    public GrsLocalDataService_MembersInjector(jz7<GrsUserCase> provider) {
        this.grsUserCaseProvider = provider;
    }

    @Override
    public void injectMembers(GrsLocalDataService grsLocalDataService) {
        injectGrsUserCase(grsLocalDataService, v82.a(this.grsUserCaseProvider));
    }

    public static ib6<GrsLocalDataService> create(jz7<GrsUserCase> provider) {
        return new GrsLocalDataService_MembersInjector(provider);
    }

    /**
     * This writes the field directly, so the injector stays in the service's package.
     * DaggerUseCaseComponent calls this static form.
     */
    public static void injectGrsUserCase(GrsLocalDataService grsLocalDataService, ym5<GrsUserCase> grsUserCase) {
        grsLocalDataService.grsUserCase = grsUserCase;
    }
}
