/*
 * Wires a GrsPresetService into GrsRepositoryImpl instances. The Builder settles on a DataModule,
 * and the private constructor turns that module's provide method into a caching provider once.
 * Each inject call then stores a Lazy over that provider in the target's field. Because the
 * provider is wrapped in DoubleCheck, every repository injected by one component instance sees the
 * same preset service, created on first use.
 */
package com.hihonor.batterycore.grs.biz.data.di.component;

import com.hihonor.batterycore.grs.biz.data.GrsRepositoryImpl;
import com.hihonor.batterycore.grs.biz.data.GrsRepositoryImpl_MembersInjector;
import com.hihonor.batterycore.grs.biz.data.di.module.DataModule;
import com.hihonor.batterycore.grs.biz.data.di.module.DataModule_ProvidePresetServiceFactory;
import com.hihonor.batterycore.grs.biz.data.preset.GrsPresetService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaggerDataComponent implements DataComponent {
    private final DaggerDataComponent dataComponent = this;
    /**
     * Set once in initialize and never reassigned; it holds the first GrsPresetService it obtains
     * and returns it afterwards.
     */
    private Provider<GrsPresetService> providePresetServiceProvider;

    public static final class Builder {
        private DataModule dataModule;


        public DataComponent build() {
            // With no module supplied, a fresh default DataModule is used, so create() and
            // builder().build() behave the same.
            if (this.dataModule == null) {
                this.dataModule = new DataModule();
            }
            return new DaggerDataComponent(this.dataModule);
        }

        private Builder() {
        }

        /**
         * The module passes through Preconditions.checkNotNull before it is stored. A later call replaces an earlier
         * module.
         */
        public Builder dataModule(DataModule dataModule) {
            this.dataModule = Preconditions.checkNotNull(dataModule);
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static DataComponent create() {
        return new Builder().build();
    }

    private DaggerDataComponent(DataModule dataModule) {
        initialize(dataModule);
    }

    private void initialize(DataModule dataModule) {
        // DoubleCheck.provider keeps the first service the factory returns, so the module's
        // provide method is not asked again on later gets.
        this.providePresetServiceProvider = DoubleCheck.provider(DataModule_ProvidePresetServiceFactory.create(dataModule));
    }

    @Override // com.hihonor.batterycore.grs.biz.data.di.component.DataComponent
    public void inject(GrsRepositoryImpl grsRepositoryImpl) {
        injectGrsRepositoryImpl(grsRepositoryImpl);
    }

    private GrsRepositoryImpl injectGrsRepositoryImpl(GrsRepositoryImpl grsRepositoryImpl) {
        GrsRepositoryImpl_MembersInjector.injectGrsPresetService(grsRepositoryImpl, DoubleCheck.lazy(this.providePresetServiceProvider));
        return grsRepositoryImpl;
    }

}
