/*
 * Handles the end of a touch gesture for a nested container and an info card. On release,
 * dealCardNewsUp either passes leftover vertical velocity to the main page or expands the card
 * when scrolled past the extra-items limit. resetPending connects dealCardNewsUp to the
 * container's spring-back callback registered in init. It is set on release and cleared by reset,
 * by a direct expansion, or by the first flingToInfoCard call, so each release can expand the card
 * through a spring back at most once. Velocity is read from the caller's tracker only in
 * dispatchFlingToMainRv.
 */
package unnamed

import android.view.VelocityTracker
import android.view.ViewConfiguration
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs

class CardDispatchHelper(
    private val nestedContainer: HiBoardNestedContainer?,
    private val mVelocityTracker: VelocityTracker
) {
    /**
     * True from a release until it is handled; flingToInfoCard does nothing while it is false.
     */
    private var resetPending = false

    init {
        // While active, the damp position is the same extra-items count that dealCardNewsUp uses
        // as its overscroll limit.
        nestedContainer?.dampPositionCalculator = {
            with(AppDiModule) {
                // No damp position while the info-flow container is inactive
                if (!infoFlowContainerManager.isContainerActive()) null else manager.countExtraItems(
                    nestedContainer
                )
            }
        }
        // When spring back animation starts, check if recovering the scroll position is necessary.
        nestedContainer?.onStartSpringBack = { isOverScroll, oldScrollY, velocityY, duration ->
            flingToInfoCard(isOverScroll, oldScrollY, velocityY, duration)
        }
    }

    /**
     * Returns the feed, state dispatcher, container scroll and scroller to idle and drops any
     * pending spring-back expansion.
     */
    fun reset() {
        AppDiModule.feedHelper.setActive(false)
        AppDiModule.infoFlowStateDispatcher.reset()
        AppDiModule.feedHelper.clear()
        nestedContainer?.resetScrollState()
        AppDiModule.stateHolder.resetScroller()
        resetPending = false
        // Checked after the dispatcher reset, so the decision reflects the reset state.
        if (AppDiModule.infoFlowStateDispatcher.shouldDisallowIntercept()) {
            nestedContainer?.requestDisallowInterceptTouchEvent(true)
        }
    }

    fun dealCardNewsUp(isCancel: Boolean) {
        // Set first so that a spring back started by this release can still expand the card.
        resetPending = true
        // A missing container counts as scrollY 0, which takes the stable branch.
        val scrollY = nestedContainer?.scrollY ?: 0
        val maxScrollY = AppDiModule.manager.countExtraItems(nestedContainer)
        // With maxScrollY 300, a scrollY of 320 is overscroll by 20 px, while a scrollY of exactly
        // 300 is not.
        val isOverscroll = scrollY > maxScrollY

        if (!AppDiModule.feedHelper.isActive()) {
            nestedContainer?.clearDispatchIdleWhenUp()
        }
        Logger.d("dealCardNewsUp scrollY $scrollY overScroll $isOverscroll")
        // #1 Scroll position is stable
        if (scrollY >= 0 && !isOverscroll) {
            val inDrag = DragStateHolder.isDragging()
            Logger.i(TAG, "INFO_FLOW_NESTED dispatchTouchEvent actionUp, stable " +
                "state, isCancel=$isCancel inDrag $inDrag")
            // A cancel or an ongoing drag keeps the fling from reaching the main page.
            if (!isCancel && !inDrag) {
                if (dispatchFlingToMainRv(scrollY)) {
                    nestedContainer?.clearDispatchIdleWhenUp()
                }
            }
            return
        }
        // Reached only for a negative scrollY or an overscroll; a negative scrollY is left to the
        // spring back with resetPending still true.
        val duration = AppDiModule.stateHolder.animationDuration()
        Logger.i(TAG, "INFO_FLOW_NESTED dealCardNewsUp need " +
            "reset, isCancel=%s, scrollY=%s, flingMaxHeight=%s, duration=%s",
            isCancel, scrollY, maxScrollY, duration
        )
        // #2 In overscroll status and the container can scroll the overscrolled distance: expand the info card
        if (isOverscroll && canScrollDistance(nestedContainer, scrollY - maxScrollY)) {
            // The animation duration is passed as a delay only when the info card helper reports
            // it can expand; otherwise params are null.
            val params = if (AppDiModule.infoCardHelper?.canExpand() == true) {
                mapOf("delay" to duration)
            } else {
                null
            }
            nestedContainer?.expandInfoCard(params)
            // Cleared so that the spring-back callback does not expand the card a second time.
            resetPending = false
        }
    }

    /**
     * Main page may continue fling if there's velocity left.
     */
    fun dispatchFlingToMainRv(scrollY: Int): Boolean {
        // Returns true only when the fling was actually sent to the main page; scrollY is used
        // just for logging.
        if (!AppDiModule.feedHelper.isActive()) return false

        // A unit of 1000 gives pixels per second, capped at the system maximum fling velocity.
        mVelocityTracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
        // Horiz/Vert scrollY is the opposite direction with velocity
        val yVelocity = -mVelocityTracker.yVelocity
        val xVelocity = -mVelocityTracker.xVelocity
        Logger.d(
            TAG, "INFO_FLOW_NESTED dispatchFlingToMainRvIfNecessary" +
            " scrollY=%s, yVelocity=%s, xVelocity=%s", scrollY, yVelocity, xVelocity
        )

        // Only mostly vertical motion faster than the system minimum counts, for example a
        // yVelocity of -2000 against an xVelocity of 300.
        if (abs(yVelocity) > abs(xVelocity) && abs(yVelocity) > minFlingVelocity) {
            val dispatchFling = nestedContainer?.dispatchNestedPreFling(0f, yVelocity) ?: false
            val isSceneLocked = nestedContainer.isSceneLocked

            // The main page gets the fling only if no nested parent consumed it and the scene is
            // not locked.
            if (!dispatchFling && !isSceneLocked) {
                // Main RV may continue fling if there's velocity left after the container scroll
                nestedContainer.sendMainPageFling(0, yVelocity.toInt())
                return true
            }
        }

        return false
    }

    private fun flingToInfoCard(isOverScroll: Boolean, oldScrollY: Int,
        velocityY: Int, duration: Int) {
        if (!resetPending) return

        // Cleared before the checks, so the pending release is used up even when the card is not
        // expanded.
        resetPending = false

        Logger.d("INFO_FLOW_NESTED", "flingToInfoCard dy=%s, velocityY=%s, duration=%s",
            oldScrollY, velocityY, duration)
        // Expand the info card only when the spring back starts from an overscroll
        if (nestedContainer.canScrollWithVelocity(oldScrollY, 1) && isOverScroll) {
            val params = if (AppDiModule.infoCardHelper?.canExpand() == true) {
                mapOf("delay" to duration)
            } else {
                null
            }
            nestedContainer?.expandInfoCard(params)
        }
    }

    companion object {
        private const val TAG = "CardDispatchHelper"

        // Maximum fling velocity. The unit is pixel/second.
        private val maxFlingVelocity by lazy {
            // Looked up once on first access and then shared by every instance.
            ViewConfiguration.get(AppContext.globalContext).scaledMaximumFlingVelocity
        }

        // Minimum fling velocity. The unit is pixel/second.
        private val minFlingVelocity by lazy {
            ViewConfiguration.get(AppContext.globalContext).scaledMinimumFlingVelocity
        }
    }
}
