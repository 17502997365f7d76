/*
 * Shows one app inside a suggestion folder list and reports what the user does with it.
 * bindAppData records the item's index and fills the binding, then updateUi pushes the app
 * resource into appResourceView; updateAppItemHolder feeds partial-update payloads through the
 * same updateUi path. onEvent handles an operation on the app: code 8 runs removeAppInfo, and any
 * event with an app is tracked. configure hands drag-tracking info to a callback. Both tracking
 * paths read appPosition, so bindAppData must run first, and both report positions 1-based.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger
import kotlin.properties.Delegates

/**
 * 魔法智能文件夹的ViewHolder
 */
class SuggestFolderItemViewHolder(
    private val folderId: Int,
    private val folderName: String,
    val binding: ItemSuggestBinding
) : RecyclerView.ViewHolder(binding.root), AppItemListener {

    companion object {
        private const val TAG = "SuggestFolderItemViewHolder"
        private const val MODULE_HOME_TAG = "MODULE_HOME_TAG"
        private const val FOLDER_FROM_ACTION_APP = "A00"
    }

    /**
     * Delegates.notNull throws IllegalStateException if this is read before bindAppData assigns
     * it.
     */
    var appPosition: Int by Delegates.notNull()

    override fun onEvent(view: AppResourceHost, appInfo: AppResource2?, location: Int) {
        val suggestAdapter = bindingAdapter
        // The adapter's item count, or 0 while the holder is not attached to an adapter.
        val folderAppCount = suggestAdapter?.let {
            it.itemCount
        } ?: 0
        Logger.d(MODULE_HOME_TAG, "SuggestFolderItemViewHolder operationApp itemCount = " +
            "${bindingAdapter?.itemCount}" + " folderAppCount=$folderAppCount"
        )

        if (appInfo != null) {
            // removeAppInfo only acts when location is 8, but the tracking below runs for every
            // location.
            removeAppInfo(appInfo, location)

            // The position is reported 1-based: an app bound at index 2 is tracked as 3.
            FolderTrackerUtils.trackFolderEvent(
                FOLDER_FROM_ACTION_APP,
                folderId,
                folderName,
                appInfo as AppResource,
                0,
                appPosition + 1,
                location,
                folderAppCount,
                "folder"
            )
        }
    }

    override fun configure(dispatchTracker: (ItemData.() -> Unit)?) {
        // Falls back to 0 when the holder has no adapter, the same as in onEvent.
        val count = bindingAdapter?.itemCount ?: 0
        dispatchTracker?.invoke(
            DragTrackInfo(
                folderId,
                folderName,
                0,
                count,
                appPosition = appPosition + 1,
                FOLDER_FROM_ACTION_APP
            )
        )
    }

    fun bindAppData(resourceIndex: Int, data: BaseCard<*>) {
        // Stored before anything else so that later onEvent and configure calls report this index.
        appPosition = resourceIndex
        binding.folderSuggestAppView.appName = data.getSubtitle()
        binding.folderSuggestAppView.position = resourceIndex
        binding.folderSuggestAppView.folderName = folderName
        binding.folderSuggestAppView.folderId = folderId
        binding.folderSuggestAppView.folderPosition = 0
        // This count is the card's number of actions, not the adapter item count used in onEvent
        // and configure.
        binding.folderSuggestAppView.folderAppCount = data.getActions().size
        binding.folderSuggestAppView.appResource = data.getPayload() as? AppResource2

        binding.appResourceView.setViewEnableJump(this, false)
        updateUi(data, resourceIndex, "bindAppView")
        // Applies the binding changes right away instead of waiting for the next frame.
        binding.executePendingBindings()
    }

    /**
     * operationApp remove from appResource view, clears the app's business info
     *
     * @param appInfo
     * @param location operation code, 8 means remove
     */
    fun removeAppInfo(appInfo: AppResource2, location: Int) {
        // Any other location code leaves the record untouched.
        if(location == 8){
            Logger.d(TAG,"operationApp remove businessInfo ${appInfo.getRecord()?.getPackageName()}")
            val resource = appInfo.getRecord()
            resource?.let {
                SlideOutInvalidationManager.getInstance()
                    .invalidatePackage(it.getPackageName(), 0, 4)
                AppManagers.getInstance().hotFolderManager.get().showMessage(it.getPackageName())
                FolderCallbackHolder.getInstance().folderCallback.get().setTitle(it.getPackageName())
            }
        }
    }

    /**
     * Each payload is expected to be a List of [NormalAppItemInfo, String action]. For example,
     * [[infoA, "x"], [infoB, "y"]] where both resources share one intentAction form a single
     * group, so only infoA is applied, with from set to "x". Every applied payload uses
     * folderIndex as the position.
     */
    fun updateAppItemHolder(folderIndex: Int, payloads: List<Any?>) {
        Logger.d(MODULE_HOME_TAG, "HomeViewLog_SuggestFolderItemViewHolder updateAppItemHolder position=$folderIndex;size=${payloads.size}")
        // Payloads are grouped by the intentAction of their first element's app resource, and only
        // the first payload in each group is applied; payloads whose first element carries no
        // AppResource2 all share the null group.
        payloads.groupBy { array->
            val head = (array as? List<*>)?.getOrNull(0)
            ((head as? NormalAppItemInfo)?.getPayload() ?: head as? AppResource2)?.getIntentAction()
        }.values.toList().forEachIndexed { index, obj ->
            val first = obj.firstOrNull()
            (first as? List<Any?>)?.let {
                val appItemInfo = it.getOrNull(0)
                val action = it.getOrNull(1)
                // A list whose first element is not a NormalAppItemInfo, or whose second is not a
                // String, is logged and skipped.
                if (appItemInfo is NormalAppItemInfo && action is String) {
                    Logger.d(
                        "HomeViewLog_SuggestFolderItemViewHolder updateAppItemHolder appResource from=$action index=$index appItemInfo=$appItemInfo"
                    )
                    updateUi(data = appItemInfo, folderIndex, action)
                } else {
                    Logger.i(
                        "HomeViewLog_SuggestFolderItemViewHolder updateAppItemHolder appResource index=$index type error"
                    )
                }
            } ?: kotlin.run {
                // Reached when the first payload in a group is not a List.
                Logger.i("SuggestFolderItemViewHolder error payload info=$first")
            }
        }
    }

    /**
     * update folder suggestAppView
     * @param data APP UI
     * @param position  item index in list
     * @param from from tag
     */
    fun updateUi(data: BaseCard<*>, position: Int, from: String) {
        // Only NormalAppItemInfo can update the view; any other card type is logged as an error
        // and ignored.
        if (data is NormalAppItemInfo) {
            with(binding) {
                val prevItem2 = appResourceView.appResource
                val appResource = data.getPayload()
                Logger.d(TAG,"HomeViewLog_updateUI from=$from, $position, appResource: %s", appResource)
                // Skipped only when the position is NO_POSITION (-1) and the view already shows a
                // different resource. If the view shows nothing, the comparison gives null rather
                // than false, so the update goes ahead.
                if (position == RecyclerView.NO_POSITION && appResource != null && prevItem2?.isSameAs(appResource) == false) {
                    Logger.i(TAG,"updateUI: filter return")
                    return
                }
                MainThreadUtils4.runOrLaunch {
                    appResourceView.run {
                        Logger.d("HomeViewLog_SuggestFolderItemViewHolder updateUI from=$from, $position app=${appResource?.appName()}")
                        setAppResource(appResource, 1)
                        refreshIcon("suggest onBind at=$position")
                    }
                }
            }
        } else {
            Logger.e(MODULE_HOME_TAG,"$TAG updateUI failed: from=$from,folder=${data.getTitle()} data type is not MagicLibNormalAppItemInfo")
        }
    }
}
