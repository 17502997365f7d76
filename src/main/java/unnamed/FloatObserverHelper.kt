/*
 * Opens, closes and restores the float page and main page of a HiBoard container based on shared
 * state from AppDiModule. Closing and back-key handling first check whether the float page is
 * showing. After closing, the main page is flagged visible through HiBoardState, after a fixed
 * delay.
 */
package unnamed

import android.view.KeyEvent
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FloatObserverHelper constructor(
    private val hiBoardContainer: HiBoardNestedContainer?
) {
    companion object {
        /**
         * Delay in milliseconds before hiBoardMainLive is set to true.
         */
        private const val HANDLE_MESSAGE_DELAY = 350L
    }

    /**
     * 统一关闭hiboard入口
     */
    fun closeHiBoard() {
        // Nothing happens unless the float page is showing; then the main page expands, the float
        // closes, news closes, and the main-visible flag follows after the delay.
        if (AppDiModule.infoFlowStateDispatcher.isFloatShowing()) {
            hiBoardContainer.expandMainPage()
            hiBoardContainer?.closeFloatPage()
            AppDiModule.stateHolder.closeNews()
            showHiBoardMain()
        }
    }

    fun onCloseOverlay(): Unit {
        val currentState = AppConfigManager.loadState
        val isValidState = SwitchFacade.isLoadStateReady(currentState)
        // The overlay close is ignored until the load state is ready.
        if (!isValidState) {
            Logger.d("FloatObserverHelper", "onCloseOverlay ignore")
            return
        }
        if (AppDiModule.infoFlowStateDispatcher.isFloatShowing()) {
            hiBoardContainer?.closeFloatPage()
            showHiBoardMain()
        }
        // Scroll state is reset and the container returns to the top even when no float page was
        // showing.
        AppDiModule.stateHolder.resetScrollState()
        hiBoardContainer?.scrollTo(0, 0)
        hiBoardContainer?.expandMainPage()
    }

    fun onBackKeyPressed(keyEvent: KeyEvent): Boolean {
        // Only the down action of the back key is handled; if the news manager consumes it, true
        // is returned, otherwise the HiBoard closes and false is still returned.
        if (keyEvent.keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_DOWN) {
            if ((AppDiModule.mainNewsManagerProxy?.handleBackPressed() == true)) {
                return true
            }
            closeHiBoard()
        }
        return false
    }

    fun restoreHiBoard() {
        AppDiModule.stateHolder.resetScrollState()
        if (!AppDiModule.infoFlowStateDispatcher.isFloatShowing()) {
            // 触发整个容器滑动到顶部
            hiBoardContainer?.scrollTo(0, 0)
            hiBoardContainer.collapseMainPage()
        } else {
            hiBoardContainer?.restoreFloatPage()
        }
    }

    fun showHiBoardMain() {
        // Each call creates a new MainScope and launches into it, so every call posts its own
        // delayed update.
        MainScope().launch {
            delay(HANDLE_MESSAGE_DELAY)
            HiBoardState.hiBoardMainLive.value = true
        }
    }
}
