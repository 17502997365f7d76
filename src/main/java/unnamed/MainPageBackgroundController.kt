/*
 * Keeps the main page background and the hiboard's open or closed state in step with the info flow
 * state held in AppDiModule. Changes are forwarded to a HiBoardNestedContainer when one was
 * supplied. syncMainPageBackground compares the dispatcher's open flag with a cached flag and
 * notifies the child container only when they differ. expandHiBoard and dismissHiBoard update the
 * dispatcher, feed state and gesture back, and toggle the hiboard main live value. Dismissal
 * finishes through collapseHiBoard.
 */
package unnamed

import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.InfoFlowStateManager.InfoFlowState

/**
 * 主页背景及 hiboard 展开、收起的控制器。
 *
 * @param container 嵌套容器，非 HiBoardNestedContainer 时忽略。
 */
class MainPageBackgroundController(container: Any?) {

    /** 主页或父容器是否已被清除背景。 */
    private var isBackgroundCleared = false

    /**
     * This is null when the container is not a HiBoardNestedContainer, and then every container
     * call here does nothing.
     */
    private val nestedContainer: HiBoardNestedContainer?

    init {
        nestedContainer = container as? HiBoardNestedContainer
    }

    /**
     * 同步主页背景状态（添加或清除）。
     */
    fun syncMainPageBackground() {
        val isOpen = AppDiModule.infoFlowStateDispatcher.isInfoFlowOpen
        Logger.d("clearOrAddMainPageBackground infoFlowOpen $isOpen isClearBg $isBackgroundCleared")
        // Open and not cleared clears the background; closed and cleared restores it. In any other
        // case nothing is sent, so repeated calls do not notify the child again.
        when {
            isOpen && !isBackgroundCleared -> {
                isBackgroundCleared = true
                notifyChildState(isBackgroundCleared)
            }

            !isOpen && isBackgroundCleared -> {
                isBackgroundCleared = false
                notifyChildState(isBackgroundCleared)
            }
        }
    }

    fun notifyChildState(isCleared: Boolean) {
        val args = HashMap<String, Any>()
        args["state"] = isCleared
        // Does nothing when there is no nested container or it has no child container.
        nestedContainer?.childNestedContainer
            ?.invokeFunction(FloorType.MAIN_PAGE, 29, args)
    }


    /**
     * 重置子容器的缩放、位移和透明度。
     */
    fun resetChildTransform() {
        nestedContainer?.childNestedContainer?.run {
            scaleX = 1.0f
            scaleY = 1.0f
            translationY = 0f
            alpha = 1.0f
        }
    }

    /**
     * 折叠hiboard。
     */
    fun collapseHiBoard() {
        // This acts only when the feed helper reports OPEN, so calling it on a closed feed changes
        // nothing.
        if (AppDiModule.feedHelper.getCurrentState() == InfoFlowState.OPEN) {
            AppDiModule.feedHelper.setInfoFlowState(InfoFlowState.CLOSE, "scrollTo")
            AppDiModule.infoFlowStateDispatcher.notifyFeedOpenChanged(false)
            showHiBoardMain()
        }
    }

    /**
     * 展开hiboard。
     */
    fun expandHiBoard() {
        // The open flag is set before the check, so it is set even when the feed is already open,
        // and hideHiBoardMain runs in either case.
        AppDiModule.infoFlowStateDispatcher.setInfoFlowIsOpen(true)
        if (AppDiModule.feedHelper.getCurrentState() == InfoFlowState.CLOSE) {
            AndroidUtil2.openGestureBack()
            AppDiModule.mainNewsManagerProxy?.onInfoFlowOpen()
            AppDiModule.feedHelper.setInfoFlowState(InfoFlowState.OPEN)
            AppDiModule.infoFlowStateDispatcher.notifyFeedOpenChanged(true)
            nestedContainer?.invokeFunction(FloorType.SCENE, 56, null)
        }
        hideHiBoardMain()
    }

    /**
     * 收起hiboard。
     */
    fun dismissHiBoard() {
        // This is guarded by the dispatcher's flag, while collapseHiBoard separately checks the
        // feed helper's state. Both must report open for the feed to close.
        if (AppDiModule.infoFlowStateDispatcher.isInfoFlowOpen) {
            AppDiModule.infoFlowStateDispatcher.setInfoFlowIsOpen(false)
            AppDiModule.mainNewsManagerProxy?.onInfoFlowClose()
            AndroidUtil2.closeGestureBack()
            collapseHiBoard()
        }
    }

    fun hideHiBoardMain() {
        // Each call creates a new MainScope, so the value is set on the main dispatcher after this
        // method returns.
        MainScope().launch {
            HiBoardState.getHiBoardMainLive().setValue(false)
        }
    }

    fun showHiBoardMain() {
        MainScope().launch {
            HiBoardState.getHiBoardMainLive().setValue(true)
        }
    }
}
