package unnamed

/**
 * The magic library's data component: it fills AppManagers with the managers of one StoreModule,
 * whose store, proxy and task manager are made once and shared.
 */
object EventManagerComponentHolder {

    val eventManagerComponent: Component by lazy { Component(StoreModule()) }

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
    }
}
