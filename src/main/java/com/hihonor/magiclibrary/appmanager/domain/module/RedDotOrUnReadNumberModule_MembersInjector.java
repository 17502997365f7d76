/*
 * Sets RedDotOrUnReadNumberModule's unReadNumberRedDotRepository field to a Lazy built from one
 * held UnReadRedDotRepository provider. create matches the constructor, and the static setter
 * assigns a given Lazy directly.
 */
package com.hihonor.magiclibrary.appmanager.domain.module;

import unnamed.UnReadRedDotRepository;
import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

public final class RedDotOrUnReadNumberModule_MembersInjector
        implements MembersInjector<RedDotOrUnReadNumberModule> {
    /**
     * The provider is not called during injection. Its value is fetched on the first get of the
     * injected Lazy and cached there.
     */
    private final Provider<UnReadRedDotRepository> unReadNumberRedDotRepositoryProvider;

    public RedDotOrUnReadNumberModule_MembersInjector(
            Provider<UnReadRedDotRepository> provider) {
        this.unReadNumberRedDotRepositoryProvider = provider;
    }

    public static MembersInjector<RedDotOrUnReadNumberModule> create(
            Provider<UnReadRedDotRepository> provider) {
        return new RedDotOrUnReadNumberModule_MembersInjector(provider);
    }

    /**
     * Assigns the field with no null check. The parameter named provider is a Lazy.
     */
    public static void injectUnReadNumberRedDotRepository(
            RedDotOrUnReadNumberModule redDotOrUnReadNumberModule,
            Lazy<UnReadRedDotRepository> provider) {
        redDotOrUnReadNumberModule.unReadNumberRedDotRepository = provider;
    }

    /**
     * Each call wraps the provider with DoubleCheck.lazy again and replaces the field, so a value
     * cached by an earlier wrapper is dropped.
     */
    public void injectMembers(RedDotOrUnReadNumberModule redDotOrUnReadNumberModule) {
        RedDotOrUnReadNumberModule_MembersInjector.injectUnReadNumberRedDotRepository(redDotOrUnReadNumberModule, DoubleCheck.lazy(this.unReadNumberRedDotRepositoryProvider));
    }

}
