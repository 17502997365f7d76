/*
 * Handles back-key, dismiss and reset events for the info-flow panel. infoFlowStateDispatcher
 * reports whether the panel is shown, and the handler passes dismiss, reset and back handling on
 * to mainNewsManagerProxy, skipping those calls when the proxy is null.
 */
package unnamed

import android.view.KeyEvent
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import unnamed.AppDiModule.infoFlowStateDispatcher
import unnamed.AppDiModule.mainNewsManagerProxy

/**
 * 精选页面侧键事件处理：负责按压收回、重置以及滚动复位。
 */
class BoardKeyHandler(
    val boardContainer: HiBoardNestedContainer?,
) {

    /**
     * 按压事件，收回精选页
     */
    fun dismissPanel() {
        if (infoFlowStateDispatcher.isInfoFlowShown()) {
            mainNewsManagerProxy?.dismiss()
        }
    }

    /**
     * 精选页input等重置
     */
    fun resetBoard() {
        if (infoFlowStateDispatcher.isInfoFlowShown()) {
            resetNestedState(boardContainer)
        }
        mainNewsManagerProxy?.reset()
    }

    /**
     * 侧键处理逻辑
     */
    fun onBackKey(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // The proxy gets the first chance at a back press. A null proxy or a false answer
            // falls through to dismissing the panel.
            val isInputBack = (mainNewsManagerProxy?.handleBack() == true)
            if (isInputBack) {
                return true
            } else {
                dismissPanel()
            }
        }
        // Key-up events, other keys and a press that dismissed the panel all return false, so the
        // event stays unconsumed.
        return false
    }

    /**
     * 未展示时将信息流容器滚动到顶部并收起。
     */
    fun scrollToTopIfNeeded() {
        if (infoFlowStateDispatcher.isInfoFlowShown()) {
            return
        }
        boardContainer?.scrollTo(0, 0)
        boardContainer.collapseMainPage()
    }

    companion object
}
