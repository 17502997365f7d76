package com.hihonor.magiclibrary.appmanager.domain.module;

import unnamed.CardStatsSource;
import unnamed.ib6;
import unnamed.jz7;
import unnamed.v82;
import unnamed.ym5;

/**
 * Fills the single recentUsedAppResourceRepository field of a RecentUsedTimeModule that already
 * exists.
 */
public final class RecentUsedTimeModule_MembersInjector
        implements ib6<RecentUsedTimeModule> {
    private final jz7<CardStatsSource> recentUsedAppResourceRepositoryProvider;

    public RecentUsedTimeModule_MembersInjector(
            jz7<CardStatsSource> provider) {
        this.recentUsedAppResourceRepositoryProvider = provider;
    }

    public static ib6<RecentUsedTimeModule> create(
            jz7<CardStatsSource> provider) {
        return new RecentUsedTimeModule_MembersInjector(provider);
    }

    public static void injectRecentUsedAppResourceRepository(
            RecentUsedTimeModule recentUsedTimeModule, ym5<CardStatsSource> provider) {
        recentUsedTimeModule.recentUsedAppResourceRepository = provider;
    }

    /**
     * Each call wraps the held provider with v82.a and replaces the field.
     */
    public void injectMembers(RecentUsedTimeModule recentUsedTimeModule) {
        RecentUsedTimeModule_MembersInjector.injectRecentUsedAppResourceRepository(recentUsedTimeModule, v82.a(this.recentUsedAppResourceRepositoryProvider));
    }

    /**
     * Other types throw ClassCastException, and null throws NullPointerException.
     */
    public void injectMembers(Object object) {
        this.injectMembers((RecentUsedTimeModule) object);
    }
}
