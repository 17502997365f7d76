/*
 * Sets the grsPresetService field of a GrsRepositoryImpl to a Lazy handle over a GrsPresetService
 * provider. The instance path builds that Lazy from the stored provider, while the static setter
 * accepts a Lazy the caller built.
 */
package com.hihonor.batterycore.grs.biz.data;

import com.hihonor.batterycore.grs.biz.data.preset.GrsPresetService;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class GrsRepositoryImpl_MembersInjector implements MembersInjector<GrsRepositoryImpl> {
    private final Provider<GrsPresetService> grsPresetServiceProvider;

    public GrsRepositoryImpl_MembersInjector(Provider<GrsPresetService> provider) {
        this.grsPresetServiceProvider = provider;
    }

    @Override
    public void injectMembers(GrsRepositoryImpl grsRepositoryImpl) {
        // DoubleCheck.lazy defers provider.get until the first Lazy.get and keeps that one result,
        // so no service is built during injection.
        injectGrsPresetService(grsRepositoryImpl, DoubleCheck.lazy(this.grsPresetServiceProvider));
    }

    public static MembersInjector<GrsRepositoryImpl> create(Provider<GrsPresetService> provider) {
        return new GrsRepositoryImpl_MembersInjector(provider);
    }

    public static void injectGrsPresetService(GrsRepositoryImpl grsRepositoryImpl, Lazy<GrsPresetService> grsPresetService) {
        grsRepositoryImpl.grsPresetService = grsPresetService;
    }
}
