package com.hihonor.magiclibrary.appmanager.domain.module;

import unnamed.SettingsStore2;
import unnamed.ib6;
import unnamed.jz7;
import unnamed.v82;
import unnamed.ym5;

/**
 * Fills the single restrictedAppRepository field of a RestrictedAppModule that already exists.
 */
public final class RestrictedAppModule_MembersInjector
        implements ib6<RestrictedAppModule> {
    private final jz7<SettingsStore2> restrictedAppRepositoryProvider;

    public RestrictedAppModule_MembersInjector(
            jz7<SettingsStore2> provider) {
        this.restrictedAppRepositoryProvider = provider;
    }

    public static ib6<RestrictedAppModule> create(
            jz7<SettingsStore2> provider) {
        return new RestrictedAppModule_MembersInjector(provider);
    }

    public static void injectRestrictedAppRepository(RestrictedAppModule restrictedAppModule,
                                                     ym5<SettingsStore2> provider) {
        restrictedAppModule.restrictedAppRepository = provider;
    }

    /**
     * Each call wraps the held provider with v82.a and replaces the field.
     */
    public void injectMembers(RestrictedAppModule restrictedAppModule) {
        RestrictedAppModule_MembersInjector.injectRestrictedAppRepository(restrictedAppModule, v82.a(this.restrictedAppRepositoryProvider));
    }

    /**
     * Other types throw ClassCastException, and null throws NullPointerException.
     */
    public void injectMembers(Object object) {
        this.injectMembers((RestrictedAppModule) object);
    }
}
