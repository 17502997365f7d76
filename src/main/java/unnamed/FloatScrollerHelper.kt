/*
 * Decides, from the nested container's current scroll offset and its inner scroll height, whether
 * a partial scroll should snap open or closed, and whether the news card is mid-scroll.
 */
package unnamed

import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger

class FloatScrollerHelper {

    companion object {
        private const val TAG = "FloatScrollerHelper"
    }

    // 展开/收起判定阈值：200dp
    val thresholdPx = DensityUtils.dp2px(200f)

    fun assertScrollOpen(
        container: HiBoardNestedContainer?,
        scrollOpen: () -> Unit,
        scrollClose: () -> Unit,
    ) {
        // 当前滑动距离
        val scrollY = (container?.scrollY ?: 0) + container.curScrollYOffset()
        Logger.d("assertScrollOpen scrollY $scrollY")

        // 卡片的最大滑动距离
        val maxScrollDistance = AppDiModule.manager.innerScrollHeight(container)

        // 边界处理：不在滑动区间内时不做处理
        if (scrollY !in 1..<maxScrollDistance) {
            return
        }

        // 边界处理：最大滑动距离不超过阈值时直接展开
        if (maxScrollDistance < thresholdPx) {
            scrollOpen()
            return
        }

        // 滑动距离超过 (最大滑动距离 - 阈值) / 2 时展开，否则收起
        if (scrollY > (maxScrollDistance - thresholdPx) / 2) {
            scrollOpen()
        } else {
            scrollClose()
        }
    }

    /**
     * Returns false at once when the news card is absent, without reading the scroll state.
     */
    fun isNewsAnimating(container: HiBoardNestedContainer?): Boolean {
        val newsCardShown = hasNewsCard(container)
        if (!newsCardShown) {
            return false
        }
        val scrollY = (container?.scrollY ?: 0) + container.curScrollYOffset()
        val maxScrollDistance = AppDiModule.manager.innerScrollHeight(container)
        Logger.i(TAG, "isNewsAnimating scrollY $scrollY innerScrollHeight $maxScrollDistance")
        // 滑动距离处于区间内即视为正在滑动动画中
        return scrollY in 1..<maxScrollDistance
    }
}
