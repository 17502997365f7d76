package com.hihonor.batterycore.grs.biz.domain.usecase;

import com.hihonor.batterycore.grs.biz.domain.reposity.IGrsRepository;

import unnamed.ib6;
import unnamed.jz7;
import unnamed.v82;
import unnamed.ym5;

/**
 * Sets the repository on a GrsUserCase that already exists. Each create() call returns a new
 * injector.
 */
public final class GrsUserCase_MembersInjector implements ib6<GrsUserCase> {
    private final jz7<IGrsRepository> repositoryProvider;

    public GrsUserCase_MembersInjector(jz7<IGrsRepository> provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public void injectMembers(GrsUserCase grsUserCase) {
        injectRepository(grsUserCase, v82.a(this.repositoryProvider));
    }

    public static ib6<GrsUserCase> create(jz7<IGrsRepository> provider) {
        return new GrsUserCase_MembersInjector(provider);
    }

    /**
     * This writes the field directly, which is why it lives in GrsUserCase's package. A later call
     * replaces the earlier value.
     */
    public static void injectRepository(GrsUserCase grsUserCase, ym5<IGrsRepository> repository) {
        grsUserCase.repository = repository;
    }
}
