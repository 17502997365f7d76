/*
 * Moves and fades a nested news container as the info flow shifts between hidden, shown and
 * expanded. onInfoFlowFullScreenTop clamps a requested scroll to the inner scroll height and
 * passes it to applyScrollToInfoFlow. That method expands or dismisses the board and calls
 * scrollPerson, which splits the distance into child scroll, translation and two alpha values.
 * getCurrentScrollY and scrollByDelta share one position: scrollY plus the nested range floored at
 * 0.
 */
package unnamed

import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class ClassicNewsViewHelper(
    view: Any?,
    private val generalViewInteract: MainPageBackgroundController
) {
    /**
     * Null unless the view is a HiBoardNestedContainer.
     */
    private val container: HiBoardNestedContainer? = view as? HiBoardNestedContainer

    companion object {
        private const val TAG = "ClassicNewsViewHelper"
        private const val INFO_FLOW_ALPHA_START = 0.7f
    }

    /**
     * Expanded: jump to scrollValue; animating: snap to the computed target; otherwise only pull
     * back when the position is past the target.
     */
    fun scrollTo(scrollValue: Int) {
        if (container.isMainPageExpanded) {
            container?.scrollTo(0, scrollValue)
            clearNestedScroll(container)
            AppDiModule.stateHolder.resetScroller()
        } else if (AppDiModule.stateHolder.isNewsAnimating()) {
            container?.scrollTo(
                0,
                AppDiModule.manager.computeScrollTarget(
                    container,
                    AppDiModule.feedHelper.getFeedHeight()
                )
            )
            AppDiModule.stateHolder.resetScroller()
        } else {
            val currentY = getCurrentScrollY()
            val targetY = AppDiModule.manager.computeScrollTarget(
                container,
                AppDiModule.feedHelper.getFeedHeight()
            )
            if (currentY > targetY) {
                container?.scrollTo(0, targetY)
            }
        }
    }

    /**
     * Alpha is (ratio - 0.3) / 0.7 clamped to 0..1, so a value of 65 over a threshold of 100 gives
     * 0.5, and any ratio up to 0.3 gives 0.
     */
    fun calculateAlpha(scrollValue: Int, threshold: Int): Float {
        val ratio = min(scrollValue.toFloat() / threshold.toFloat(), 1f)
        val alpha = (INFO_FLOW_ALPHA_START + ratio - 1f) / INFO_FLOW_ALPHA_START

        return min(max(0f, alpha), 1f).also {
            Logger.d(TAG, "getChildAlpha alpha $it")
        }
    }

    /**
     * Example: scrollY 200 with range 50 gives 250; a negative range counts as 0, giving 200.
     */
    fun getCurrentScrollY(): Int {
        val scrollRange = getNestedScrollRange(container)
        val scrollY = container?.scrollY ?: 0
        return scrollY + max(0, scrollRange)
    }

    fun resetScroll() {
        if (!AppDiModule.infoFlowStateDispatcher.isHidden()) {
            clearNestedScroll(container)
        }
    }

    fun scrollToBottom() {
        val dispatcher = AppDiModule.infoFlowStateDispatcher
        if (dispatcher.isInfoFlowExpanded()) {
            val innerScrollHeight = AppDiModule.manager.getInnerScrollHeight(container)
            container?.scrollTo(0, innerScrollHeight)
        } else {
            container?.scrollTo(0, 0)
        }
    }

    fun classicNewsResetToExpanded() {
        val dispatcher = AppDiModule.infoFlowStateDispatcher
        if (dispatcher.isInfoFlowExpanded()) {
            val childNestedContainer = container?.childNestedContainer
            setNestedScrollAndAlpha(container, 0, 1f)
            AppDiModule.infoFlowContainerManager.setAlpha(1)
            childNestedContainer?.translationY = 0f
            childNestedContainer?.alpha = 1f
            generalViewInteract.dismissHiBoard()
            generalViewInteract.syncMainPageBackground()
        }
    }

    /**
     * Branch order matters: an active scroll wins. A flow that is shown but not expanded hands at
     * most the current position to the main page and scrolls back by the same amount, so distance
     * 120 at position 80 moves 80.
     */
    fun onScrollLister(isScrolling: Boolean, smallScrollDistance: Int) {
        when {
            isScrolling -> {
                AppDiModule.stateHolder.resetScroller()
                scrollToBottom()
            }
            AppDiModule.infoFlowStateDispatcher.isInfoFlowExpanded() -> {
                resetScroll()
                val targetValue = AppDiModule.manager.getInnerScrollHeight(container)
                container?.scrollTo(0, targetValue)
            }
            !AppDiModule.infoFlowStateDispatcher.isHidden() -> {
                val maxDistance = getCurrentScrollY()
                val distance = smallScrollDistance.coerceAtMost(maxDistance)
                container?.let { it.sendMainPageScroll(0, distance) }
                scrollByDelta(-distance)
            }
        }
    }

    /**
     * Returns false unless the scene data's first element is exactly true. Otherwise the main page
     * moves by the position capped at mainPageMaxScroll, and true is returned even if nothing
     * moved.
     */
    fun onMeasureWhenInfoFlowSceneAnimating(): Boolean {
        val sceneData = container.getSceneData()
        val isDetailSceneAnimating = sceneData?.first as? Boolean
        if (isDetailSceneAnimating != true) {
            return false
        }

        val isInfoFlowInScreen = sceneData?.second as? Boolean == true
        val scrollY = getCurrentScrollY()
        val travelDistance = container.mainPageMaxScroll

        Logger.d(
            TAG,
            "infoContainer onMeasure when scene animating, scrollY=%s, distance=%s, onScreen=%s",
            scrollY,
            travelDistance,
            isInfoFlowInScreen
        )

        val distanceToHide = min(scrollY, travelDistance)
        if (distanceToHide > 0) {
            container.sendMainPageScroll(0, distanceToHide)

            if (isInfoFlowInScreen) {
                scrollByDelta(-distanceToHide)
            }
        }

        return true
    }

    /**
     * The floored nested range is added to delta, so range 50 with delta -80 scrolls by -30.
     */
    fun scrollByDelta(delta: Int) {
        val range = getNestedScrollRange(container)
        container?.scrollBy(0, delta + max(0, range))
    }

    /**
     * A non-positive total restores full opacity, zero translation and zero nested scroll and
     * returns 0; otherwise it returns the child scroll distance it applied.
     */
    fun scrollPerson(personTotalScroll: Int): Int {
        val childContainer = container?.childNestedContainer
        if (personTotalScroll <= 0) {
            setNestedScrollAndAlpha(container, 0, 1f)
            AppDiModule.infoFlowContainerManager.setAlpha(1)
            childContainer?.translationY = 0f
            childContainer?.alpha = 1f
            return 0
        }

        val childHeight = AppDiModule.manager.getChildHeight(container)
        val innerScrollHeight = AppDiModule.manager.getInnerScrollHeight(container)
        val threshold = AppDiModule.stateHolder.getScrollRange()
        var personScrollDistance = 0
        var translationY = 0
        var scrollDistance = 0
        when {
            // Only the part past innerScrollHeight - threshold counts. With inner 1000, threshold
            // 400 and total 700, scrollDistance is 100; with childHeight 200 the child scrolls
            // ceil(200 / 400 * 100) = 50, and the remaining 50 becomes translation.
            innerScrollHeight > threshold && innerScrollHeight - personTotalScroll < threshold -> {
                scrollDistance = personTotalScroll - (innerScrollHeight - threshold)
                personScrollDistance = ceil(childHeight.toFloat() / threshold * scrollDistance).toInt()
                translationY = scrollDistance - personScrollDistance
            }

            // When neither case holds, for example when inner equals threshold, nothing scrolls or
            // translates.
            innerScrollHeight < threshold -> {
                personScrollDistance = ceil(childHeight.toFloat() / innerScrollHeight * personTotalScroll).toInt()
                translationY = personTotalScroll - personScrollDistance
                scrollDistance = personTotalScroll
            }
        }
        // Alpha follows the height still left: in the example above, 300 of 400 gives about 0.64.
        val alpha = calculateAlpha(innerScrollHeight - personTotalScroll, min(innerScrollHeight, threshold))
        childContainer?.translationY = translationY.toFloat()
        childContainer?.alpha = alpha
        // Manager alpha maps scrollDistance onto 1..255 over the same span, so 100 of 400 gives
        // 63.
        val newValue =
            max(1f, min(255f, scrollDistance.toFloat() / min(innerScrollHeight, threshold) * 255)).toInt()
        AppDiModule.infoFlowContainerManager.setAlpha(newValue)
        Logger.d(TAG, "scrollPerson personScrollDistance $personScrollDistance")
        setNestedScrollAndAlpha(container, max(0, personScrollDistance), alpha)
        return personScrollDistance
    }

    /**
     * Returns scrollValue when not loaded or when the inner height is 0, scrollY when already
     * there, and otherwise the leftover from applyScrollToInfoFlow.
     */
    fun onInfoFlowFullScreenTop(scrollValue: Int): Int {
        Logger.d("classicNewsScrollTo scrollTo y $scrollValue")
        val loadState = AppConfigManager.getLoadState()
        if (!SwitchManager.isLoadStateReady(loadState)) {
            return scrollValue
        }
        val innerScrollHeight = AppDiModule.manager.getInnerScrollHeight(container)
        if (innerScrollHeight == 0) {
            classicNewsResetToExpanded()
            return scrollValue
        }
        val scrollY = container?.scrollY ?: 0
        // 校验是否已经滚动到目标位置
        if (getNestedScrollRange(container) + scrollY == scrollValue) {
            return scrollY
        }
        // Clamping turns scrollValue 1200 with inner height 1000 into 1000, which
        // applyScrollToInfoFlow treats as fully expanded.
        val tmp = if (scrollValue > innerScrollHeight) innerScrollHeight else scrollValue
        Logger.d("classicNewsScrollTo scrollY $scrollY  tmp $tmp innerScrollHeight $innerScrollHeight")
        return applyScrollToInfoFlow(tmp, innerScrollHeight)
    }

    /**
     * The board expands only when tmp equals the inner height. The result is tmp minus the child
     * scroll used, so 700 with 50 used returns 650.
     */
    fun applyScrollToInfoFlow(tmp: Int,innerScrollHeight: Int): Int {
        if (tmp == innerScrollHeight) {
            generalViewInteract.expandHiBoard()
        } else {
            generalViewInteract.dismissHiBoard()
            generalViewInteract.resetChildTransform()
        }

        if (innerScrollHeight - AppDiModule.manager.getScrollOffset(container) > 0) {
            generalViewInteract.syncMainPageBackground()
        }
        AppDiModule.infoFlowContainerManager.setScrollPosition(tmp)
        return tmp - scrollPerson(tmp)
    }
}
