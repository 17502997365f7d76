/*
 * Keeps the app icons in step with system configuration changes through a single observer, which
 * does nothing until registerObserver adds it to the ServiceLocator4 store. Dark-mode and
 * icon-change callbacks each launch work on the IO dispatcher. An icon change is routed through
 * handleConfigurationChange, which chooses one branch from the changeLevel bits. reloadAppIcons
 * builds two folder actions and hands them to eventTaskManager as one task instead of running them
 * itself. The manager is a lazily created singleton, and its dependencies are injected in the
 * constructor.
 */
package unnamed

import android.content.res.Configuration
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.resources.ConfigurationChangedUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.internal.and

/**
 * AppIcon的资源配置管理类
 * 处理应用图标、文件夹图标等资源的配置变更
 * 包括图标刷新、颜色更新、圆角调整等操作
 */
class ConfigChangeManager private constructor() : BaseComponent() {

    // 配置变更监听器
    private val configurationObserver = object : AppConfigListener {
        /**
         * 应用配置变更回调
         * @param newConfig 新的配置信息
         */
        override fun onConfigWillChange(newConfig: Configuration) {
            Logger.i(className, "onAppConfigurationChanged ")
            super.onConfigWillChange(newConfig)
        }

        /**
         * 应用启动回调
         */
        override fun onAppStart() {
            super.onAppStart()
        }

        /**
         * 深色模式变更回调
         * @param newConfig 新的配置信息
         */
        override fun onDarkModeChanged(newConfig: Configuration) {
            // A new CoroutineScope is created per event, so unregisterObserver does not cancel
            // work already launched.
            CoroutineScope(DispatcherHolder.ioDispatcher).launch {
                Logger.i(className, "onDarkModeChanged ")
                reloadAppIcons()
                // The dark-mode flag is saved only after the reload has been requested.
                ConfigurationChangedUtil.saveDarkMode("MagicLibrary",
                    UiUtils3.isDarkMode())
            }
        }

        /**
         * 内存警告回调
         * @param level 警告级别
         */
        override fun onTrimLevel(level: Int) {
            super.onTrimLevel(level)
        }

        /**
         * 应用图标变更回调
         * @param newConfig 新的配置信息
         * @param changeMask 变更类型掩码
         * @param changeLevel 变更级别
         */
        override fun onAppIconChanged(
            newConfig: Configuration,
            changeMask: Int,
            changeLevel: Int,
        ) {
            CoroutineScope(DispatcherHolder.ioDispatcher).launch {
                // 检查是否为神奇魔方图标变更
                val result = changeMask and 0x80000000L
                Logger.i(
                    className,
                    "onAppIconChanged diff $changeMask result $result changeLevel $changeLevel"
                )
                handleConfigurationChange(
                    result != 0L,
                    changeLevel,
                    newConfig)
            }
        }
    }

    init {
        // Injection runs during construction, before the singleton is handed out.
        EventManagerComponentHolder.component.inject(this)
    }

    /**
     * 处理配置变更和检查
     * @param isRubikCubeChange 是否为神奇魔方图标变更
     * @param changeLevel 变更级别，含义如下：
     * - 0: 无变化
     * - 1: colorStyle变化
     * - 2: corner变化
     * - 4: theme变化(light/dark)
     * @param configuration 当前配置信息
     */
    private fun handleConfigurationChange(isRubikCubeChange: Boolean, changeLevel: Int, configuration: Configuration) {
        // The branches are checked in order, so the theme bit wins. changeLevel 6 (theme plus
        // corner) runs only the theme branch and never calls saveIconColorCornerAndTheme.
        // changeLevel 3 takes the colour/corner branch. changeLevel 0 reloads only when
        // isRubikCubeChange is true.
        when {
            // 处理主题切换 (THEME)
            changeLevel and 4 != 0 -> {
                Logger.i(className, "checkConfigurationChanged CONFIGURATION_CHANGED_EVENT_THEME")
                // The task manager is started before the icon refresh is requested.
                eventTaskManager.get().start()
                AppIconManager.instance
                    .refreshIcons(null, "configurationChanged")
            }

            // 处理颜色和圆角变化(CORNER或者COLOR_STYLE)
            changeLevel and 2 != 0 ||
            changeLevel and 1 != 0 -> {
                Logger.i(className, "checkConfigurationChanged $changeLevel")
                reloadAppIcons()
                ConfigurationChangedUtil.saveIconColorCornerAndTheme(
                    AppGlobals.context,
                    "MagicLibrary",
                    changeLevel,
                    configuration
                )
            }

            else -> {
                Logger.i(className, "checkConfigurationChanged is nothing isRubikCubeChange $isRubikCubeChange")
                if (isRubikCubeChange) {
                    reloadAppIcons()
                }
            }
        }
    }

    /**
     * 重新加载所有应用图标资源
     * 包括：
     * - 文件夹样式更新
     * - 文件夹背景更新
     */
    private fun reloadAppIcons() {
        Logger.i(className, "reloadAppIconResources loadFolderIconResources")
        // 创建文件夹样式更新Action
        val folderStyleUpdateAction =
            FolderAction("action_suggest_folder",
                manager = object : SuspendExecutor<CardShelfState> {
                    override suspend fun execute(requestInfo: RequestAppResourceInfo): CardShelfState? {
                        // Returns whatever the LiveData holds at this moment, which may be null.
                        return appProvider.selectedCardLive.value
                    }
                },
                isReplaceOld = true,
                isBackstageRefresh = true
            )

        // 创建文件夹背景更新Action
        val folderBkgUpdateAction = FolderAction(
            "action_initialize_folder",
            manager = object : SuspendExecutor<List<CardShelfState>> {
                override suspend fun execute(requestInfo: RequestAppResourceInfo): List<CardShelfState> {
                    // Copies the current list so the action does not work on the LiveData's own
                    // instance; with no value it gets an empty list.
                    return appProvider.cardListLiveAll.value?.toMutableList() ?: mutableListOf()
                }
            },
            isReplaceOld = true,
            isBackstageRefresh = true
        )

        // 创建任务信息并执行
        val actions = HomeActions.FolderActions(listOf(folderStyleUpdateAction,
            folderBkgUpdateAction))
        val task = LoadAppTaskInfo("reloadAppIcon-configChange", actions, 2)
        // Only registers the task with eventTaskManager; the folder actions themselves are not
        // executed here.
        eventTaskManager.get().setListener(task)
    }

    /**
     * 注册配置变更监听器
     */
    fun registerObserver() {
        // The same observer object is passed to add and remove, so unregisterObserver can match
        // it.
        ServiceLocator4.instance
            .store
            .addObserver(configurationObserver)
    }

    /**
     * 解注册配置变更监听器
     */
    fun unregisterObserver() {
        ServiceLocator4.instance
            .store
            .removeObserver(configurationObserver)
    }

    companion object {
        // 单例实例
        val instance: ConfigChangeManager
            get() = SingletonHolder.instance
    }

    /**
     * 单例持有者
     * 采用静态内部类实现线程安全的延迟单例
     */
    private object SingletonHolder {
        /**
         * Built on first access to instance, because a Kotlin object is initialised when it is
         * first used.
         */
        val instance = ConfigChangeManager()
    }
}
