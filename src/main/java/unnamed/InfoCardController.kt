/*
 * Answers feed and edit-mode questions for the info card, forwarding to InfoContainerHost,
 * FeedSettings and the activity manager only in the main process. In other processes each call
 * returns a fixed fallback: scale 1, false for the enable, edit-mode and support checks, true for
 * editability and availability, and no action for the commands. The page index and layout-override
 * checks ignore the process.
 */
package unnamed

import com.hihonor.feed.widget.FeedAnimContainer
import com.hihonor.intelligent.feature.InfoCardInitializer
import com.hihonor.servicecore.utils.Logger

class InfoCardController(private val isMainProcess: Boolean) : FeedVideoController {
    override fun getScale(): Pair2<Float, Float> {
        if (!isMainProcess) {
            // 非主进程返回默认值1
            return Pair2(1f, 1f)
        }
        // The scroll range pair is returned as is; getScaleFactor reads only its second value.
        return InfoContainerHost.instance.mainNewsManagerProxy3.scrollRange
    }

    override fun exitEditMode() {
        // Exit is also skipped when the feature is off or HiBoard has focus, while enterEditMode
        // has no such checks.
        if (isMainProcess && FeedSettings.isFeatureEnabled(globalContext) && !HiBoardStatus.instance.isHiBoardFocused()) {
            InfoContainerHost.instance.infoFlowStateDispatcher5?.exitEditMode()
        }
    }

    override fun isEditMode(): Boolean {
        if (!isMainProcess) return false
        return InfoContainerHost.instance.infoFlowStateDispatcher5?.isEditMode() == true
    }

    override fun getScaleFactor(): Float {
        if (!isMainProcess) {
            // 非主进程返回默认值1
            return 1f
        }
        return InfoContainerHost.instance.mainNewsManagerProxy3.scrollRange.second
    }

    override fun enterEditMode() {
        if (isMainProcess) {
            InfoContainerHost.instance.infoFlowStateDispatcher5?.enterEditMode()
        }
    }

    override fun isFeatureEnabled(): Boolean {
        if (!isMainProcess) return false
        return FeedSettings.isFeatureEnabled(globalContext)
    }

    override fun isInfoCardEnabled(): Boolean {
        if (!isMainProcess) return false
        return FeedSettings.isInfoCardMode(globalContext)
    }

    override fun isEditable(): Boolean {
        if (!isMainProcess) return true
        // A null dispatcher counts as editable, the same as outside the main process.
        return InfoContainerHost.instance.infoFlowStateDispatcher5?.isEditable() ?: true
    }

    override fun closeActivities() {
        if (isMainProcess) {
            // Only logs and finishes when there are tracked activities.
            if (LocalActivityManager.activities.isNotEmpty()) {
                Logger.d("closeActivityTask")
                LocalActivityManager.finishAllActivities()
            }
        }
    }

    override fun hasLayoutOverride(): Boolean {
        return UiUtils2.layoutOverride > 0
    }

    override fun isSupportedDevice(): Boolean {
        if (!isMainProcess) return false
        return FeedSettings.isSupportedDevice(globalContext)
    }

    override fun isFeatureAvailable(): Boolean {
        if (!isMainProcess) return true
        return FeedSettings.isFeatureAvailable(globalContext)
    }

    override fun animateToOpen() {
        Logger.d("animateToOpen isMainProcess $isMainProcess")
        if (isMainProcess) {
            // Marks the feed animation as running before making the dispatcher editable; if the
            // dispatcher is null, only the flag is set.
            FeedAnimContainer.isAnimating = true
            InfoContainerHost.instance.infoFlowStateDispatcher5?.setEditable(true)
        }
    }

    override fun getPageIndex(): Int {
        return HiBoardState.pageIndex
    }
}
