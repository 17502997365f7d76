/*
 * Wires a RepositoryModule's repository provide method into BatteryConfigUseCase. The private
 * constructor runs initialize, which wraps the module's factory in the one provider field before
 * inject can read it. inject passes that provider to the use case through
 * BatteryConfigUseCase_MembersInjector, so a repository is created only when the use case calls
 * get. Components come from builder() or create(); create uses a default module.
 */
package com.hihonor.batterycore.services.biz.config.data.di.component;

import com.hihonor.batterycore.services.biz.config.data.di.module.RepositoryModule;
import com.hihonor.batterycore.services.biz.config.data.di.module.RepositoryModule_ProvideRepositoryFactory;
import com.hihonor.batterycore.services.biz.config.domain.repository.IBatteryConfigRepository;
import com.hihonor.batterycore.services.biz.config.domain.usecase.BatteryConfigUseCase;
import com.hihonor.batterycore.services.biz.config.domain.usecase.BatteryConfigUseCase_MembersInjector;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * 电池配置仓库层Dagger2组件，用于依赖注入。 该组件负责初始化和提供RepositoryModule中的依赖项。
 */
public final class DaggerRepositoryComponent implements RepositoryComponent {
    /**
     * Set once in initialize; each get() calls the module's provideRepository through the factory
     * and throws a NullPointerException if it returns null.
     */
    private Provider<IBatteryConfigRepository> provideRepositoryProvider;

    private final DaggerRepositoryComponent repositoryComponent = this;

    private DaggerRepositoryComponent(RepositoryModule repositoryModuleParam) {

        // Must come before inject, which reads provideRepositoryProvider; skipping it would hand
        // the use case a null provider.
        initialize(repositoryModuleParam);

    }

    /**
     * 创建组件构建器
     *
     * @return RepositoryComponent构建器
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * 创建默认的组件实例
     *
     * @return RepositoryComponent实例
     */
    public static RepositoryComponent create() {

        // Equivalent to builder().build() without repositoryModule, so a new RepositoryModule is
        // used.
        return new Builder().build();
    }

    /**
     * 执行依赖注入
     *
     * @param adaptee 被注入的目标对象
     */
    @Override
    public void inject(BatteryConfigUseCase adaptee) {

        // Calling it again on the same use case just resets its repository field to the same
        // provider.
        injectBatteryConfigUseCase(adaptee);
    }

    private void initialize(final RepositoryModule repositoryModuleParam) {

        // The factory keeps a reference to this module for every later get.
        this.provideRepositoryProvider =
                Providers.asDaggerProvider(
                        RepositoryModule_ProvideRepositoryFactory.create(repositoryModuleParam));
    }

    private BatteryConfigUseCase injectBatteryConfigUseCase(
            BatteryConfigUseCase instance) {

        // The use case gets a Provider wrapper around the repository provider, not a repository
        // instance.
        BatteryConfigUseCase_MembersInjector
                .injectBatteryConfigRepository(
                        instance,
                        Providers.<IBatteryConfigRepository>asDaggerProvider(
                                provideRepositoryProvider));

        // The returned instance is the argument itself and is not used by inject.
        return instance;
    }

    /**
     * RepositoryComponent的构建器实现
     */
    public static final class Builder {
        private RepositoryModule repositoryModule;

        /**
         * 私有构造方法
         */
        private Builder() {
        }

        /**
         * 设置依赖模块
         *
         * @param builderModule 仓库模块对象
         * @return Builder
         */
        public Builder repositoryModule(
                RepositoryModule builderModule) {

            // A null module fails here rather than being replaced by the default in build.
            this.repositoryModule = Preconditions.checkNotNull(builderModule);
            return this;
        }

        /**
         * 构建RepositoryComponent实例
         *
         * @return 构建的RepositoryComponent实例
         */
        public RepositoryComponent build() {

            // Only when no module was set does build create a RepositoryModule of its own.
            if (repositoryModule == null) {
                this.repositoryModule = new RepositoryModule();
            }

            return new DaggerRepositoryComponent(repositoryModule);
        }
    }
}
