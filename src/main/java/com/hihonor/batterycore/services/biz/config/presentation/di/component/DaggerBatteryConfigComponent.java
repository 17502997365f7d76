/*
 * Dagger component that creates one IBatteryConfigApi provider from a BatteryConfigModule and
 * hands it to BatteryServicesApi instances. The Builder supplies a module, or a default one. The
 * constructor wires the provider once in initialize. inject then stores a lazy handle in the
 * target, so the module's provide method runs only when one of those handles is first read.
 */
package com.hihonor.batterycore.services.biz.config.presentation.di.component;

import com.hihonor.batterycore.services.base.core.BatteryServicesApi;
import com.hihonor.batterycore.services.base.core.BatteryServicesApi_MembersInjector;
import com.hihonor.batterycore.services.base.core.IBatteryConfigApi;
import com.hihonor.batterycore.services.biz.config.presentation.di.module.BatteryConfigModule;
import com.hihonor.batterycore.services.biz.config.presentation.di.module.BatteryConfigModule_ProvideBatteryConfigApiFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaggerBatteryConfigComponent implements BatteryConfigComponent {
    private final DaggerBatteryConfigComponent batteryConfigComponent;
    private Provider<IBatteryConfigApi> provideBatteryConfigApiProvider;


    private DaggerBatteryConfigComponent(BatteryConfigModule module) {
        this.batteryConfigComponent = this;
        initialize(module);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static BatteryConfigComponent create() {
        return new Builder().build();
    }

    private void initialize(BatteryConfigModule module) {
        // DoubleCheck.provider memoizes the factory, so every lazy handed out by this component
        // shares one IBatteryConfigApi, created on first access.
        this.provideBatteryConfigApiProvider = DoubleCheck.provider(BatteryConfigModule_ProvideBatteryConfigApiFactory.create(module));
    }

    @Override // com.hihonor.batterycore.services.biz.config.presentation.di.component.BatteryConfigComponent
    public void inject(BatteryServicesApi api) {
        injectBatteryServicesApi(api);
    }

    private BatteryServicesApi injectBatteryServicesApi(BatteryServicesApi api) {
        // Each injection gets its own Lazy wrapper, but all of them wrap the same memoized
        // provider. No API object is created at this point.
        BatteryServicesApi_MembersInjector.injectBatteryConfigApi(api, DoubleCheck.lazy(this.provideBatteryConfigApiProvider));
        return api;
    }

    public static final class Builder {
        private BatteryConfigModule batteryConfigModule;


        private Builder() {
        }

        public BatteryConfigComponent build() {
            // The module is optional. A missing module is replaced by a fresh default one, so
            // create() and builder().build() behave the same.
            if (this.batteryConfigModule == null) {
                this.batteryConfigModule = new BatteryConfigModule();
            }
            return new DaggerBatteryConfigComponent(this.batteryConfigModule);
        }

        public Builder batteryConfigModule(BatteryConfigModule batteryConfigModule) {
            // A null module fails here with an exception instead of later during build.
            this.batteryConfigModule = Preconditions.checkNotNull(batteryConfigModule);
            return this;
        }
    }
}
