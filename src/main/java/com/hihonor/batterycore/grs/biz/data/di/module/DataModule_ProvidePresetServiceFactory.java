package com.hihonor.batterycore.grs.biz.data.di.module;

import com.hihonor.batterycore.grs.biz.data.preset.GrsPresetService;

import unnamed.ss7;
import unnamed.tt2;

/**
 * Asks DataModule for a service on every get() and keeps no result. Any reuse is left to whatever
 * wraps this factory.
 */
public final class DataModule_ProvidePresetServiceFactory implements tt2<GrsPresetService> {
    private final DataModule module;

    public DataModule_ProvidePresetServiceFactory(DataModule dataModule) {
        this.module = dataModule;
    }

    @Override
    public GrsPresetService get() {
        return providePresetService(this.module);
    }

    public static DataModule_ProvidePresetServiceFactory create(DataModule dataModule) {
        return new DataModule_ProvidePresetServiceFactory(dataModule);
    }

    /**
     * The module's result passes through ss7.c before it is returned.
     */
    public static GrsPresetService providePresetService(DataModule dataModule) {
        return ss7.c(dataModule.providePresetService());
    }
}
