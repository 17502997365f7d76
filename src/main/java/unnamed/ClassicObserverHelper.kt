/*
 * Positions the main page of a nested container from info-flow and feed state, reading shared
 * state from AppDiModule. When the info flow is active, expandMain and adjustPosition attach and
 * scroll the main page. restorePosition collapses or detaches the page, and resetPosition trims a
 * partial scroll. A back press goes first to the news manager proxy and otherwise expands the main
 * page. Every path that shows the main page sets the hiBoard main live flag after a delay.
 */
package unnamed

import android.view.KeyEvent
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ClassicObserverHelper(
    private val container: HiBoardNestedContainer?
) {
    fun expandMain() {

        AppDiModule.run {
            if (infoFlowStateDispatcher.isInfoFlowActive()) {
                container.expandMainPage()
                container?.attachMainPage()
                stateHolder.assertScrollOpen()
                showHiBoardMain()
            }
        }

    }

    fun adjustPosition() {

        AppDiModule.run {
            if (infoFlowStateDispatcher.isInfoFlowActive()) {
                container?.attachMainPage()
                container?.scrollTo(0, manager.getExpandedScrollY(container, feedHelper.isFeedVisible()))
                showHiBoardMain()
            } else if (feedHelper.isFeedVisible()) {
                container?.scrollTo(0, manager.getFeedScrollY(container))
            } else {
                resetPosition()
            }
            stateHolder.resetScrollState()
            container?.let { it.expandMainPage() }
        }

    }

    fun handleBackKey(event: KeyEvent): Boolean {
        if (event.run { keyCode != KeyEvent.KEYCODE_BACK || action != KeyEvent.ACTION_DOWN }) return false
        return if ((AppDiModule.mainNewsManagerProxy?.consumeBack() == true)) {
            true
        } else {
            // Expanding still returns false, so the back event is not consumed here.
            expandMain()
            false
        }
    }

    /**
     * 仅重置主页滚动偏移
     */
    fun resetPosition() {
        if (!SwitchManager.isLoadStateReady(AppConfigManager.loadState)) {
            Logger.d(TAG, "resetPositionWhenAnimOpen ignore")
            return
        }
        // The offset adds the container scroll (0 for a null container) to the main page offset.
        val scrollY = (container?.scrollY ?: 0) + container.mainPageOffset()
        val expandSpy = AppDiModule.manager.getExpandedHeight(container)
        // Only an offset strictly between 0 and the expanded height is changed. Example: an
        // expanded height of 1000px and a peek height of 600px give a dividing line of 400, so 700
        // snaps to 400 and 300 stays. When the expanded height is at most the peek height, the
        // page goes back to 0.
        if (scrollY in 1 until expandSpy) {
            if (expandSpy > peekHeightPx) {
                val dividingLine = expandSpy - peekHeightPx
                if (scrollY > dividingLine) {
                    container?.scrollTo(0, dividingLine)
                    return
                }
            } else {
                container?.scrollTo(0, 0)
            }
        }
    }


    fun showHiBoardMain() {
        MainScope().launch {
            // Each call starts a new main scope and sets the flag 350 ms later.
            delay(350)
            HiBoardState.hiBoardMainLive.value = true
        }
    }

    /**
     * restore Position
     */
    fun restorePosition() {

        AppDiModule.run {
            stateHolder.resetScrollState()
            if (!infoFlowStateDispatcher.isInfoFlowActive()) {
                container?.scrollTo(0, 0)
                container.collapseMainPage()
            } else {
                container?.detachMainPage()
            }
        }


    }


    private val peekHeightPx = DensityUtils.dp2px(200F)

    private companion object {
        private const val TAG = "ClassicObserverHelper"
    }
}
