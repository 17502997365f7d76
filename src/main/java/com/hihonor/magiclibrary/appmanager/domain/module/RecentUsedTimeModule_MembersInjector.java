/*
 * Sets RecentUsedTimeModule's recentUsedAppResourceRepository field to a Lazy built from one held
 * CardStatsSource provider. create matches the constructor, and the static setter assigns a given
 * Lazy straight to the field.
 */
package com.hihonor.magiclibrary.appmanager.domain.module;

import unnamed.CardStatsSource;
import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

public final class RecentUsedTimeModule_MembersInjector
        implements MembersInjector<RecentUsedTimeModule> {
    /**
     * The provider is not called during injection. It is first asked on the Lazy's first get, and
     * that result is cached.
     */
    private final Provider<CardStatsSource> recentUsedAppResourceRepositoryProvider;

    public RecentUsedTimeModule_MembersInjector(
            Provider<CardStatsSource> provider) {
        this.recentUsedAppResourceRepositoryProvider = provider;
    }

    public static MembersInjector<RecentUsedTimeModule> create(
            Provider<CardStatsSource> provider) {
        return new RecentUsedTimeModule_MembersInjector(provider);
    }

    /**
     * Assigns the field with no null check. The parameter named provider is a Lazy.
     */
    public static void injectRecentUsedAppResourceRepository(
            RecentUsedTimeModule recentUsedTimeModule, Lazy<CardStatsSource> provider) {
        recentUsedTimeModule.recentUsedAppResourceRepository = provider;
    }

    /**
     * Each call wraps the held provider with DoubleCheck.lazy and replaces the field.
     */
    public void injectMembers(RecentUsedTimeModule recentUsedTimeModule) {
        RecentUsedTimeModule_MembersInjector.injectRecentUsedAppResourceRepository(recentUsedTimeModule, DoubleCheck.lazy(this.recentUsedAppResourceRepositoryProvider));
    }

}
