/*
 * Supplies the scroll values for the nested info-flow container. getFlingMaxHeight adds the main
 * page's scroll and the content height, subtracts the container's measured height, and adds its
 * top offset, with a floor of 0. For example, 500 + 2000 − 1800 + 100 gives 800.
 */
package unnamed

import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import com.hihonor.intelligent.feature.informationFlow.presentation.nested.InfoFlowContainerManager

class FloatLayoutSizeHelper {
    companion object {
        private const val TAG = "FloatLayoutSizeHelper"
    }

    /**
     * Delegates to defaultStartScrollY, which always returns 0.
     */
    fun getStartScrollY(): Int {
        return defaultStartScrollY()
    }

    fun getFlingMaxHeight(nestedParent: HiBoardNestedContainer, isFullHeight: Boolean): Int {
        val totalHeight = nestedParent.measuredHeight
        val homePageHeight = nestedParent.mainPageScrollY
        val contentHeight = AppDiModule.infoFlowContainerManager.getContentHeight()
        val nestedTopOffset = getNestedTopOffset(nestedParent)

        val flingMaxHeight = (homePageHeight + contentHeight - totalHeight + nestedTopOffset).coerceAtLeast(0)

        // Logs the inputs only when isFullHeight is false.
        if (!isFullHeight) {
            Logger.d(
                TAG,
                "INFO_FLOW_NESTED getFlingMaxHeight mainPageHeight=%s, " +
                    "contentHeight=%s, totalHeight=%s, flingMaxHeight=%s",
                homePageHeight, contentHeight, totalHeight, flingMaxHeight
            )
        }

        return flingMaxHeight
    }


    fun defaultStartScrollY(): Int {
        Logger.d(TAG, "getStartScrollY")
        return 0
    }

    fun getNestedTopOffset(nestedContainer: HiBoardNestedContainer?): Int {
        // Returns 0 when the container is null.
        return nestedContainer?.getTopOffset() ?: 0
    }
}
