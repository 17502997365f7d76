/*
 * Wires a UseCaseModule's use case provide method into BatteryConfigApiImpl. The private
 * constructor calls initialize, which wraps the module's factory in provideUseCaseProvider, so the
 * field is ready before inject reads it. inject gives the API implementation that provider through
 * BatteryConfigApiImpl_MembersInjector, so a use case is only produced when the implementation
 * calls get. builder() allows a custom module; create() falls back to a new one.
 */
package com.hihonor.batterycore.services.biz.config.domain.di.component;

import com.hihonor.batterycore.services.biz.config.domain.di.module.UseCaseModule;
import com.hihonor.batterycore.services.biz.config.domain.di.module.UseCaseModule_ProvideUseCaseFactory;
import com.hihonor.batterycore.services.biz.config.domain.usecase.BatteryConfigUseCase;
import com.hihonor.batterycore.services.biz.config.presentation.BatteryConfigApiImpl;
import com.hihonor.batterycore.services.biz.config.presentation.BatteryConfigApiImpl_MembersInjector;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * 电池配置用例层Dagger2组件，用于依赖注入。 该组件负责初始化和提供UseCaseModule中的依赖项。
 */
public final class DaggerUseCaseComponent implements UseCaseComponent {
    /**
     * Set once in initialize; every get() goes to the module's provideUseCase via the factory and
     * throws a NullPointerException on a null result.
     */
    private Provider<BatteryConfigUseCase> provideUseCaseProvider;

    private final DaggerUseCaseComponent useCaseComponent = this;

    private DaggerUseCaseComponent(UseCaseModule useCaseModuleParam) {

        // Has to run before inject, since inject reads provideUseCaseProvider; without it a null
        // provider would be injected.
        initialize(useCaseModuleParam);

    }

    /**
     * 创建组件构建器
     *
     * @return UseCaseComponent构建器
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * 创建默认的组件实例
     *
     * @return UseCaseComponent实例
     */
    public static UseCaseComponent create() {

        // Same as builder().build() with no module, which makes build create a UseCaseModule.
        return new Builder().build();
    }

    /**
     * 执行依赖注入
     *
     * @param adaptee 被注入的目标对象
     */
    @Override
    public void inject(BatteryConfigApiImpl adaptee) {

        // Repeated calls on one target only overwrite its use case field with the same provider.
        injectBatteryConfigApiImpl(adaptee);
    }

    private void initialize(final UseCaseModule useCaseModuleParam) {

        this.provideUseCaseProvider =
                Providers.asDaggerProvider(
                        UseCaseModule_ProvideUseCaseFactory.create(useCaseModuleParam));
    }

    /**
     * No use case is built during injection; only the provider is stored.
     */
    private BatteryConfigApiImpl injectBatteryConfigApiImpl(
            BatteryConfigApiImpl instance) {

        // The API implementation gets a Provider wrapper around the use case provider, not a use
        // case instance.
        BatteryConfigApiImpl_MembersInjector
                .injectBatteryConfigUseCase(
                        instance,
                        Providers.<BatteryConfigUseCase>asDaggerProvider(
                                provideUseCaseProvider));

        return instance;
    }

    /**
     * UseCaseComponent的构建器实现
     */
    public static final class Builder {
        private UseCaseModule useCaseModule;

        /**
         * 私有构造方法
         */
        private Builder() {
        }

        /**
         * 设置依赖模块
         *
         * @param builderModule 用例模块对象
         * @return Builder
         */
        public Builder useCaseModule(UseCaseModule builderModule) {

            // Rejects a null module immediately instead of letting build substitute its default.
            this.useCaseModule = Preconditions.checkNotNull(builderModule);
            return this;
        }

        /**
         * 构建UseCaseComponent实例
         *
         * @return 构建的UseCaseComponent实例
         */
        public UseCaseComponent build() {

            if (useCaseModule == null) {
                this.useCaseModule = new UseCaseModule();
            }

            // Each build returns a separate component, but repeated builds from one Builder share
            // its module.
            return new DaggerUseCaseComponent(useCaseModule);
        }
    }
}
