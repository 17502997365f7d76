/*
 * Watches touches on a nested container and opens the info flow when a pull is released far
 * enough. A down resets the container's scroll state and clears the pending flag. An up or cancel
 * starts the scroll reset, and if scrollY was above the icon size it opens the info flow at once.
 * The pending flag set on release is cleared either there or by the container's spring-back
 * callback.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP
import com.hihonor.intelligent.feature.InfoCardViewHelper
import com.hihonor.intelligent.feature.manager.InfoCardManager
import com.hihonor.intelligent.feature.manager.ServiceManager
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger

class FeedDispatchHelper(hostView: Any?) : HiBoardNestedContainer.IEventDispatcher {
    /**
     * This is null when the host is not a HiBoardNestedContainer; every container call is then
     * skipped and scrollY reads as 0.
     */
    private val nestedContainer = hostView as? HiBoardNestedContainer
    private var mPendingSpringBackCallback = false
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        nestedContainer?.dampPositionCalculator = { 0 }
        nestedContainer?.onStartSpringBack = { isDown, endY, delta, animTime -> onSpringBackFinished(isDown, endY) }
    }

    fun postSpringBack(springbackTime: Int?) {
        val serviceManager = ServiceManager.getInstance()
        if (!serviceManager.canStartInfoFlowActivity(true)) {
            return
        }
        // Both paths first need canStartInfoFlowActivity to pass. A null delay opens the flow at
        // once; otherwise it is posted on the main looper, so 300 gives a 300 ms delay.
        if (springbackTime == null) {
            InfoCardViewHelper.openInfoFlow(true)
            return
        }
        mainHandler.postDelayed({ InfoCardViewHelper.openInfoFlow(true) }, springbackTime.toLong())
    }

    /**
     * Always returns false, so the event is never consumed here.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Logger.d("FeedDispatchHelper", "dispatchTouchEvent action= ${ev.action}")
        when (ev.action) {
            ACTION_DOWN -> {
                onTouchDown()
            }

            ACTION_UP,
            ACTION_CANCEL -> {
                handleTouchUp()
            }
        }
        return false
    }

    fun handleTouchUp() {
        mPendingSpringBackCallback = true
        val scrollY = nestedContainer?.scrollY ?: 0
        if (scrollY > 0) {
            nestedContainer?.startResetScroll()
            // For example, a release at scrollY 200 with iconSizePx 150 opens the flow. At 100 the
            // container only springs back, and the flag is left for onSpringBackFinished.
            if (scrollY > InfoCardManager.iconSizePx) {
                mPendingSpringBackCallback = false
                postSpringBack(null)
            }
        }
    }

    fun onSpringBackFinished(
        isDown: Boolean,
        endY: Int
    ) {
        if (!mPendingSpringBackCallback) {
            return
        }
        mPendingSpringBackCallback = false
    }

    fun onTouchDown() {
        nestedContainer?.resetScrollState()
        mPendingSpringBackCallback = false
    }

}
