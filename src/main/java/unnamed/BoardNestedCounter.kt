package unnamed

import android.view.ViewGroup
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import kotlin.math.max
import kotlin.math.min

class BoardNestedCounter {

    val versionOneCounter = FeedLayoutSizeHelper()
    val versionTwoCounter = FloatLayoutSizeHelper()
    val defaultCounter = CardLayoutSizeHelper()

    /**
     * A null container gives 0. Version one is checked first, so it wins if several version flags
     * are set. Version two falls through to 0 here, and the default helper is always called with
     * true.
     */
    fun countItems(container: HiBoardNestedContainer?): Int {
        container ?: return 0
        return when {
            FeedSettings.isVersionOne(AppContext.getGlobalContext()) -> versionOneCounter.getFlingHeight(container)
            FeedSettings.isDefaultVersion(AppContext.getGlobalContext()) -> defaultCounter.calculateFlingMaxHeight(container, true)
            else -> 0
        }
    }

    fun countGroupItems(container: ViewGroup?, isPagerSmartSpace: Boolean = false): Int {
        // Any container that is not a HiBoardNestedContainer, including null, gives 0. Unmatched
        // versions use the default helper.
        if (container !is HiBoardNestedContainer) return 0
        return when {
            FeedSettings.isVersionOne(AppContext.getGlobalContext()) -> versionOneCounter.getFlingMaxHeight(container, isPagerSmartSpace);
            FeedSettings.isVersionTwo(AppContext.getGlobalContext()) -> versionTwoCounter.getFlingMaxHeight(container, isPagerSmartSpace);
            else -> defaultCounter.calculateFlingMaxHeight(container, isPagerSmartSpace)
        }
    }

    fun countNestedItems(container: HiBoardNestedContainer?): Int {
        return when {
            // The version helpers receive the container even when it is null. Only the default
            // path maps null to 0.
            FeedSettings.isVersionOne(AppContext.getGlobalContext()) -> versionOneCounter.getNestedTopOffset(container);
            FeedSettings.isVersionTwo(AppContext.getGlobalContext()) -> versionTwoCounter.getNestedTopOffset(container);
            else -> if (container != null) { getNestedScrollOffset(container) } else { 0 };
        }
    }

    fun countAllItems(container: ViewGroup?): Int {
        // This is 0 unless nested scrolling is enabled; otherwise it is the main page scrollY plus
        // the nested offset.
        val contentScrollY = if (AppDiModule.infoFlowContainerManager.isVisible()) {
            (container as? HiBoardNestedContainer).mainPageScrollY + countNestedItems(container as? HiBoardNestedContainer)
        } else {
            0
        }
        return contentScrollY
    }

    fun countExtraItems(container: HiBoardNestedContainer?, isPagerSmartSpace: Boolean = false): Int {
        return when {
            FeedSettings.isVersionOne(AppContext.getGlobalContext()) -> versionOneCounter.getStartScrollY(container, isPagerSmartSpace);
            FeedSettings.isVersionTwo(AppContext.getGlobalContext()) -> versionTwoCounter.getStartScrollY();
            else -> 0;
        }
    }

    fun countRemainingItems(container: HiBoardNestedContainer?): Int {
        return when {
            FeedSettings.isVersionOne(AppContext.getGlobalContext()) -> versionOneCounter.defaultStartScrollY(container);
            FeedSettings.isVersionTwo(AppContext.getGlobalContext()) -> versionTwoCounter.defaultStartScrollY();
            else -> 0;
        }
    }

    /**
     * Only version one stores the new value; for other versions this does nothing.
     */
    fun updateCount(newCount: Int) {
        when {
            FeedSettings.isVersionOne(AppContext.getGlobalContext()) -> versionOneCounter.updateOffset(newCount);
        }
    }

    /*
     * The info flow's positions in the container: the info flow starts under the main page, so
     * the container has scrolled it to the top at the main page's height (the expand offset), and
     * to its end at the fling maximum (main page height + content height - container height).
     */

    /** The main page's height, across while the guide is shown. */
    fun getMainPageHeight(container: HiBoardNestedContainer?): Int =
        if (HiBoardState.getGuideShownLive().value == true) container.mainPageScrollX else container.mainPageScrollY

    /** The container's scroll at which the info flow reaches its top. */
    fun getExpandOffset(container: HiBoardNestedContainer?): Int =
        min(getMainPageHeight(container) + countNestedItems(container), getMaxScroll(container))

    /** The container's largest scroll: the end of the info flow. */
    fun getMaxScroll(container: HiBoardNestedContainer?): Int = countGroupItems(container, true)

    fun getMaxScrollOffset(container: HiBoardNestedContainer?): Int = getMaxScroll(container)

    fun getMaxOffset(container: HiBoardNestedContainer?): Int = getMaxScroll(container)

    fun getResetOffset(container: HiBoardNestedContainer?): Int = getMaxScroll(container)

    fun getInnerScrollHeight(container: HiBoardNestedContainer?): Int = getMaxScroll(container)

    fun innerScrollHeight(container: HiBoardNestedContainer?): Int = getMaxScroll(container)

    fun getExpandedHeight(container: HiBoardNestedContainer?): Int = getExpandOffset(container)

    /** The scroll the info flow starts from. */
    fun getScrollOffset(container: HiBoardNestedContainer?): Int = countExtraItems(container)

    fun getMinOffset(container: HiBoardNestedContainer?): Int = countExtraItems(container)

    fun getOffset(container: HiBoardNestedContainer?, fromSmartSpace: Boolean): Int =
        min(getMainPageHeight(container), countGroupItems(container, fromSmartSpace))

    fun getScrollTarget(container: HiBoardNestedContainer?): Int = getExpandOffset(container)

    fun getOpenScrollY(container: HiBoardNestedContainer?): Int = getExpandOffset(container)

    /** Closing scrolls back to the start; an open info flow closes from where it is. */
    fun getCloseScrollY(container: HiBoardNestedContainer?, state: InfoFlowStateManager.InfoFlowState): Int =
        if (state == InfoFlowStateManager.InfoFlowState.OPEN) countExtraItems(container) else 0

    fun getExpandedScrollY(container: HiBoardNestedContainer?, feedVisible: Boolean): Int =
        if (feedVisible) getExpandOffset(container) else 0

    fun getFeedScrollY(container: HiBoardNestedContainer?): Int = getExpandOffset(container)

    /** Where the container rests for a content of [feedHeight]. */
    fun computeScrollTarget(container: HiBoardNestedContainer?, feedHeight: Int): Int =
        max(0, getMainPageHeight(container) + feedHeight - (container?.measuredHeight ?: 0))

    /** The person part's height (the nested child container). */
    fun getChildHeight(container: HiBoardNestedContainer?): Int =
        container?.childNestedContainer?.measuredHeight ?: 0

    /** The height that the checked tips take above the info flow. */
    fun getCheckedTipsHeight(container: HiBoardNestedContainer?): Int = getMaxShiftHeight(container)

    /** The content below the main list. */
    fun getBottomOffset(container: HiBoardNestedContainer?): Int =
        AppDiModule.infoFlowContainerManager.getContentHeight()

    /** The last scroll direction of a gesture (-1 up, 1 down). */
    var scrollDirection = 0
        private set

    fun setScrollDirection(direction: Int) {
        scrollDirection = direction
    }

    companion object {
        fun getResetOffset(counter: BoardNestedCounter, container: HiBoardNestedContainer?): Int =
            counter.getResetOffset(container)
    }
}
