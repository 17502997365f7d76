package com.hihonor.batterycore.grs.biz.data;

import com.hihonor.batterycore.grs.biz.data.preset.GrsPresetService;

import unnamed.ib6;
import unnamed.jz7;
import unnamed.v82;
import unnamed.ym5;

/**
 * Sets the preset-service dependency on a GrsRepositoryImpl that already exists. It never
 * constructs the repository itself.
 */
public final class GrsRepositoryImpl_MembersInjector implements ib6<GrsRepositoryImpl> {
    private final jz7<GrsPresetService> grsPresetServiceProvider;

    public GrsRepositoryImpl_MembersInjector(jz7<GrsPresetService> provider) {
        this.grsPresetServiceProvider = provider;
    }

    @Override
    public void injectMembers(GrsRepositoryImpl grsRepositoryImpl) {
        injectGrsPresetService(grsRepositoryImpl, v82.a(this.grsPresetServiceProvider));
    }

    public static ib6<GrsRepositoryImpl> create(jz7<GrsPresetService> provider) {
        return new GrsRepositoryImpl_MembersInjector(provider);
    }

    /**
     * This writes the field directly, so the class has to stay in the repository's package.
     * DaggerDataComponent calls this static form without creating an injector.
     */
    public static void injectGrsPresetService(GrsRepositoryImpl grsRepositoryImpl, ym5<GrsPresetService> grsPresetService) {
        grsRepositoryImpl.grsPresetService = grsPresetService;
    }
}
