/*
 * Starts and stops the library's app-data listeners and managers as one unit. Through Kotlin
 * delegation, it forwards ToggleController calls to eventTaskManager and HomeCardSource calls to
 * appDataProxy. preloadResource hands its whole sequence to MainThreadUtils4.runOnMainThread,
 * starting with the lifecycle hook and the configuration watcher. releaseResource runs on the
 * calling thread and also clears the proxy's live data and the cached app icons.
 * clearDataOperation resets stored refresh markers without touching any registrations, and
 * loadDataWithSlideIn asks SlideInDataEventManager to load slide-in data.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.presentation.manager.event.DownloadAppEventManager
import com.hihonor.magiclibrary.appmanager.presentation.manager.event.UnReadNumberAndRedDotManager
import com.hihonor.magiclibrary.core.lifecycle.LifecycleHolder
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.resources.ConfigurationChangedUtil

/**
 * 应用生命周期管理类
 */
class AppDataOperationsManager(
    private val appDataProxy: AppDataProxy,
    private val eventTaskManager: EventTaskManager
) : AppDataOperations,ToggleController by eventTaskManager, HomeCardSource by appDataProxy {

    /**
     * The lifecycle manager is told to preload before any other manager is touched.
     * AppConfigWatcher is then attached under the MagicLibrary module key together with the
     * current resources configuration.
     */
    override fun preloadResource() {
        Logger.i(TAG, "preloadResource")
        MainThreadUtils4.runOnMainThread {
            LifecycleHolder.getInstance().lifecycleManager.onPreloadResource()
            ConfigurationChangedUtil.addConfigurationChanged(
                MAGIC_MODULE,
                AppGlobals.getContext().resources.configuration,
                AppConfigWatcher()
            )
            eventTaskManager.start()
            ConfigChangeManager.instance.unregisterObserver()
            SettingChangeManager.instance.observe()
            DownloadAppEventManager.getInstance().onPreloadResource()
            LauncherAppsEventManager.getInstance().unregisterLauncherAppsCallback()
            LauncherDataChangeManager.getInstance().registerObserver()
            RestrictedAppManager.getInstance().registerRestrictedAppObserver()
            UnReadNumberAndRedDotManager.getInstance().onPreloadResource()
            HiddenAppManager.instance.registerObservers()
            MemoryObserverHost.getInstance().registerMemoryObserver()
            ColdStartDataEventManager.getInstance().loadColdStartData()
            AsyncJobEventManager.getInstance().registerCallback()
            SlideOutInvalidationManager.getInstance().addSlideOutObserver()
        }
    }

    /**
     * Unlike preloadResource, this is not posted to the main thread, so it runs on whatever thread
     * calls it. The lifecycle hook again comes first.
     */
    override fun releaseResource() {
        Logger.d(TAG, "releaseResource")
        LifecycleHolder.getInstance().lifecycleManager.onReleaseResource()
        appDataProxy.clearLiveData()
        AppIconManager.getInstance().clearAppIcons()
        eventTaskManager.stop()
        ConfigChangeManager.instance.registerObserver()
        SettingChangeManager.instance.removeObservers()
        DownloadAppEventManager.getInstance().onReleaseResource()
        LauncherAppsEventManager.getInstance().registerLauncherAppsCallback()
        LauncherDataChangeManager.getInstance().unregisterObserver()
        RestrictedAppManager.getInstance().unregisterRestrictedAppObserver()
        UnReadNumberAndRedDotManager.getInstance().onReleaseResource()
        HiddenAppManager.instance.unregisterObserver()
        MemoryObserverHost.getInstance().unregisterMemoryObserver()
        // Writes the same 0 timestamp that clearDataOperation writes.
        AppResourceRefreshUtils.setAppChangeLastUpdate(0)
        start()
        AsyncJobEventManager.getInstance().unregisterCallback()
        SlideOutInvalidationManager.getInstance().removeSlideOutObserver()
    }

    /**
     * Resets the app-change timestamp and the asset database file setting, and releases
     * MemoryObserverHost. Listener registrations are left as they are.
     */
    override fun clearDataOperation() {
        Logger.d(TAG, "clearDataOperation")
        AppResourceRefreshUtils.setAppChangeLastUpdate(0)
        AppResourceRefreshUtils.setAssetDbFile("")
        MemoryObserverHost.getInstance().release()
    }

    override fun loadDataWithSlideIn(isFirstColdSlideIn: Boolean, uniqueId: String) {
        Logger.d(TAG, "loadDataWithSlideIn isFirstColdSlideIn=$isFirstColdSlideIn")
        SlideInDataEventManager.instance.loadSlideInData(isFirstColdSlideIn, uniqueId)
        // The flag is set only after the load request has been issued, on the caller's thread.
        LauncherAppsEventManager.getInstance().isRegistered = true
    }


    companion object {
        private const val TAG = "AppDataOperationsManager"
        /**
         * Module key passed to ConfigurationChangedUtil in preloadResource.
         */
        private const val MAGIC_MODULE = "MagicLibrary"
    }
}
