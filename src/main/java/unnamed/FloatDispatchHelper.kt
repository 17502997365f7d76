/*
 * Steers a drag on a nested scroll container to an end state for the feed. At drag start it
 * disables feed touch, resets the shared dispatcher, helper and scroller state, and cancels nested
 * scrolling if the feed is open. On release it sums the scroll offsets and closes the news when
 * the sum leaves 0..max. Otherwise it lets shouldOpen pick open or close from the tracker's
 * velocities. All the state it changes lives in AppDiModule.
 */
package unnamed

import android.view.VelocityTracker
import android.view.ViewConfiguration
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import kotlin.jvm.internal.Lambda

class FloatDispatchHelper(val nestedContainer: HiBoardNestedContainer?, val mVelocityTracker: VelocityTracker) {

    companion object

    val maxFlingVelocity: Int
        get() {
            return this.maxFlingVelocityLazy.value
        }

    private val maxFlingVelocityLazy =
        lazy(MaxFlingVelocityProvider)

    fun onDragStart() {
        val appDiModule = AppDiModule
        appDiModule.feedHelper.setEnabled(false)
        appDiModule.infoFlowStateDispatcher.reset()
        appDiModule.feedHelper.release()
        appDiModule.feedHelper.setTouchEnabled(false)
        val scrollContainer = nestedContainer
        if (scrollContainer != null) {
            scrollContainer.resetScrollState()
        }
        if (appDiModule.feedHelper.isOpen()) {
            cancelNestedScroll(nestedContainer)
        }
        appDiModule.stateHolder.resetScroller()
        if (appDiModule.infoFlowStateDispatcher.needDisallowIntercept()) {
            val container = nestedContainer
            if (container != null) {
                container.requestDisallowInterceptTouchEvent(true)
            }
        }
    }

    fun handleRelease() {
        val container = nestedContainer
        // A null container contributes 0, and the nested offset is added unclamped, so it can pull
        // the sum below 0.
        val scrollOffset = (if (container != null) { container.scrollY } else { 0 }) + nestedScrollOffset(nestedContainer)
        val appDiModule = AppDiModule
        val maxOffset = appDiModule.manager.getMaxOffset(nestedContainer)
        // Inside the range, a load state that is not ready stops here and leaves the position as
        // it is.
        if (scrollOffset <= maxOffset && scrollOffset >= 0) {
            if (!SwitchFacade.isLoadStateReady(AppConfigManager.loadState)) {
                Logger.d("FloatDispatchHelper", "dealFloatNewsUp switch close")
                return
            }
            // Only a release between the two ends decides by velocity
            if (1 <= scrollOffset && scrollOffset < maxOffset) {
                // Units of 1000 give pixels per second, capped at the system maximum fling speed,
                // which is read lazily once.
                this.mVelocityTracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                // Both velocities are divided by 30. x flips sign in right-to-left fixed layouts,
                // and y is negated so that an upward fling of -3000 becomes 100.
                if (!shouldOpen(
                        (if (UiUtils2.isRtlAndFixedLauncher()) {
                            this.mVelocityTracker.xVelocity * -1
                        } else {
                            this.mVelocityTracker.xVelocity
                        }) / 30,
                        ((-1.0f) * this.mVelocityTracker.yVelocity) / 30
                    )
                ) {
                    appDiModule.stateHolder.scrollClose()
                    return
                } else {
                    appDiModule.stateHolder.scrollOpen(true)
                    return
                }
            }
            // Offsets of exactly 0 or exactly maxOffset fall through without any state change.
            return
        }
        appDiModule.stateHolder.closeNews()
    }

    // Decides from the scroll position and the scaled velocities whether the release should expand
    fun shouldOpen(xVelocity: Float, yVelocity: Float): Boolean {
        Logger.d("needOpen yVelocity " + yVelocity)
        val container = nestedContainer
        // Unlike handleRelease, a negative nested offset is clamped to 0 here.
        val scrollOffset = (if (container != null) { container.scrollY } else { 0 }) + maxOf(0, nestedScrollOffset(nestedContainer))
        val appDiModule = AppDiModule
        val minOffset = appDiModule.manager.getMinOffset(nestedContainer)
        val maxOffset = appDiModule.manager.getMaxOffset(nestedContainer)
        if (!appDiModule.feedHelper.isOpen()) {
            // Closed feed example: min 0, max 1000, offset 700 and y 150 give 850 > 800, and y >
            // -200, so it opens.
            if (!(scrollOffset - minOffset + yVelocity > (maxOffset - minOffset) * 0.8f) || !(yVelocity > -200.0f)) {
                return false
            }
        } else if (appDiModule.feedHelper.isNewsStyle()) {
            val widthContainer = nestedContainer
            // The open news style needs offset plus x above a fifth of the width (integer
            // division), or x above 80.
            if (!(scrollOffset - minOffset + xVelocity > (if (widthContainer != null) { widthContainer.width } else { 0 }) / 5) && !(xVelocity > 80.0f)) {
                return false
            }
        } else if (!(scrollOffset - minOffset > (maxOffset - minOffset) * FeedSettings.getNewsRatio(AppContext.globalContext)) && !(yVelocity > 80.0f)) {
            return false
        }
        return true
    }

    object MaxFlingVelocityProvider : Lambda<Int>(0), Function0<Int> {
        override fun invoke(): Int {
            return ViewConfiguration.get(AppContext.globalContext).scaledMaximumFlingVelocity
        }
    }
}
