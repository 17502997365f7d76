/*
 * Computes the maximum distance a fling may scroll inside the nested container. It adds the
 * container's main page scroll offset to the content height from the info flow container manager,
 * then subtracts the container's measured height. The helper keeps no state and reads current
 * values on each call, so results are meaningful only after the container has been measured.
 */
package unnamed

import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger

/**
 * 卡片布局尺寸计算辅助类。
 *
 * 职责：
 * - 计算快速滑动时的最大可滚动高度。
 */
class CardLayoutSizeHelper {

    /**
     * 计算快速滑动（fling）操作的最大滚动高度。
     *
     * 计算公式：
     * - mainPageHeight: 根据当前状态为主页面X或Y轴滚动位置
     * - contentHeight: 当前卡片内容总高度
     * - totalHeight: 容器高度
     * - flingMaxHeight = (mainPageHeight + contentHeight - totalHeight)，最小为 0
     *
     * @param nestedParent 嵌套容器视图
     * @param isFromSmartSpace 是否从智能空间调用，为 true 时不打印日志
     * @return 快速滑动的最大滚动高度（像素）
     */
    fun calculateFlingMaxHeight(
        nestedParent: HiBoardNestedContainer,
        isFromSmartSpace: Boolean
    ): Int {
        val totalHeight = nestedParent.measuredHeight

        // The guide flag selects the axis: true reads the horizontal scroll offset, while false or
        // null reads the vertical one.
        val mainPageHeight = if (HiBoardState.guideShownLive.value == true) {
            nestedParent.mainPageScrollX
        } else {
            nestedParent.mainPageScrollY
        }

        val contentHeight =
            AppDiModule.infoFlowContainerManager.getContentHeight()

        // Example: offset 200, content 1500 and container 1000 give 700; content 600 would give
        // -200, which is clamped to 0.
        val flingMaxHeight = (mainPageHeight + contentHeight - totalHeight)
            .coerceAtLeast(0)

        if (!isFromSmartSpace) {
            Logger.d(
                TAG,
                "INFO_FLOW_NESTED getFlingMaxHeight mainPageHeight=%s, contentHeight=%s, totalHeight=%s, flingMaxHeight=%s, collapseExpandState=%s",
                mainPageHeight,
                contentHeight,
                totalHeight,
                flingMaxHeight,
                HiBoardState.guideShownLive.value
            )
        }

        return flingMaxHeight
    }

    companion object {
        private const val TAG = "CardLayoutSizeHelper"
    }
}
