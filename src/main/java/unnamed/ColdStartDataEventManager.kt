/*
 * Decides how app resources are preloaded on a cold start and then starts that load.
 * loadColdStartData first refreshes icons if dark mode or the icon color, corner or theme level
 * changed, and saves the new level. It then calls checkColdStartLastUpdate, which compares a
 * global launcher timestamp with the locally stored one to decide whether the full launcher app
 * list is needed. coldStartLoadingMethod then picks the job from the loading method, which is
 * computed once per instance. Callers share one instance through getInstance.
 */
package unnamed

import android.provider.Settings
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.resources.ConfigurationChangedUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ColdStartDataEventManager : BaseDataEventManager() {

    init {
        // Injection runs during construction, so it completes before any method of the shared
        // instance can be called.
        EventManagerComponentHolder.getComponent().inject(this)
    }

    companion object {
        fun getInstance() = SingletonHolder.instance
    }

    private object SingletonHolder {
        /**
         * The JVM initializes this holder once, on the first getInstance call, so the single
         * instance is created lazily and thread-safely.
         */
        val instance = ColdStartDataEventManager()
    }

    @get:JvmName("loadingMethodValue")
    private val loadingMethod: Int by lazy {
        if (AppManagers.getInstance().isSingleMode) {
            0
        } else {
            val config = LibraryConfigManager.getInstance().libraryConfig
            // Only a String that parses as an Int is used; a missing config, a non-String value or
            // text such as "abc" falls back to getDefaultLoadingMethod.
            val methodVal = config?.getObjectValue("magic_library_loading_method")
            (methodVal as? String)?.toIntOrNull() ?: getDefaultLoadingMethod()
        }
    }

    fun getLoadingMethod(): Int = loadingMethod

    suspend fun coldStartLoadingMethod(isGetAllLauncherAppList: Boolean, lastUpdateTime: Long) {
        Logger.i(className, "loadColdStartData is coldStart loadingMethod ${getLoadingMethod()}")
        // 1 loads all resources and 2 loads by folder, both as a background refresh. Any other
        // value, including the 0 used in single mode, loads only after the icon slide state is
        // ready.
        when (getLoadingMethod()) {
            1 -> {
                executeLoadRemoteAppResourceJob(
                    LoadRemoteAppJobInfo(
                        true, isGetAllLauncherAppList, lastUpdateTime,
                        "preLoadAppResource-all", isLoadByFolder = false, isBackstageRefresh = true, uniqueId = "",
                        isRequestRemoteData = true
                    )
                )
            }
            2 -> {
                executeLoadRemoteAppResourceJob(
                    LoadRemoteAppJobInfo(
                        true, isGetAllLauncherAppList, lastUpdateTime,
                        "preLoadAppResource-suggest", isLoadByFolder = true, isBackstageRefresh = true, uniqueId = "",
                        isRequestRemoteData = true
                    )
                )
            }
            else -> {
                // If appProvider is not an AppDataProxy, or it yields null, the state counts as
                // false and no job is started.
                val isInitIconSlideState = (appProvider as? AppDataProxy)?.awaitIconSlideState() ?: false
                Logger.i(
                    className,
                    "coldStartLoadingMethod else isColdStart=" +
                        "true, loadIconSlideStateObserver=$isInitIconSlideState"
                )
                if (isInitIconSlideState) {
                    executeLoadRemoteAppResourceJob(
                        LoadRemoteAppJobInfo(
                            true, isGetAllLauncherAppList, lastUpdateTime,
                            "preLoadAppResource-default", isLoadByFolder = false, isBackstageRefresh = false, uniqueId = "",
                            isRequestRemoteData = true
                        )
                    )
                }
            }
        }
    }

    fun getDefaultLoadingMethod(): Int {
        val deviceMemory = AndroidUtil3.getTotalMemory()
        Logger.i(className, "getDefaultLoadingMethod deviceMemory $deviceMemory")
        // The threshold is 10 * 1024^3 = 10,737,418,240. A null reading counts as 0 and gives 2,
        // and a reading of 12,884,901,888 gives 1.
        return if ((deviceMemory ?: 0L) > 10 * 1024 * 1024 * 1024L) {
            1
        } else {
            2
        }
    }

    fun checkColdStartLastUpdate() {
        // Launched without being awaited, so the caller returns before the settings read or the
        // load finishes.
        CoroutineScope(Dispatchers.IO).launch {
            val launchLastUpdate = Settings.Global.getLong(
                AppContext.getContext().contentResolver,
                "launcher_data_lastupdate",
                0
            )
            val localLastUpdate = AppResourceRefreshUtils.getAppChangeLastUpdate()
            Logger.i(
                className,
                "loadColdStartData launchLastUpdate=$launchLastUpdate ,localLastUpdate=$localLastUpdate"
            )
            // A setting of 0 means there is no launcher timestamp, so the full list is fetched
            // only when a refresh is flagged or nothing is stored locally. Otherwise any
            // difference, such as 1700 against 1600, requests the full list.
            val isGetAllLauncherAppList = if (launchLastUpdate == 0L) {
                AppResourceRefreshUtils.shouldRefreshLauncher() || localLastUpdate == 0L
            } else {
                launchLastUpdate != localLastUpdate
            }
            // With no launcher timestamp, the current time is used as the update time for the job.
            val lastUpdateTime = if (launchLastUpdate == 0L) System.currentTimeMillis() else launchLastUpdate
            coldStartLoadingMethod(isGetAllLauncherAppList, lastUpdateTime)
        }
    }

    fun loadColdStartData() {
        CoroutineScope(Dispatchers.Default).launch {
            val isDarkModeChanged =
                ConfigurationChangedUtil.checkDarkModeIsChanged("MagicLibrary")
            val configuration = AppContext.getContext().resources.configuration
            val changedLevel = ConfigurationChangedUtil.checkIconColorCornerAndThemeChanged(
                AppContext.getContext(),
                "MagicLibrary",
                configuration
            ).second
            Logger.i(
                className,
                "loadColdStartData isDarkModeChanged $isDarkModeChanged changedLevel $changedLevel"
            )
            // Icons are refreshed on either kind of change. The level is saved only when it is
            // nonzero, so the next check compares against it.
            if (isDarkModeChanged || changedLevel != 0) {
                AppIconManager.instance.refreshIcons(isForceRefresh = false, invokeFrom = "preloadResource")
                if (changedLevel != 0) {
                    ConfigurationChangedUtil.saveIconColorCornerAndTheme(
                        AppContext.getContext(),
                        "MagicLibrary",
                        changedLevel,
                        configuration
                    )
                }
            }
            // Called only after the icon check, and any refresh call, has returned.
            checkColdStartLastUpdate()
        }
    }
}
