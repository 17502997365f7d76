/*
 * Supplies GrsUserCase instances with a lazily built IGrsRepository. The Builder picks a
 * RepositoryModule, falling back to a new one, and the constructor wraps that module's repository
 * factory in a caching provider. inject then stores a Lazy over it in the use case's repository
 * field. One component instance therefore hands every injected use case the same repository, built
 * by the module on the first Lazy.get.
 */
package com.hihonor.batterycore.grs.biz.data.di.component;

import com.hihonor.batterycore.grs.biz.data.di.module.RepositoryModule;
import com.hihonor.batterycore.grs.biz.data.di.module.RepositoryModule_ProvideRepositoryFactory;
import com.hihonor.batterycore.grs.biz.domain.reposity.IGrsRepository;
import com.hihonor.batterycore.grs.biz.domain.usecase.GrsUserCase;
import com.hihonor.batterycore.grs.biz.domain.usecase.GrsUserCase_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaggerRepositoryComponent implements RepositoryComponent {
    private final DaggerRepositoryComponent repositoryComponent = this;
    /**
     * Assigned only in initialize; after its first get it keeps returning that same
     * IGrsRepository.
     */
    private Provider<IGrsRepository> provideRepositoryProvider;

    public static final class Builder {
        private RepositoryModule repositoryModule;


        public RepositoryComponent build() {
            // A null module means none was supplied; a default RepositoryModule fills in so build
            // never passes null on.
            if (this.repositoryModule == null) {
                this.repositoryModule = new RepositoryModule();
            }
            return new DaggerRepositoryComponent(this.repositoryModule);
        }

        private Builder() {
        }

        /**
         * The module passes through Preconditions.checkNotNull before it is stored. Calling this again replaces the
         * earlier module.
         */
        public Builder repositoryModule(RepositoryModule repositoryModule) {
            this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static RepositoryComponent create() {
        return new Builder().build();
    }

    private DaggerRepositoryComponent(RepositoryModule repositoryModule) {
        initialize(repositoryModule);
    }

    private void initialize(RepositoryModule repositoryModule) {
        this.provideRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideRepositoryFactory.create(repositoryModule));
    }

    @Override // com.hihonor.batterycore.grs.biz.data.di.component.RepositoryComponent
    public void inject(GrsUserCase grsUserCase) {
        injectGrsUserCase(grsUserCase);
    }

    private GrsUserCase injectGrsUserCase(GrsUserCase grsUserCase) {
        // The repository is not created here; RepositoryModule.provideRepository runs only when
        // the use case first reads its Lazy.
        GrsUserCase_MembersInjector.injectRepository(grsUserCase, DoubleCheck.lazy(this.provideRepositoryProvider));
        return grsUserCase;
    }

}
