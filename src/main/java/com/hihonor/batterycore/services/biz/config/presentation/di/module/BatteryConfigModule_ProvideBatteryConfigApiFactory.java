/*
 * Dagger factory that produces IBatteryConfigApi by calling the module's provideBatteryConfigApi
 * on every get, with no caching of its own. DaggerBatteryConfigComponent adds caching by wrapping
 * it in DoubleCheck.
 */
package com.hihonor.batterycore.services.biz.config.presentation.di.module;

import com.hihonor.batterycore.services.base.core.IBatteryConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BatteryConfigModule_ProvideBatteryConfigApiFactory implements Factory<IBatteryConfigApi> {
    private final BatteryConfigModule module;

    public BatteryConfigModule_ProvideBatteryConfigApiFactory(BatteryConfigModule module) {
        this.module = module;
    }

    @Override // dagger.internal.Factory
    public IBatteryConfigApi get() {
        return provideBatteryConfigApi(this.module);
    }

    public static BatteryConfigModule_ProvideBatteryConfigApiFactory create(BatteryConfigModule module) {
        return new BatteryConfigModule_ProvideBatteryConfigApiFactory(module);
    }

    public static IBatteryConfigApi provideBatteryConfigApi(BatteryConfigModule module) {
        // If the module method returns null, checkNotNullFromProvides throws, so null is never
        // injected.
        return Preconditions.checkNotNullFromProvides(module.provideBatteryConfigApi());
    }
}
