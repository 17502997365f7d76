/*
 * Declares sixteen registration methods, one per manager type. They cover async jobs, app icons
 * and their config, unread badges, hidden and restricted apps, launcher folders, apps and data
 * changes, cold start, slide-in and slide-out events, downloads and operation routing. Each method
 * takes only the manager instance and returns nothing, so how a listener is attached to it is up
 * to the implementation.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.presentation.manager.event.DownloadAppEventManager
import com.hihonor.magiclibrary.appmanager.presentation.manager.event.UnReadNumberAndRedDotManager

interface ListenerRegistry {
    fun registerAsyncJobListener(manager: AsyncJobEventManager)
    fun registerAppIconConfigListener(manager: AppIconConfigManager)
    fun registerUnreadNumberAndRedDotListener(manager: UnReadNumberAndRedDotManager)
    fun registerAppIconListener(manager: AppIconManager)
    fun registerAppManagerListener(manager: AppManagers)
    fun registerRestrictedAppListener(manager: RestrictedAppManager)
    fun registerLauncherSuggestFolderListener(manager: LauncherSuggestFolderManager)
    fun registerColdStartListener(manager: ColdStartDataEventManager)
    fun registerHiddenAppListener(manager: HiddenAppManager)
    fun registerOperationRouterListener(manager: OperationRouter)
    fun registerDownloadAppListener(manager: DownloadAppEventManager)
    fun registerLauncherAppsListener(manager: LauncherAppsEventManager)
    fun registerLauncherDataChangeListener(manager: LauncherDataChangeManager)
    fun registerSlideInDataListener(manager: SlideInDataEventManager)
    fun registerHosHotFolderListener(manager: HosHotFolderManager)
    fun registerSlideOutListener(manager: SlideOutInvalidationManager)
}
