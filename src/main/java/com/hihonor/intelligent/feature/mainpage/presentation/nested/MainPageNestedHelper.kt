/*
 * Acts as the nested-scroll parent callback for a HiBoardNestedContainer and forwards each
 * pre-scroll, scroll and pre-fling event to the scene floor through invokeFunction, using a
 * numeric function code and a parameter map. The three scroll dispatches reuse one params map and
 * overwrite its five keys on each call, while pre-fling sends a new map that holds only the
 * vertical velocity. A lifecycle observer on the service lifecycle owner turns the flag set by
 * consumed pre-scrolls into one analytics slide event at the next pause, then clears it. If the
 * constructor argument is not a HiBoardNestedContainer, every dispatch does nothing.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.nested

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import unnamed.AnalyticsDelegate
import unnamed.FloorType
import unnamed.HiBoardStatus
import unnamed.MainDiModule
import unnamed.MineUtils

class MainPageNestedHelper(container: Any?) : HiBoardNestedContainer.INestedParent {

    companion object {
        private const val TAG = "MainPageNestedHelper"
    }

    /**
     * Null for any other argument type; pre-fling then reports false.
     */
    private val nestedContainer: HiBoardNestedContainer? = container as? HiBoardNestedContainer
    /**
     * Because the same map is overwritten by each scroll dispatch, a receiver that keeps a
     * reference to it after invokeFunction returns would see later values.
     */
    private val params: HashMap<String, Any?> = hashMapOf()

    // Set once a nested pre-scroll has been consumed; reported as a slide event on pause
    private var mScrolling: Boolean = false
    init {
        MainDiModule.instance.serviceLifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                    if (mScrolling) {
                        val eventMap = linkedMapOf("State_tag" to "event_slide")
                        val mineUtils = MineUtils.instance
                        // tp_id is added only when the mine feature is both available and switched
                        // on.
                        if (mineUtils.isMineAvailable && mineUtils.isMineSwitchOn()) {
                            eventMap["tp_id"] = "A03"
                        }
                        // Cleared before tracking, so each stretch of scrolling is reported at
                        // most once.
                        mScrolling = false
                        AnalyticsDelegate.trackEvent(
                            0,
                            "880501114",
                            eventMap
                        )
                    }
                }

                override fun toString(): String {
                    // Identifies the owning helper and this observer instance by its hash code.
                    return "MainPageNestedHelper:${this@MainPageNestedHelper}-DefaultLifecycleObserver:${hashCode()}"
                }
            }
        )
    }

    override fun consumeDelta(
        view: View,
        dyUnconsumed: Int,
        unconsumedY: Int,
        oldNestedScrollState: Int
    ): Int {
        // Returns 0 while the board is both touched and focused; otherwise it passes the old
        // nested-scroll state through unchanged. dyUnconsumed and unconsumedY are not used.
        return if (HiBoardStatus.instance.isInTouch()
            && HiBoardStatus.instance.isHiBoardFocused()
        ) {
            0
        } else {
            oldNestedScrollState
        }
    }

    override fun onNestedPreScrollRemainder(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // Remainder deltas go to the scene with code 22, consumed pre-scrolls with 21, post-scroll
        // leftovers with 23 and pre-flings with 25.
        dispatchScrollToScene(target, dx, dy, consumed, type)
    }

    override fun onNestedPreScrollConsumed(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // Set before dispatching, so the next onPause reports a slide event.
        mScrolling = true
        dispatchPreScrollToScene(target, dx, dy, consumed, type)
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // apply logs the dispatch result and returns the same boolean unchanged.
        return dispatchPreFling(velocityY).apply {
            Logger.d(
                TAG,
                "onNestedPreFling velocityY=$velocityY dispatchNestedPreFlingToScene $this"
            )
        }
    }

    override fun onNestedScrollConsumed(
        target: View,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        consumed: IntArray,
        type: Int
    ) {
        dispatchPostScrollToScene(target, dxUnconsumed, dyUnconsumed, consumed, type)
    }

    private fun dispatchPostScrollToScene(
        target: View,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        consumed: IntArray,
        type: Int
    ) {
        params["target"] = target
        params["dx"] = dxUnconsumed
        params["dy"] = dyUnconsumed
        params["consumed"] = consumed
        params["type"] = type
        nestedContainer?.invokeFunction(
            FloorType.SCENE,
            23,
            params
        )
    }

    private fun dispatchScrollToScene(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        consumed: IntArray,
        type: Int
    ) {
        params["target"] = target
        params["dx"] = dxConsumed
        params["dy"] = dyConsumed
        params["consumed"] = consumed
        params["type"] = type
        nestedContainer?.invokeFunction(
            FloorType.SCENE,
            22,
            params
        )
    }

    private fun dispatchPreScrollToScene(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        params["target"] = target
        params["dx"] = dx
        params["dy"] = dy
        params["consumed"] = consumed
        params["type"] = type
        nestedContainer?.invokeFunction(
            FloorType.SCENE,
            21,
            params
        )
    }

    private fun dispatchPreFling(velocityY: Float): Boolean {
        // A missing container, a null result or a non-Boolean result all yield false, so the fling
        // is not reported as consumed.
        return nestedContainer?.invokeFunction(
            FloorType.SCENE,
            25,
            mapOf("velocityY" to velocityY)
        ) as? Boolean ?: false
    }

}
