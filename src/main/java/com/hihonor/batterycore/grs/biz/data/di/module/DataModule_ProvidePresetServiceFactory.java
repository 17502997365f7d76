/*
 * Adapts DataModule.providePresetService to the Provider interface. get delegates to the static
 * method with the stored module, so each call asks the module again, and a null result raises an
 * exception instead of being returned.
 */
package com.hihonor.batterycore.grs.biz.data.di.module;

import com.hihonor.batterycore.grs.biz.data.preset.GrsPresetService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidePresetServiceFactory implements Factory<GrsPresetService> {
    private final DataModule module;

    public DataModule_ProvidePresetServiceFactory(DataModule dataModule) {
        this.module = dataModule;
    }

    @Override
    public GrsPresetService get() {
        // Callers that need one shared instance wrap this factory, as DaggerDataComponent does
        // with DoubleCheck.
        return providePresetService(this.module);
    }

    public static DataModule_ProvidePresetServiceFactory create(DataModule dataModule) {
        return new DataModule_ProvidePresetServiceFactory(dataModule);
    }

    /**
     * The module's result passes through Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static GrsPresetService providePresetService(DataModule dataModule) {
        return Preconditions.checkNotNullFromProvides(dataModule.providePresetService());
    }
}
