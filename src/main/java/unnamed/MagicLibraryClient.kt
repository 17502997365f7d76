/*
 * Sets up the library's shared singletons and returns a client handle over them. The Builder's
 * constructor and setters write straight into global holders, so they take effect even if build
 * never runs. build then checks that the tracker manager, library config and lifecycle owner are
 * present, wires the holders into their registries and creates the client. The service properties
 * look up their singletons on every access. Data loading goes through AppManagers'
 * appDataOperations, and an atomic flag lets an early prepare-time load suppress the next slide-in
 * load.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.hihonor.magiclibrary.core.lifecycle.LifecycleHolder
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MagicLibraryClient {

    private var clientName: String? = null

    private var appId: String? = null

    /**
     * Set only by loadDataWithPrepareSlideIn when it loads early; cleared by loadDataWithSlideIn
     * and by prepareSlideInLoaded().
     */
    private val prepareSlideInLoaded = AtomicBoolean(false)

    class Builder(context: Context, applicationProvider: ViewModelProvider) {

        private var clientName: String? = null

        private var appId: String? = null

        // Runs at construction, so creating a builder replaces the global context and provider
        // even if build never follows.
        init {
            AppGlobals.globalContext = context
            AppGlobals.globalApplicationProvider = applicationProvider
        }

        // Of the builder steps only this one touches ServiceContainer, whose trackerManager build
        // requires to be non-null.
        fun setTrackerConfig(trackerConfig: SignStatusProvider): Builder {
            EventTrackerProxy.setConfig(trackerConfig)
            ServiceContainer.getInstance().register(EventTrackerProxy)
            return this
        }

        // Required: build throws IllegalStateException while the library config is still null.
        fun setAppConfigManager(appConfigManager: SettingsStore): Builder {
            LibraryConfigManager.getInstance().libraryConfig = appConfigManager
            return this
        }

        // Also required; build checks that the holder's owner is non-null.
        fun setLifecycleOwner(lifecycleOwner: LifecycleOwner): Builder {
            LifecycleHolder.getInstance().owner = lifecycleOwner
            return this
        }

        // Optional, like setAppId; an unset value reaches the client as null.
        fun setClientName(clientName: String): Builder {
            this.clientName = clientName
            return this
        }

        fun setAppId(appId: String): Builder {
            this.appId = appId
            return this
        }

        fun build(): MagicLibraryClient {
            // Each check throws IllegalStateException with its message, so none of the wiring
            // below runs unless all three setters took effect.
            check(ServiceContainer.getInstance().trackerManager != null) {
                "MagicLibraryClient trackerManager is null"
            }
            check(LibraryConfigManager.getInstance().libraryConfig != null) {
                "MagicLibraryClient appConfigManager is null"
            }
            check(LifecycleHolder.getInstance().owner != null) {
                "MagicLibraryClient lifecycleOwner is null"
            }
            EventListenerProvider.create().apply {
                onStateChange(MainInterfaceHolder.getInstance())
                onEvent(MainPageHolder.getInstance())
            }
            HomeManagerRegistry.create().register(HomeManagerProvider.getProvider())
            // The home list's manager is the folder callback that the folder views count and remove through.
            FolderCallbackHolder.getInstance().folderCallback =
                javax.inject.Provider { HomeManagerProvider.getProvider().homeManager.get() as FolderCallback }
            EventManagerComponentHolder.eventManagerComponent.setAppManagers(AppManagers.getInstance())
            ClickActionRegistry.create().register(ClickActionHolder.getInstance())
            ProviderComponent2.create().onResult(MainInterfaceManager.getInstance())
            SearchDetailRegistry.create().register(SearchDetailHolder.getInstance())
            LibraryConfigRegistry.create().register(LibraryConfigManager.getInstance())
            SubscribeServiceRegistry.create().register(SubscribeServiceHolder.getInstance())
            DialogManagerRegistry.create().register(DialogManagerHolder.getInstance())
            val client = MagicLibraryClient()
            client.initializeBasicInfo(appId, clientName)
            return client
        }
    }

    /**
     * Each service property calls getInstance or reads instance on every access, so the client
     * caches none of them.
     */
    val coreService: ServiceLocator4
        get() = ServiceLocator4.getInstance()

    val configService: StoreHolder2
        get() = StoreHolder2.getInstance()

    val subscribeService: SubscribeServiceHolder
        get() = SubscribeServiceHolder.getInstance()

    val recordService: ServiceHolder
        get() = ServiceHolder.instance

    val netService: MainPageHolder
        get() = MainPageHolder.getInstance()

    val statService: SharedSettingsHolder
        get() = SharedSettingsHolder.getInstance()

    val reportService: AppStateHolder
        get() = AppStateHolder.getInstance()

    val sessionService: AppConfig
        get() = AppConfig.getInstance()

    fun clearData() {
        // Throws IllegalStateException when no appDataOperations provider is registered; otherwise
        // get() resolves the operations on each call.
        AppManagers.getInstance().appDataOperations?.let {
            it.get().clearDataOperation()
        } ?: throw IllegalStateException("MagicLibraryClient appResourceManager is null, please initialize magic library")
    }

    private fun initializeBasicInfo(
        appId: String?,
        clientName: String?
    ) {
        Logger.i("MagicLibraryClient initializeBasicInfo success")
        this.appId = appId
        this.clientName = clientName
    }

    /** Applies the app id and client name that the builder was given again. */
    fun initBasicInfo() {
        initializeBasicInfo(appId, clientName)
    }

    /** Forgets an early load, so the next slide-in loads the data. */
    fun prepareSlideInLoaded() {
        prepareSlideInLoaded.set(false)
    }

    /**
     * Has no null guard of its own: with no appDataOperations the !! throws NullPointerException
     * rather than the IllegalStateException its callers raise.
     */
    fun loadData(hiProgress: Boolean, currentDataId: String) {
        // The general config refreshes before the data load.
        LibraryConfigManager.getInstance().libraryGeneralConfigRepository.refresh()
        AppManagers.getInstance().appDataOperations!!.get().loadDataWithSlideIn(hiProgress, currentDataId)
    }

    /**
     * 若尚未在滑入时加载数据，则在此提前加载并记录，供 loadDataWithSlideIn 跳过重复加载
     */
    fun loadDataWithPrepareSlideIn(
        hiProgress: Boolean,
        uniqueId: String
    ) {
        if (AppManagers.getInstance().appDataOperations == null) {
            throw IllegalStateException("MagicLibraryClient appResourceManager is null, please initialize magic library")
        }
        // Loads here only when isVisible() is false; otherwise the flag stays as it was and the
        // slide-in call will load.
        val isSlideInLoadData = LibraryConfigManager.getInstance().libraryGeneralConfigRepository.isVisible()
        Logger.d("MagicLibraryClient", "loadDataWithPrepareSlideIn isSlideInLoadData=$isSlideInLoadData")
        if (!isSlideInLoadData) {
            // Set before loading, so the flag is already true even if loadData throws.
            prepareSlideInLoaded.set(true)
            loadData(hiProgress, uniqueId)
        }
    }

    /**
     * 仅在未提前加载过数据时加载，之后重置提前加载标记
     */
    fun loadDataWithSlideIn(
        hiProgress: Boolean,
        uniqueId: String
    ) {
        if (AppManagers.getInstance().appDataOperations == null) {
            throw IllegalStateException("MagicLibraryClient appResourceManager is null, please initialize magic library")
        }
        Logger.d("MagicLibraryClient", "loadDataWithSlideIn isLoadDataPrepareSlideIn=$prepareSlideInLoaded")
        // E.g. if the prepare call loaded early (flag true), this call skips loading; with the
        // flag false it loads.
        if (!prepareSlideInLoaded.get()) {
            loadData(hiProgress, uniqueId)
        }
        // Cleared on both paths, so one early load suppresses at most one slide-in load.
        prepareSlideInLoaded.set(false)
    }

    fun pauseResource() {
        // Throws IllegalStateException if no provider is registered, then delegates to
        // preloadResource.
        val appDataOperations = AppManagers.getInstance().appDataOperations
            ?: throw IllegalStateException("MagicLibraryClient appResourceManager is null, please initialize magic library")
        appDataOperations.get().preloadResource()
    }

    fun releaseResource() {
        // Same guard as pauseResource; the release itself happens in appDataOperations.
        val appDataOperations = AppManagers.getInstance().appDataOperations
            ?: throw IllegalStateException("MagicLibraryClient appResourceManager is null, please initialize magic library")
        Logger.d("MagicLibraryClient", "releaseResource invoked")
        appDataOperations.get().releaseResource()
    }

    fun loadHiLibraryAppConfig() {
        // Each call builds a fresh scope on the default dispatcher and returns at once; neither
        // the scope nor the job is kept, and the update runs with false.
        val defaultScope = CoroutineScope(DispatcherHolder.defaultDispatcher)
        defaultScope.launch {
            LibraryConfigManager.getInstance().libraryHosConfigRepository.doUpdateAdConfig(false)
        }
    }

    companion object
}
