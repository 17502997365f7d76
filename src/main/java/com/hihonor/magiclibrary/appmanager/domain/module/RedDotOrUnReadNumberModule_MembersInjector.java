package com.hihonor.magiclibrary.appmanager.domain.module;

import unnamed.UnReadRedDotRepository;
import unnamed.ib6;
import unnamed.jz7;
import unnamed.v82;
import unnamed.ym5;

/**
 * Fills the single unReadNumberRedDotRepository field of a RedDotOrUnReadNumberModule that already
 * exists.
 */
public final class RedDotOrUnReadNumberModule_MembersInjector
        implements ib6<RedDotOrUnReadNumberModule> {
    private final jz7<UnReadRedDotRepository> unReadNumberRedDotRepositoryProvider;

    public RedDotOrUnReadNumberModule_MembersInjector(
            jz7<UnReadRedDotRepository> provider) {
        this.unReadNumberRedDotRepositoryProvider = provider;
    }

    public static ib6<RedDotOrUnReadNumberModule> create(
            jz7<UnReadRedDotRepository> provider) {
        return new RedDotOrUnReadNumberModule_MembersInjector(provider);
    }

    /**
     * Assigns with no null check, so a null provider is stored as given.
     */
    public static void injectUnReadNumberRedDotRepository(
            RedDotOrUnReadNumberModule redDotOrUnReadNumberModule,
            ym5<UnReadRedDotRepository> provider) {
        redDotOrUnReadNumberModule.unReadNumberRedDotRepository = provider;
    }

    public void injectMembers(RedDotOrUnReadNumberModule redDotOrUnReadNumberModule) {
        RedDotOrUnReadNumberModule_MembersInjector.injectUnReadNumberRedDotRepository(redDotOrUnReadNumberModule, v82.a(this.unReadNumberRedDotRepositoryProvider));
    }

    /**
     * Other types throw ClassCastException, and null throws NullPointerException at the field
     * write.
     */
    public void injectMembers(Object object) {
        this.injectMembers((RedDotOrUnReadNumberModule) object);
    }
}
