/*
 * Holds one app cell inside an expanded folder list. bindAppResource stores the item index and
 * calls updateUI, which sizes the cell from CalculateLocationUtils, shows or hides the app view
 * and passes this holder to it as its listener. When onEvent is called, it runs removeApp and then
 * sends a tracking event. configure hands a DragTrackInfo to the caller's callback. Both read the
 * folder app count from FolderCallbackHolder and report the position as index + 1, so
 * bindAppResource must set index before events arrive.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger

class ExpandFolderViewHolder(
    private val position: Int,
    private val folderName: String,
    private val slot: Int,
    private val dataBinding: FolderExpandItemBinding,
) : RecyclerView.ViewHolder(dataBinding.root), SceneListener {
    /**
     * Zero-based position of the bound app within the folder, reported one-based.
     */
    private var index: Int = 0

    override fun onEvent(
        view: CardJumpView,
        app: AppResource2?,
        appPosition: Int,
    ) {
        if (app == null) {
            com.hihonor.servicecore.utils.Logger.e("ExpandFolderViewHolder OpenedFolder operationApp error with app null, appPosition=${getPosition()}, type=$appPosition")
            return
        }
        val count =
            FolderCallbackHolder.getInstance().folderCallback.get().getFolderAppCount()
        // An event of type 4 reports the count minus one, so 6 apps in the folder gives appCount
        // 5.
        val newCount = if (4 == appPosition) count - 1 else count
        removeApp(app, appPosition)
        // Requires the event's app to also be an AppResource, because of the cast below.
        FolderTrackerUtils.trackFolderEvent(
            tpId = "A03",
            folderPosition = position,
            folderName = folderName,
            appInfo = app as AppResource,
            folderId = slot,
            appPosition = index + 1,
            eventType = appPosition,
            appCount = newCount,
            moduleId = "folder",
        )
    }

    override fun configure(operationAppCallBack: (ItemData.() -> Unit)?) {
        val count =
            FolderCallbackHolder.getInstance().folderCallback.get().getFolderAppCount()
        Logger.d(FOLDER_TAG, "operationAppCallBack folderAppCount=$count")
        // The callback runs with the DragTrackInfo as its receiver, so it reads the folder fields
        // and the one-based position directly.
        operationAppCallBack?.invoke(
            DragTrackInfo(
                folderPosition = position,
                folderName = folderName,
                folderId = slot,
                folderAppCount = count,
                appPosition = index + 1,
                tpId = "A03",
            ),
        )
    }

    fun bindAppResource(
        appResource: AppResource2,
        index: Int,
    ) {
        com.hihonor.servicecore.utils.Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderViewHolder bind appResourceView init appName:${appResource.appName()} key:${appResource.cacheKeyByUserId()}",
        )
        this.index = index
        dataBinding.executePendingBindings()
        updateUI(appResource)
    }

    private fun removeApp(
        app: AppResource2,
        appEventSource: Int,
    ) {
        // Only event source 8 has an effect here; any other value returns without doing anything.
        if (appEventSource == 8) {
            val record = app.getRecord()
            Logger.d(FOLDER_TAG, "operationApp remove businessInfo ${record?.getPackageName()}")
            // With the record's package name, invalidates that package through
            // SlideOutInvalidationManager, asks the hot folder manager to show a message and sets
            // the folder callback's title. Nothing happens if the record is null.
            app.getRecord()?.let {
                SlideOutInvalidationManager.getInstance()
                    .invalidatePackage(
                        it.getPackageName(),
                        0,
                        4,
                    )
                AppManagers
                    .getInstance()
                    .hotFolderManager
                    .get()
                    .showMessage(
                        it.getPackageName(),
                    )
                FolderCallbackHolder.getInstance().folderCallback.get().setTitle(
                    it.getPackageName(),
                )
            }
        }
    }

    fun updateUI(app: AppResource2?) {
        MainThreadUtils.runOrLaunch {
            Logger.d("ExpandFolderViewHolder", "CalculateLocationUtils.getExpandItemWidth()" + CalculateLocationUtils.getExpandItemWidth())
            dataBinding.rootLayout.layoutParams.height = CalculateLocationUtils.getRowHeight().toInt()
            dataBinding.rootLayout.layoutParams.width = CalculateLocationUtils.getExpandItemWidth().toInt()
            val appResourceView = dataBinding.appResourceView

            // A null app collapses the view with GONE and skips the listener, name and icon
            // updates.
            appResourceView.visibility = if (app != null) View.VISIBLE else View.GONE
            com.hihonor.servicecore.utils.Logger.d(
                "MODULE_HOME_TAG",
                "ExpandFolderViewHolder updateUI appResourceView init appName:${app?.appName()} key:${app?.cacheKeyByUserId()}",
            )
            appResourceView.setAppResource(app, 2)
            if (app != null) {
                // Passes this holder to the app view as its SceneListener.
                appResourceView.setViewEnableJump(this@ExpandFolderViewHolder)
                dataBinding.tvAppName.text = app.appName()
                appResourceView.refreshIcon("ExpandFolder updateUI")
            }
        }
    }

    companion object {
        private const val FOLDER_TAG = "ExpandFolderViewHolder"
    }
}
