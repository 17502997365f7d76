package com.hihonor.batterycore.grs.biz.data.di.component;

import com.hihonor.batterycore.grs.biz.data.GrsRepositoryImpl;
import com.hihonor.batterycore.grs.biz.data.GrsRepositoryImpl_MembersInjector;
import com.hihonor.batterycore.grs.biz.data.di.module.DataModule;
import com.hihonor.batterycore.grs.biz.data.di.module.DataModule_ProvidePresetServiceFactory;
import com.hihonor.batterycore.grs.biz.data.preset.GrsPresetService;

import unnamed.DataComponentMarker;
import unnamed.DataBuilderMarker;
import unnamed.jz7;
import unnamed.ss7;
import unnamed.v82;

public final class DaggerDataComponent implements DataComponent {
    private final DaggerDataComponent dataComponent = this;
    private jz7<GrsPresetService> providePresetServiceProvider;

    /**
     * build() never fails when no module was set. It falls back to a default DataModule instead.
     */
    public static final class Builder {
        private DataModule dataModule;

        public Builder(DataBuilderMarker dataBuilderMarker) {
            this();
        }

        public DataComponent build() {
            if (this.dataModule == null) {
                this.dataModule = new DataModule();
            }
            return new DaggerDataComponent(this.dataModule, null);
        }

        private Builder() {
        }

        /**
         * The module passes through ss7.a before it is stored. A later call replaces an earlier
         * module.
         */
        public Builder dataModule(DataModule dataModule) {
            this.dataModule = ss7.a(dataModule);
            return this;
        }
    }

    public static Builder builder() {
        return new Builder(null);
    }

    public static DataComponent create() {
        return new Builder(null).build();
    }

    private DaggerDataComponent(DataModule dataModule) {
        initialize(dataModule);
    }

    private void initialize(DataModule dataModule) {
        // The provider is made once and kept, so every inject call on this component draws from
        // the same provider rather than a new factory.
        this.providePresetServiceProvider = v82.b(DataModule_ProvidePresetServiceFactory.create(dataModule));
    }

    @Override // com.hihonor.batterycore.grs.biz.data.di.component.DataComponent
    public void inject(GrsRepositoryImpl grsRepositoryImpl) {
        injectGrsRepositoryImpl(grsRepositoryImpl);
    }

    /**
     * Each call overwrites grsPresetService and returns the same instance it was given.
     */
    private GrsRepositoryImpl injectGrsRepositoryImpl(GrsRepositoryImpl grsRepositoryImpl) {
        GrsRepositoryImpl_MembersInjector.injectGrsPresetService(grsRepositoryImpl, v82.a(this.providePresetServiceProvider));
        return grsRepositoryImpl;
    }

    /**
     * The marker argument is ignored, and Builder.build passes null for it.
     */
    public DaggerDataComponent(DataModule dataModule, DataComponentMarker dataComponentMarker) {
        this(dataModule);
    }
}
