package unnamed

import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger

/**
 * The sizes of the info flow's first version (BoardNestedCounter's version one), beside
 * FloatLayoutSizeHelper and CardLayoutSizeHelper: the info flow sits under the main page and is
 * pushed down by an offset that the counter updates (updateCount).
 */
class FeedLayoutSizeHelper {

    /** The info flow's offset below the main page. */
    private var topOffset = 0

    fun updateOffset(offset: Int) {
        topOffset = offset
    }

    fun getNestedTopOffset(nestedContainer: HiBoardNestedContainer?): Int =
        if (nestedContainer == null) 0 else topOffset

    /** The container's largest scroll: main page + offset + content, less the container. */
    fun getFlingMaxHeight(nestedParent: HiBoardNestedContainer, isFullHeight: Boolean): Int {
        val totalHeight = nestedParent.measuredHeight
        val mainPageHeight = nestedParent.mainPageScrollY
        val contentHeight = AppDiModule.infoFlowContainerManager.getContentHeight()
        val flingMaxHeight =
            (mainPageHeight + getNestedTopOffset(nestedParent) + contentHeight - totalHeight).coerceAtLeast(0)
        if (!isFullHeight) {
            Logger.d(
                TAG,
                "INFO_FLOW_NESTED getFlingMaxHeight mainPageHeight=%s, contentHeight=%s, totalHeight=%s, flingMaxHeight=%s",
                mainPageHeight, contentHeight, totalHeight, flingMaxHeight
            )
        }
        return flingMaxHeight
    }

    fun getFlingHeight(nestedParent: HiBoardNestedContainer): Int = getFlingMaxHeight(nestedParent, true)

    /** The info flow starts where the main page ends. */
    fun getStartScrollY(nestedContainer: HiBoardNestedContainer?, isFullHeight: Boolean): Int {
        nestedContainer ?: return 0
        return minOf(nestedContainer.mainPageScrollY, getFlingMaxHeight(nestedContainer, isFullHeight))
    }

    fun defaultStartScrollY(nestedContainer: HiBoardNestedContainer?): Int = getStartScrollY(nestedContainer, true)

    companion object {
        private const val TAG = "FeedLayoutSizeHelper"
    }
}
