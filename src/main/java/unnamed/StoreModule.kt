/*
 * Lazily builds a chain of data objects: the store, then an AppDataProxy over it, then an
 * EventTaskManager over the proxy. Reading network forces database, which forces store.
 * Synchronized mode means concurrent first reads still create one instance of each.
 * createRepository and the binding accessors share these cached objects, while createCacheStrategy
 * makes a new DragListenerImpl on every call.
 */
package unnamed

/**
 * 数据层模块，延迟创建存储、数据代理与事件任务管理器，并对外提供各类管理器实例。
 */
internal class StoreModule {

    private val storeLazy = lazy(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        initializer = StoreProvider
    )

    /**
     * Reading store inside the initializer ties the proxy to the one cached AppDataManager.
     */
    private val databaseLazy = lazy(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        initializer = { AppDataProxy(this.store) }
    )

    private val networkLazy = lazy(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        initializer = { EventTaskManager(this.database) }
    )

    val store: AppDataManager
        get() = storeLazy.value

    val database: AppDataProxy
        get() = databaseLazy.value

    val network: EventTaskManager
        get() = networkLazy.value

    fun createCacheStrategy(): DragListener = DragListenerImpl()

    fun getDatabaseBinding(): HomeCardSource = this.database

    fun createRepository(): AppDataOperations = AppDataOperationsManager(this.database, this.network)

    fun getDefaultProvider(): ImageLoader = AppIconManager.getInstance()

    fun asNetworkProvider(): ToggleController = this.network

    fun getSyncScheduler(): TextMatcher = HiddenAppManager.instance

    fun getConfigProvider(): PageActionListener = HosHotFolderManager.getInstance()

    fun getTimeProvider(): Hideable = MenuManager

    fun getSettingsProvider(): UiEventManager = LauncherSuggestFolderManager.getInstance()
}
