/*
 * Wires a DataModule's two service provide methods into BatteryConfigRepositoryImpl. The private
 * constructor runs initialize, which wraps a factory around the module for each service, so both
 * provider fields are set before inject can read them. inject then hands these providers to the
 * repository through its members injector, so a service is obtained only when the repository calls
 * get. Components come from builder() or create(); create is builder().build() with no module set.
 */
package com.hihonor.batterycore.services.biz.config.data.di.component;

import com.hihonor.batterycore.services.biz.config.data.BatteryConfigRepositoryImpl;
import com.hihonor.batterycore.services.biz.config.data.BatteryConfigRepositoryImpl_MembersInjector;
import com.hihonor.batterycore.services.biz.config.data.di.module.DataModule;
import com.hihonor.batterycore.services.biz.config.data.di.module.DataModule_ProvidePresetServiceFactory;
import com.hihonor.batterycore.services.biz.config.data.di.module.DataModule_ProvideRetrofitServiceFactory;
import com.hihonor.batterycore.services.biz.config.data.network.BatteryConfigRetrofitService;
import com.hihonor.batterycore.services.biz.config.data.preset.BatteryConfigPresetService;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * 电池配置数据层Dagger2组件，用于依赖注入。 该组件负责初始化和提供DataModule中的依赖项。
 */
public final class DaggerDataComponent implements DataComponent {
    /**
     * Set once in initialize; each get() goes through the preset factory to the module's
     * providePresetService and throws a NullPointerException if that returns null.
     */
    private Provider<BatteryConfigPresetService> providePresetServiceProvider;

    /**
     * Same pattern as the preset provider, backed by the module's provideRetrofitService.
     */
    private Provider<BatteryConfigRetrofitService> provideRetrofitServiceProvider;

    private final DaggerDataComponent dataComponent = this;

    private DaggerDataComponent(DataModule dataModuleParam) {

        // Must run before inject, which reads both provider fields; without it the repository
        // would receive null providers.
        initialize(dataModuleParam);

    }

    /**
     * 创建组件构建器
     *
     * @return DataComponent构建器
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * 创建默认的组件实例
     *
     * @return DataComponent实例
     */
    public static DataComponent create() {

        // Takes the no-module path of build, so the component runs on a fresh DataModule.
        return new Builder().build();
    }

    /**
     * 执行依赖注入
     *
     * @param adaptee 被注入的目标对象
     */
    @Override
    public void inject(BatteryConfigRepositoryImpl adaptee) {

        // The target's fields are overwritten on every call, so injecting twice simply replaces
        // the providers with the same ones.
        injectBatteryConfigRepositoryImpl(adaptee);
    }

    private void initialize(final DataModule dataModuleParam) {

        // Both factories keep this one module, so every service they supply comes from the same
        // DataModule.
        this.provideRetrofitServiceProvider =
                Providers.asDaggerProvider(
                        DataModule_ProvideRetrofitServiceFactory.create(dataModuleParam));

        this.providePresetServiceProvider =
                Providers.asDaggerProvider(
                        DataModule_ProvidePresetServiceFactory.create(dataModuleParam));
    }

    /**
     * The retrofit provider is set before the preset one; neither step calls get, so no service is
     * created here.
     */
    private BatteryConfigRepositoryImpl injectBatteryConfigRepositoryImpl(
            BatteryConfigRepositoryImpl instance) {

        // The repository is given Provider wrappers around the component's providers, not
        // resolved service instances.
        BatteryConfigRepositoryImpl_MembersInjector
                .injectBatteryConfigRetrofitService(
                        instance,
                        Providers.<BatteryConfigRetrofitService>asDaggerProvider(
                                provideRetrofitServiceProvider));

        BatteryConfigRepositoryImpl_MembersInjector
                .injectBatteryConfigPresetService(
                        instance,
                        Providers.<BatteryConfigPresetService>asDaggerProvider(
                                providePresetServiceProvider));

        // Returns the very object it was given; inject ignores the value.
        return instance;
    }

    /**
     * DataComponent的构建器实现
     */
    public static final class Builder {
        private DataModule dataModule;

        /**
         * 私有构造方法
         */
        private Builder() {
        }

        /**
         * 设置依赖模块
         *
         * @param builderModule 数据模块对象
         * @return Builder
         */
        public Builder dataModule(DataModule builderModule) {

            // Null is rejected here with a NullPointerException, so build only ever sees a module
            // that was set or its own default.
            this.dataModule = Preconditions.checkNotNull(builderModule);
            return this;
        }

        /**
         * 构建DataComponent实例
         *
         * @return 构建的DataComponent实例
         */
        public DataComponent build() {

            // With no module set, build makes a new DataModule; create() always takes this path.
            if (dataModule == null) {
                this.dataModule = new DataModule();
            }

            // Each call makes a new component, and repeated builds from one Builder share its
            // module.
            return new DaggerDataComponent(dataModule);
        }
    }
}
