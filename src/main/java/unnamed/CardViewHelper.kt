/*
 * Controls the vertical scroll of a nested container shared by the main page and an info-flow
 * area. Its methods clamp or reset scrollY, report scroll amounts to the main-page animation
 * through sendMainPageScroll, and derive a capped target from offsets that AppDiModule managers
 * supply.
 */
package unnamed

import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import kotlin.math.min

class CardViewHelper(container: Any?) {

    /**
     * Null when the given object is of another type; the ?. calls then do nothing.
     */
    private val container2: HiBoardNestedContainer? = container as? HiBoardNestedContainer

    /**
     * 60dp in pixels, used by computeScrollTarget as the extra cap when infoCardHelper gives no
     * max height.
     */
    private var defaultScrollOffset = DensityUtils.dp2px(60f)

    fun adjustContentScrollY(contentScrollY: Int) {
        // Only pulls content back when it is scrolled past the target and the guide is not shown:
        // scrollY 300 with target 200 moves to 200, and scrollY 150 stays.
        if ((container2?.scrollY ?: 0) > contentScrollY && HiBoardState.guideShownLive.value != true) {
            Logger.d(TAG, "adjustContentScrollY scrollTo %s", contentScrollY)
            container2?.resetScrollState()
            // 停止嵌套滚动
            stopNestedScroll(container2)
            container2?.scrollTo(0, contentScrollY)
        }
    }

    fun resetScroll() {
        if (AppDiModule.infoFlowStateDispatcher.isEnabled()) {
            val scrollTarget = AppDiModule.manager.getScrollTarget(container2)
            container2?.scrollTo(0, scrollTarget)
        } else {
            container2?.scrollTo(0, 0)
        }
    }

    fun scrollContent(isResetContent: Boolean, contentScrollY: Int) {
        if (isResetContent) {
            AppDiModule.stateHolder.resetScroller()
            resetScroll()
            return
        }
        // 滑动的距离(小于等于当前上滑的距离)
        val contentScrollY = RangeUtils.atMost(contentScrollY, container2?.scrollY ?: 0)
        if (container2 != null) {
            container2.sendMainPageScroll(0, contentScrollY)
        }
        container2?.scrollBy(0, -contentScrollY)
    }

    fun onSceneAnimating(): Boolean {
        val hovering = container2.getSceneData()
        // first is the scene flag and second the on-screen flag; the method returns true whenever
        // the flag is set, even if nothing scrolls.
        if (hovering?.first as? Boolean == true) {
            val isOnScreen = hovering?.second as? Boolean == true
            val contentScrollY = container2?.scrollY ?: 0
            // 主页最多滚动距离
            val contentMaxScroll = container2.mainPageMaxScroll
            Logger.d(
                TAG,
                "infoContainer onMeasure when scene animating, " + "scrollY=%s, distance=%s, onScreen=%s",
                contentScrollY,
                contentMaxScroll,
                isOnScreen
            )
            // 将最小偏移高度发送给动效
            val offset = min(contentScrollY, contentMaxScroll)
            // For example, scrollY 200 with a max of 150 sends 150 and, when on screen, scrolls
            // the content back 150.
            if (offset > 0) {
                container2.sendMainPageScroll(0, offset)
                // 将当前目标滚动高度设置给资讯流
                if (isOnScreen) {
                    container2?.scrollBy(0, -offset)
                }
            }
            return true
        }
        return false
    }

    fun computeScrollTarget(y: Int): Int {
        var scrollTo = y
        Logger.d("cardNewsScrollTo y $scrollTo")
        if (AppDiModule.infoFlowContainerManager.isShowing) {
            val offset = AppDiModule.manager.getOffset(container2, true)
            // 判断是否正在显示场景动效
            if (!(scrollTo <= 0 && container2?.isSceneActive == true)) {
                scrollTo = RangeUtils.atLeast(scrollTo, 0)
                scrollTo = RangeUtils.atMost(scrollTo, offset)
                return scrollTo
            }
        }
        val offset = AppDiModule.manager.getOffset(container2, true)
        // 判断是否有资讯流卡片
        val hasInfoFlowCard = AppDiModule.infoFlowContainerManager.hasCard("TAG_INFO_CARD")
        if (HiBoardState.guideShownLive.value != true && hasInfoFlowCard) {
            // The nested scroll gets the unclamped difference, so y 500 with offset 400 passes
            // 100.
            container2?.scrollNestedBy(scrollTo - offset)
        }
        // isAnimating != false also holds when infoCardHelper is null. The cap then falls back to
        // offset plus 60dp.
        if (AppDiModule.infoCardHelper?.isAnimating() != false && hasInfoFlowCard) {
            scrollTo = RangeUtils.atMost(scrollTo, offset + (AppDiModule.infoCardHelper?.getMaxHeight() ?: defaultScrollOffset))
        }
        return scrollTo
    }

    companion object {
        private const val TAG = "CardViewHelper"
    }

}
