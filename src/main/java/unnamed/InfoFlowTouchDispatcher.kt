/*
 * Decides when a horizontal swipe on the nested container should be claimed, then turns that swipe
 * into vertical scrolling of the container. interceptTouchEvent records the down point and, on
 * move, asks handleIntercept. Once a swipe is claimed, onTouchEvent feeds its moves into
 * handleHorizontalDrag. dispatchTouchEvent sees every event first: it resets state on down and
 * finishes the drag on up or cancel, handing both to one of three helpers picked by feed mode. All
 * three helpers share the single VelocityTracker.
 */
package unnamed

import android.os.Build
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.max

class InfoFlowTouchDispatcher(
    nestedContainer: Any?
) : HiBoardNestedContainer.IEventDispatcher {

    /**
     * Any argument that is not a HiBoardNestedContainer becomes null, and every container call
     * below is then skipped by the safe calls.
     */
    private val nestedContainer: HiBoardNestedContainer? = nestedContainer as? HiBoardNestedContainer

    private var downX = 0f
    private var downY = 0f
    /**
     * Last raw X seen during a drag, as an int. 0 means no sample yet, and it is reset on up or
     * cancel.
     */
    private var lastX = 0
    private val velocityTracker = VelocityTracker.obtain()
    private val scaledTouchSlop by lazy {
        ViewConfiguration.get(AppContext.globalContext).scaledTouchSlop
    }
    private val cardDispatchHelper =
        ClassicDispatchHelper(this.nestedContainer, velocityTracker)
    private val floatDispatchHelper =
        FloatDispatchHelper(this.nestedContainer, velocityTracker)
    private val infoCardDispatchHelper: CardDispatchHelper =
        CardDispatchHelper(this.nestedContainer, velocityTracker)

    override fun interceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // While the guide is shown, every gesture is claimed from the down event on, and
                // the down point is not recorded.
                if (HiBoardState.guideShownLive.value == true) {
                    return true
                }
                downX = ev.rawX
                downY = ev.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                if (FeedSettings.isFeedSuspended(AppContext.globalContext)) {
                    return false
                }
                if (MineUtils.isMineSwitchOn() && !MineUtils.isMinePageDefault()) {
                    return false
                }
                return handleIntercept(ev)
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                nestedContainer?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }

    private fun handleIntercept(ev: MotionEvent): Boolean {
        val infoState = AppDiModule.feedHelper.getCurrentState()
        Logger.d("onInterceptTouchEvent infoState= $infoState")
        // Claims only when the feed helper reports closed and the config load state is ready.
        if (!AppDiModule.feedHelper.isClosed ||
            !SwitchFacade.isLoadStateReady(AppConfigManager.loadState)
        ) {
            return false
        }
        val offsetX = ev.rawX - downX
        val offsetY = ev.rawY - downY
        // Vertical movement past the slop asks the container's parents not to intercept and leaves
        // the gesture unclaimed here.
        if (abs(offsetY) > touchSlop) {
            nestedContainer?.requestDisallowInterceptTouchEvent(true)
            return false
        }
        if (abs(offsetX) <= touchSlop) {
            return false
        }
        // Angle of the move from horizontal. For example, offsetX 40 and offsetY 10 give
        // atan(0.25) ≈ 0.245 rad, about 14°, which is under the 30° limit.
        val angle = abs(atan(offsetY / offsetX))
        if (angle < MAX_DRAG_ANGLE && canHorizontallyScroll(offsetX)) {
            nestedContainer?.requestDisallowInterceptTouchEvent(true)
            // On claiming, records the current scrollY and sets isUpInside, so that onTouchEvent
            // starts translating moves.
            AppDiModule.manager.updateCount(nestedContainer?.scrollY ?: 0)
            AppDiModule.feedHelper.isUpInside = true
            return true
        }
        return false
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Logger.d(TAG, "dispatchTouchEvent action= ${ev.action}")
        nestedContainer?.sendSceneTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Down clears velocity history and fling state before the mode helper resets, so
                // velocities cover this gesture only.
                velocityTracker?.clear()
                AppDiModule.feedHelper.isShouldReactFlingUp = true
                resetState()
                AppDiModule.stateHolder.scrollPending = false
                nestedContainer?.stopFling()
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker.addMovement(ev)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                finishDrag(ev.action == MotionEvent.ACTION_CANCEL)
                HiBoardStatus.updateHiBoardFocused(false)
            }
        }
        return false
    }

    override fun afterDispatchTouchEvent(ev: MotionEvent) {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (!FeedSettings.isFeedSuspended(AppContext.globalContext) &&
                !AppDiModule.feedHelper.isClosed
            ) {
                nestedContainer?.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
            }
        }
    }

    private fun handleHorizontalDrag(ev: MotionEvent) {
        // The first move after a reset only records its X and produces no scroll.
        if (lastX == 0) {
            lastX = ev.rawX.toInt()
            return
        }
        val endX = ev.rawX.toInt()
        // Positive when the finger moved left since the last move. For example, lastX 300 and endX
        // 280 give 20.
        val totalDx = lastX - endX
        Logger.d("horizontalDragInfoFlow dx $totalDx")
        lastX = endX
        // In LTR this scrolls only while the finger is right of the down point: a 20 px rightward
        // move scrolls by 20 plus the positive part of the nested offset. RTL with a fixed
        // launcher mirrors this.
        if (UiUtils2.isRtlAndFixedLauncher()) {
            if (downX > lastX) {
                val dy = max(0, nestedScrollOffset(nestedContainer))
                nestedContainer?.scrollBy(0, totalDx + dy)
            }
        } else {
            if (downX < lastX) {
                val dy = max(0, nestedScrollOffset(nestedContainer))
                nestedContainer?.scrollBy(0, -totalDx + dy)
            }
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                if (AppDiModule.feedHelper.isUpInside) {
                    handleHorizontalDrag(ev)
                }
                return true
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Resetting lastX makes the next drag begin with a fresh first sample.
                lastX = 0
                return true
            }
        }
        return true
    }

    private fun resetState() {
        // Floating mode takes precedence over info-card mode, and the classic helper handles any
        // other mode. finishDrag picks the same way, so each helper sees both the start and the
        // end of its own drag.
        if (FeedSettings.isFloatingMode(AppContext.globalContext)) {
            floatDispatchHelper.onDragStart()
            return
        }
        if (FeedSettings.isInfoCardMode(AppContext.globalContext)) {
            infoCardDispatchHelper.reset()
            return
        }
        cardDispatchHelper.updateStateWhenActionDown()
    }

    private fun finishDrag(isCancel: Boolean) {
        if (FeedSettings.isFloatingMode(AppContext.globalContext)) {
            floatDispatchHelper.handleRelease()
            return
        }
        if (FeedSettings.isInfoCardMode(AppContext.globalContext)) {
            infoCardDispatchHelper.dealCardNewsUp(isCancel)
            return
        }
        cardDispatchHelper.onTouchUp(isCancel)
    }

    private val touchSlop: Int
        get() {
            return scaledTouchSlop
        }

    /**
     * The allowed direction is rightward (dx > 0) in LTR and leftward in RTL, and zero never
     * qualifies.
     */
    private fun canHorizontallyScroll(dx: Float): Boolean {
        Logger.d("canHorizontallyScroll dx $dx")
        if (!isRTL()) {
            if (dx > 0) {
                return  true
            }
        } else {
            if (dx < 0) {
                return true
            }
        }
        return false
    }

    companion object {
        private const val TAG = "InfoFlowDispatchHelper"

        // 30 degrees in radians
        private const val MAX_DRAG_ANGLE = 0.5235988f
    }
}
