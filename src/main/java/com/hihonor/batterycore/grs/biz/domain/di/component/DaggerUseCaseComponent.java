/*
 * Injects a GrsUserCase into both GrsManagerService and GrsLocalDataService. The Builder settles
 * on a UseCaseModule, and the constructor wraps that module's use case factory in a caching
 * provider once. Each inject overload hands the matching members injector a Lazy over that
 * provider. Since both overloads read the same provider field, a manager service and a local data
 * service injected by one component share one GrsUserCase, created when either first calls get on
 * its Lazy.
 */
package com.hihonor.batterycore.grs.biz.domain.di.component;

import com.hihonor.batterycore.grs.biz.domain.di.module.UseCaseModule;
import com.hihonor.batterycore.grs.biz.domain.di.module.UseCaseModule_ProvideUseCaseFactory;
import com.hihonor.batterycore.grs.biz.domain.usecase.GrsUserCase;
import com.hihonor.batterycore.grs.biz.prestation.manager.GrsLocalDataService;
import com.hihonor.batterycore.grs.biz.prestation.manager.GrsLocalDataService_MembersInjector;
import com.hihonor.batterycore.grs.biz.prestation.manager.GrsManagerService;
import com.hihonor.batterycore.grs.biz.prestation.manager.GrsManagerService_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaggerUseCaseComponent implements UseCaseComponent {
    private final DaggerUseCaseComponent useCaseComponent = this;
    /**
     * Written once in initialize and read by both injection paths, so initialize must run before
     * any inject call, which the constructor guarantees.
     */
    private Provider<GrsUserCase> provideUseCaseProvider;

    public static final class Builder {
        private UseCaseModule useCaseModule;


        public UseCaseComponent build() {
            // No module supplied means a default UseCaseModule, so create() is the same as
            // builder().build().
            if (this.useCaseModule == null) {
                this.useCaseModule = new UseCaseModule();
            }
            return new DaggerUseCaseComponent(this.useCaseModule);
        }

        private Builder() {
        }

        /**
         * The module passes through Preconditions.checkNotNull before it is stored. A second call replaces the first
         * module.
         */
        public Builder useCaseModule(UseCaseModule useCaseModule) {
            this.useCaseModule = Preconditions.checkNotNull(useCaseModule);
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static UseCaseComponent create() {
        return new Builder().build();
    }

    private DaggerUseCaseComponent(UseCaseModule useCaseModule) {
        initialize(useCaseModule);
    }

    private void initialize(UseCaseModule useCaseModule) {
        // DoubleCheck.provider keeps the first GrsUserCase it obtains, so provideUseCase is not
        // asked again within this component instance.
        this.provideUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideUseCaseFactory.create(useCaseModule));
    }

    @Override // com.hihonor.batterycore.grs.biz.domain.di.component.UseCaseComponent
    public void inject(GrsManagerService grsManagerService) {
        injectGrsManagerService(grsManagerService);
    }

    @Override // com.hihonor.batterycore.grs.biz.domain.di.component.UseCaseComponent
    public void inject(GrsLocalDataService grsLocalDataService) {
        injectGrsLocalDataService(grsLocalDataService);
    }

    private GrsLocalDataService injectGrsLocalDataService(GrsLocalDataService grsLocalDataService) {
        // Only the field is set; the use case itself is still unbuilt at this point.
        GrsLocalDataService_MembersInjector.injectGrsUserCase(grsLocalDataService, DoubleCheck.lazy(this.provideUseCaseProvider));
        return grsLocalDataService;
    }

    private GrsManagerService injectGrsManagerService(GrsManagerService grsManagerService) {
        GrsManagerService_MembersInjector.injectGrsUserCase(grsManagerService, DoubleCheck.lazy(this.provideUseCaseProvider));
        return grsManagerService;
    }

}
