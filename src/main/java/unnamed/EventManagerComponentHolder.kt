package unnamed

/**
 * The magic library's data component: it fills AppManagers with the managers of one StoreModule,
 * whose store, proxy and task manager are made once and shared, and hands the event managers the
 * use cases they ask for (getComponent().inject(this) in their init). Each use case is made once,
 * on first use, by the library's module classes.
 */
object EventManagerComponentHolder {

    val eventManagerComponent: Component by lazy { Component(StoreModule()) }

    @get:JvmName("componentValue")
    val component: Component
        get() = eventManagerComponent

    @JvmStatic
    fun getComponent(): Component = eventManagerComponent

    class Component internal constructor(private val module: StoreModule) {
        fun setAppManagers(appManagers: AppManagers) {
            appManagers.appDataManager = Provider5 { module.getDatabaseBinding() }
            appManagers.hotFolderManager = Provider5 { module.getConfigProvider() }
            appManagers.uiEventManager = Provider5 { module.getSettingsProvider() }
            appManagers.menuManager = Provider5 { module.getTimeProvider() }
            appManagers.appAnimateManager = Provider5 { module.createCacheStrategy() }
            appManagers.appDataOperations = Provider5 { module.createRepository() }
            appManagers.appIconManager = Provider5 { module.getDefaultProvider() }
            appManagers.hiddenAppManager = Provider5 { module.getSyncScheduler() }
        }

        private val resources: AppResourceAndUnReaderAndRedDotUseCaseComponent
            get() = AppResourceComponentHolder.getResourceComponent()

        private val initializeAppResourceUseCase by lazy { AppResourceServiceLocator().getService() }
        private val suggestAppResourceUseCase by lazy {
            val modules = AppModuleManager2.instance
            SuggestAppResourceUseCase(
                modules.baseModule, modules.brainSuggestModule, modules.initializeModule, modules.suggestHosAdModule
            ).also { resources.inject(it) }
        }
        private val hosAdUseCase by lazy { HosAdUseCase().also { resources.inject(it) } }
        private val suggestHosAdUseCase by lazy { SceneManagerRegistrar().create() }
        private val hotFolderAdUseCase by lazy { EventRegistrar().createAndRegister() }
        private val hosBGroupAdUseCase by lazy { SessionFactory().newSession() }
        private val hiddenAppIconUseCase by lazy { CardCreator().create() }
        private val downloadAppUseCase by lazy { ListenerRegistrar2().createAndRegisterListener() }
        private val restrictedAppUseCase by lazy { MessageRegistrar().createAndRegister() }
        private val appIconUseCase by lazy { AppIconUseCase().also { resources.inject(it) } }

        /** The managers over the task manager and the two app-resource use cases. */
        fun inject(manager: BaseComponent) {
            manager.eventTaskManager = Provider5 { module.asNetworkProvider() }
            manager.suggestAppResourceUseCase = Provider5 { suggestAppResourceUseCase }
            manager.initializeAppResourceUseCase = Provider5 { initializeAppResourceUseCase }
        }

        /** The data-event managers, which also load the ad, download and hidden-app data. */
        fun inject(manager: BaseDataEventManager) {
            inject(manager as BaseComponent)
            manager.hosAdUseCase = javax.inject.Provider { hosAdUseCase }
            manager.suggestHosAdUseCase = javax.inject.Provider { suggestHosAdUseCase }
            manager.hotFolderAdUseCase = javax.inject.Provider { hotFolderAdUseCase }
            manager.hosBGroupAdUseCase = javax.inject.Provider { hosBGroupAdUseCase }
            manager.hiddenAppIconUseCase = javax.inject.Provider { hiddenAppIconUseCase }
            manager.downloadAppUseCase = javax.inject.Provider { downloadAppUseCase }
        }

        fun register(manager: BaseDataEventManager) = inject(manager)

        fun inject(manager: RestrictedAppManager) {
            inject(manager as BaseComponent)
            manager.restrictedAppUseCase = javax.inject.Provider { restrictedAppUseCase }
        }

        fun inject(manager: HiddenAppManager) {
            manager.hiddenAppIconUseCase = Provider5 { hiddenAppIconUseCase }
        }

        /** The hot folder's manager: its ad use case and the hot-folder service of the initialize use case. */
        fun inject(manager: HosHotFolderManager) {
            inject(manager as BaseComponent)
            manager.hosHotAdUseCase = javax.inject.Provider { hotFolderAdUseCase }
            manager.hosHotFolderAdModule = javax.inject.Provider { initializeAppResourceUseCase }
        }

        fun register(manager: AppIconManager) {
            manager.appIconUseCase = Provider5 { appIconUseCase }
        }
    }
}
