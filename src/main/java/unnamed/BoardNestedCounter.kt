package unnamed

import android.view.ViewGroup
import com.hihonor.intelligent.widget.HiBoardNestedContainer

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
        val contentScrollY = if (AppDiModule.infoFlowContainerManager.isNestedEnabled()) {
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
}
