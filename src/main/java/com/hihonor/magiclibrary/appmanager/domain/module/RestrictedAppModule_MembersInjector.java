/*
 * Sets RestrictedAppModule's restrictedAppRepository field to a Lazy built from one held
 * SettingsStore2 provider. create matches the constructor, and the static setter assigns a given
 * Lazy directly.
 */
package com.hihonor.magiclibrary.appmanager.domain.module;

import unnamed.SettingsStore2;
import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

public final class RestrictedAppModule_MembersInjector
        implements MembersInjector<RestrictedAppModule> {
    /**
     * The provider is not called during injection. Its value is fetched on the first get of the
     * injected Lazy and cached there.
     */
    private final Provider<SettingsStore2> restrictedAppRepositoryProvider;

    public RestrictedAppModule_MembersInjector(
            Provider<SettingsStore2> provider) {
        this.restrictedAppRepositoryProvider = provider;
    }

    public static MembersInjector<RestrictedAppModule> create(
            Provider<SettingsStore2> provider) {
        return new RestrictedAppModule_MembersInjector(provider);
    }

    /**
     * Assigns the field with no null check. The parameter named provider is a Lazy.
     */
    public static void injectRestrictedAppRepository(RestrictedAppModule restrictedAppModule,
                                                     Lazy<SettingsStore2> provider) {
        restrictedAppModule.restrictedAppRepository = provider;
    }

    /**
     * Each call wraps the held provider with DoubleCheck.lazy and replaces the field.
     */
    public void injectMembers(RestrictedAppModule restrictedAppModule) {
        RestrictedAppModule_MembersInjector.injectRestrictedAppRepository(restrictedAppModule, DoubleCheck.lazy(this.restrictedAppRepositoryProvider));
    }

}
