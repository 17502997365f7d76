/*
 * Fills the repository field of a GrsUserCase with a Lazy handle over an IGrsRepository provider,
 * either from the provider held here or from a Lazy the caller supplies.
 */
package com.hihonor.batterycore.grs.biz.domain.usecase;

import com.hihonor.batterycore.grs.biz.domain.reposity.IGrsRepository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class GrsUserCase_MembersInjector implements MembersInjector<GrsUserCase> {
    private final Provider<IGrsRepository> repositoryProvider;

    public GrsUserCase_MembersInjector(Provider<IGrsRepository> provider) {
        this.repositoryProvider = provider;
    }

    @Override
    public void injectMembers(GrsUserCase grsUserCase) {
        // Each call wraps the provider in a new Lazy, so separately injected use cases only share
        // a repository if the provider itself caches.
        injectRepository(grsUserCase, DoubleCheck.lazy(this.repositoryProvider));
    }

    public static MembersInjector<GrsUserCase> create(Provider<IGrsRepository> provider) {
        return new GrsUserCase_MembersInjector(provider);
    }

    public static void injectRepository(GrsUserCase grsUserCase, Lazy<IGrsRepository> repository) {
        grsUserCase.repository = repository;
    }
}
