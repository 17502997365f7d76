/*
 * Tracks a finger drag over a scene floor, routes nested-scroll and fling callbacks from lists to
 * the current scene state, and mirrors open/close progress into fraction. At construction the
 * class registers a listener on the animation module, and that listener moves fraction between 0
 * and 1 as animations run. dispatchTouchEvent records the down position, the active pointer and
 * the drag offset for each event, then setAnimatingFlag notes whether a scroll hit a running
 * animation. isSceneAnimating combines that note with the status module's flags. Scroll, fling and
 * stop calls pass through isSceneExist and shouldReact before being handed to
 * SceneManager.currentSceneState.
 */
package com.hihonor.intelligent.feature.scene2.contract

import android.view.MotionEvent
import android.view.View

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.intelligent.contract.scene.common.listener.OpenCloseAnimationListener
import com.hihonor.intelligent.contract.scene.contract.ISceneInteraction
import com.hihonor.intelligent.feature.scene2.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.scene2.presentation.state.SceneState
import com.hihonor.servicecore.utils.Logger

import unnamed.DebugLogUtils
import unnamed.Pair2
import unnamed.SceneDiRegistry
import unnamed.SceneManager
import unnamed.StatusParams2
import unnamed.isAtStart
import unnamed.isOtherRecyclerView

class SceneInteraction : ISceneInteraction {
    /**
     * Open progress, 0 when closed and 1 when open; it is written by setFraction and by the
     * animation listener below.
     */
    override var fraction: Float = 0f
        private set
    override var isUnderTouch: Boolean = false
        private set(value) {
            Logger.d(
                TAG,
                "%s isUnderTouch is set from %s to %s",
                "HIBOARD_SCENE_ANIMATION", field, value
            )
            field = value
        }
    /**
     * Holds the last result of isSceneAnimating; setAnimatingFlag reads it and clears it after
     * each dispatched event.
     */
    private var isAnimating = false
    /**
     * The pointer whose Y drives offset; it is switched when a finger goes down or the tracked
     * finger lifts.
     */
    private var scrollPointerId: Int = MotionEvent.INVALID_POINTER_ID
    private var downY = 0f
    /**
     * offset equals the current Y minus downY plus offsetDelta. offsetDelta carries the offset
     * built up before a pointer switch, but only while SceneManager.isScrolling.
     */
    private var offsetDelta = 0f
    /**
     * False once a touch event arrives while isSceneAnimating reported true and that event is
     * neither DOWN nor UP/CANCEL; while false, isSceneAnimating returns true.
     */
    private var lastEventSequenceFinished = true
    /**
     * Set by onNestedPreFling and cleared on DOWN; the posted stop-scroll block bails out if a
     * fling has arrived first.
     */
    private var isFlingDone = false
    /**
     * Set at UP/CANCEL to whether isSceneAnimating last returned true during this event, so that
     * onNestedPreFling swallows the fling that follows.
     */
    private var consumeNextFling = false
    /**
     * Fraction captured when an open or close animation starts; it is the base for the
     * interpolation in the update callbacks.
     */
    private var scrollFraction = 0F
    /**
     * Int.MIN_VALUE means unset; both distances are reset on each DOWN, and setFraction ignores
     * MIN_VALUE arguments so one distance can be updated alone.
     */
    private var distanceToClose: Int = Int.MIN_VALUE
    private var distanceToOpen: Int = Int.MIN_VALUE
    private val currentState: SceneState
        get() = SceneManager.currentSceneState
    /**
     * True when DOWN lands below floorSceneTop, or below 0 when there is no view module;
     * shouldReact then handles the scroll even if the target is not another list.
     */
    private var isDownLowerScene: Boolean = false
    private var offset = 0f
    private val openCloseAnimationListener = object : OpenCloseAnimationListener {
        override fun onAnimationEnd(animationType: Int) {
            Logger.d(TAG, "openCloseAnimationListener onAnimationEnd animationType=%s", animationType)
            when (animationType) {
                // Types 4, 6, 8 and 10 finish at closed, and types 5 and 9 finish at open; other
                // types leave fraction unchanged.
                4, 6, 8, 10 -> {
                    fraction = 0f
                }

                5, 9 -> {
                    fraction = 1f
                }
            }
        }

        override fun onAnimationUpdate(
            animationType: Int,
            fraction1: Float,
            arg2: Int,
            arg3: Int
        ) {
            DebugLogUtils.logDebug(
                "openCloseAnimationListener onAnimationUpdate animationType=%s fraction=%s",
                animationType, fraction1
            )
            when (animationType) {
                // Only these types copy the animation's own progress straight into fraction.
                5, 6, 9, 10 -> {
                    fraction = fraction1
                }
            }
        }

        override fun onCloseEnd() {
            Logger.d(TAG, "openCloseAnimationListener onCloseEnd fraction=%s", fraction)
            fraction = 0f
        }

        override fun onCloseStart() {
            Logger.d(TAG, "openCloseAnimationListener onCloseStart fraction=%s", fraction)
            scrollFraction = fraction
        }

        override fun onCloseUpdate(animationFraction: Float, arg1: Int, arg2: Int) {
            // Interpolates linearly from the captured start down to 0; with a start of 0.6 and
            // animationFraction 0.5, fraction becomes 0.3.
            fraction = scrollFraction + (-scrollFraction * animationFraction)
            DebugLogUtils.logDebug(
                "openCloseAnimationListener onCloseUpdate %s %s",
                animationFraction, fraction
            )
        }

        override fun onOpenEnd() {
            Logger.d(TAG, "openCloseAnimationListener onOpenEnd fraction=%s", fraction)
            fraction = 1f
        }

        override fun onOpenStart() {
            Logger.d(TAG, "openCloseAnimationListener onOpenStart fraction=%s", fraction)
            scrollFraction = fraction
        }

        override fun onOpenUpdate(animationFraction: Float, arg1: Int, arg2: Int) {
            val progress = animationFraction
            val from = scrollFraction
            // Interpolates linearly from the captured start up to 1; with a start of 0.4 and
            // progress 0.5, the result is 0.4 + 0.5 × 0.6 = 0.7.
            val newFraction = from + (progress * (1 - from))
            fraction = newFraction
            DebugLogUtils.logDebug(
                "openCloseAnimationListener onOpenUpdate  %s %s",
                animationFraction,
                fraction
            )
        }
    }

    init {
        // Registered once per instance; without a floor manager or animation module, fraction
        // changes only through setFraction.
        SceneDiRegistry.instance.sceneFloorManager?.sceneAnimationModule()?.addOpenCloseAnimationListener(openCloseAnimationListener)
    }

    override fun dispatchTouchEvent(ev: MotionEvent) {
        when (ev.actionMasked) {
            // 手指按下，本次事件流重新开始
            MotionEvent.ACTION_DOWN -> onActionDown(ev)

            // 手指抬起，结束事件流
            MotionEvent.ACTION_UP -> {
                // Must run before onActionUpOrCancel, because that method resets offset to 0 and
                // the stop call receives the final drag offset.
                onStopNestedScroll(offset)
                onActionUpOrCancel(ev)
            }

            // 手指移动，更新偏移量
            MotionEvent.ACTION_MOVE -> onActionMove(ev)

            // 本次事件流终止的第二个信号，兜底结束事件流
            MotionEvent.ACTION_CANCEL -> {
                onStopNestedScroll(offset)
                onActionUpOrCancel(ev)
            }

            // 多指操作
            MotionEvent.ACTION_POINTER_DOWN -> onActionPointerDown(ev)

            // 多指操作
            MotionEvent.ACTION_POINTER_UP -> onActionPointerUp(ev)
        }
        // Runs after the action handler so that any isSceneAnimating result produced while
        // handling this event is taken into account.
        setAnimatingFlag(ev)
    }

    override fun isSceneAnimating(): Boolean {
        val statusParams = SceneDiRegistry.instance.sceneFloorManager
            ?.sceneStatusParamsModule() ?: return false
        val openCloseAnimationPlaying = statusParams
            .isOpenCloseAnimationPlaying()
        val changeHeightAnimationPlaying = statusParams
            .isChangeHeightAnimationPlaying()
        val isCardSwiping =
            statusParams.isSwipingCard()
        val isLongPressAnimationPlaying = statusParams
            .isLongPressAnimationPlaying()
        Logger.d(
            TAG,
            "%s isSceneAnimating %s %s %s %s, lastEventSequenceFinished=%s",
            "HIBOARD_SCENE_ANIMATION", openCloseAnimationPlaying, changeHeightAnimationPlaying,
            isCardSwiping, isLongPressAnimationPlaying, lastEventSequenceFinished
        )
        // An unfinished earlier sequence also counts as animating, so scrolling stays blocked
        // until the next UP/CANCEL marks the sequence finished.
        isAnimating = openCloseAnimationPlaying || changeHeightAnimationPlaying ||
                isCardSwiping || isLongPressAnimationPlaying ||
                lastEventSequenceFinished.not()
        return isAnimating
    }

    override fun onNestedPreFling(fling: Float): Boolean {
        // Set before the early returns, so a posted stop-scroll block is skipped even when no
        // scene exists.
        isFlingDone = true
        if (!isSceneExist()) {
            return false
        }
        // The sequence ended while an animation was running, so the fling is reported as consumed
        // without reaching the state.
        if (consumeNextFling) {
            return true
        }
        return currentState.onNestedPreFling(fling)
    }

    override fun onNestedPreScrollAfter(
        target: View,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (!shouldReact(target, dy, consumed, type)) return
        currentState.onNestedPreScroll(target, dy, consumed, type)
    }

    override fun onNestedPreScrollBefore(
        target: View,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // While animating or blocked, the whole dy is marked consumed so that the child list does
        // not scroll at all.
        val notScrollable = isSceneAnimating() || StatusParams2.isScrollBlocked
        if (notScrollable) {
            Logger.d(
                TAG,
                "onNestedPreScrollBefore consumed events, isMenuShown=%s",
                StatusParams2.isScrollBlocked
            )
            consumed[1] += dy
            return
        }
        // 非滚动态且滚动的不是其它列表时，不走下面逻辑
        if (SceneManager.isScrolling.not() && target.isOtherRecyclerView().not()) return
        if (!shouldReact(target, dy, consumed, type)) return
        currentState.onNestedPreScroll(target, dy, consumed, type)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dy: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Applies the same gating as pre-scroll; dxConsumed is not forwarded to the state.
        if (!shouldReact(target, dy, consumed, type)) return
        currentState.onNestedScroll(target, dy, dy, type, consumed)
    }

    override fun onStopNestedScroll(yVelocity: Float) {
        if (isSceneExist().not()) return
        Logger.i(
            TAG,
            "HIBOARD_SCENE_ANIMATION onStopNestedScroll isSceneExist=${isSceneExist()}"
        )
        // 开合动画播放中不处理
        val openCloseAnimationPlaying = SceneDiRegistry.instance.sceneFloorManager
            ?.sceneStatusParamsModule()
            ?.isOpenCloseAnimationPlaying() == true

        if (openCloseAnimationPlaying) {
            Logger.d(
                TAG,
                "%s onStopNestedScroll openCloseAnimating, return",
                "HIBOARD_SCENE_ANIMATION"
            )
            return
        }

        // 延迟到主线程执行，期间若已处理fling则跳过
        CardListAdapter.getStackView()?.post {
            if (isFlingDone) return@post
            // Checked again because an open or close animation may have started between posting
            // and running.
            if (SceneDiRegistry.instance.sceneFloorManager
                    ?.sceneStatusParamsModule()?.isOpenCloseAnimationPlaying() == true) {
                Logger.i(TAG, "HIBOARD_SCENE_ANIMATION onStopNestedScroll post reached, but animating, return")
                return@post
            }
            if (SceneManager.isScrolling) {
                currentState.onStopNestedScroll(yVelocity)
            }
        }
    }

    private fun isSceneExist(): Boolean {
        // A scene exists only when the card count is known and positive; a missing manager or
        // module yields false.
        return SceneDiRegistry.instance.sceneFloorManager?.sceneDataModule()
            ?.cardNumber
            ?.let { it > 0 } ?: false
    }

    override fun setFraction(fraction: Float, distanceToClose: Int, distanceToOpen: Int) {
        Logger.d(
            TAG,
            "%s setFraction fraction=%s distanceToClose=%s distanceToOpen=%s",
            "HIBOARD_SCENE_ANIMATION", fraction, distanceToClose, distanceToOpen
        )
        // fraction is always overwritten, unlike the two distances.
        this.fraction = fraction
        if (distanceToClose != Int.MIN_VALUE)
            this.distanceToClose = distanceToClose
        if (distanceToOpen != Int.MIN_VALUE)
            this.distanceToOpen = distanceToOpen
    }

    override fun getOpenCloseDistance(): Pair2<Int, Int> =
        Pair2(this.distanceToClose, this.distanceToOpen)

    override fun updateSceneWidth(sceneWidth: Int) {
        SceneDiRegistry.instance.sceneFloorManager?.sceneViewParamsModule()?.updateSceneWidth(sceneWidth)
    }

    private fun onActionDown(ev: MotionEvent) {
        // Compares the raw Y of the first pointer with the floor's top edge at the moment of DOWN.
        isDownLowerScene = ev.y > (SceneDiRegistry.instance.sceneFloorManager?.sceneViewModule()?.floorSceneTop ?: 0)
        StatusParams2.isBottomWhenOpenTouched = null
        isUnderTouch = true
        isFlingDone = false
        offset = 0f
        downY = ev.y
        // Remember where we started
        scrollPointerId = ev.getPointerId(0)
        offsetDelta = 0f
        distanceToClose = Int.MIN_VALUE
        distanceToOpen = Int.MIN_VALUE
        // Null when the stack view is missing or its parent is not a RecyclerView; otherwise,
        // whether that list sits at its start.
        StatusParams2.isMainRvTopWhenTouched =
            CardListAdapter.getStackView()?.parent?.let {
                if (it is RecyclerView) it.isAtStart() else null
            }
    }

    private fun onActionMove(ev: MotionEvent) {
        val pointerIndex = ev.findPointerIndex(scrollPointerId)
        // The tracked pointer is absent from this event, so offset keeps its previous value.
        if (pointerIndex == -1) return
        try {
            val eventY: Float = ev.getY(pointerIndex)
            // For example, downY 100, eventY 160 and offsetDelta 20 give an offset of 80.
            offset = (eventY - downY + offsetDelta)
        } catch (e: Exception) {
            Logger.e(TAG, "HIBOARD_SCENE_ANIMATION onActionMove error=$e")
        }
    }

    private fun onActionPointerDown(ev: MotionEvent) {
        Logger.d(
            TAG,
            "%s onActionPointerDown, actionIndex=%s y=%s",
            "HIBOARD_SCENE_ANIMATION", ev.actionIndex, ev.y
        )
        // 在事件流开始后，每根手指第一次按下，都尝试更新一遍downY
        scrollPointerId = ev.getPointerId(ev.actionIndex)
        try {
            downY = ev.getY(ev.actionIndex)
        } catch (e: Exception) {
            Logger.e(
                TAG,
                "HIBOARD_SCENE_ANIMATION onActionPointerDown error=$e"
            )
        }
        // The new finger rebases downY; keeping the earlier offset in offsetDelta lets the drag
        // continue from where it was instead of jumping back to 0, but only while scrolling.
        offsetDelta = if (SceneManager.isScrolling) offset else 0f
    }

    private fun onActionPointerUp(ev: MotionEvent) {
        Logger.d(
            TAG,
            "%s onActionPointerUp, actionIndex=%s y=%s",
            "HIBOARD_SCENE_ANIMATION", ev.actionIndex, ev.y
        )
        // Lifting any finger other than the tracked one changes nothing.
        if (ev.getPointerId(ev.actionIndex) != scrollPointerId) return
        // We only care about when the right pointer is lifted, in this case the current
        // pointer is changing.
        val newPointerIndex = if (ev.actionIndex == 0) 1 else 0
        scrollPointerId = ev.getPointerId(newPointerIndex)
        try {
            downY = ev.getY(newPointerIndex)
        } catch (e: Exception) {
            Logger.e(TAG, "HIBOARD_SCENE_ANIMATION onActionPointerUp error=$e")
        }
        offsetDelta = if (SceneManager.isScrolling) offset else 0f
    }

    private fun onActionUpOrCancel(ev: MotionEvent) {
        Logger.d(
            TAG,
            "%s onActionUpOrCancel, action=%s actionIndex=%s",
            "HIBOARD_SCENE_ANIMATION", ev.actionMasked, ev.actionIndex
        )
        // Clears the drag state at the end of a gesture; the distances stay until the next DOWN.
        isUnderTouch = false
        offset = 0f
        offsetDelta = 0f
        downY = 0f
    }

    /**
     * ACTION_DOWN and ACTION_CANCEL/ACTION_UP event sequences finished check.
     * They should follow each other: ACTION_DOWN then ACTION_CANCEL/ACTION_UP or
     * ACTION_CANCEL/ACTION_UP then ACTION_DOWN. Otherwise - event sequence is broken.
     * This check records it.
     * lastEventSequenceFinished flag supposed to be consumed by {@link isSceneAnimating}
     * method.
     */
    private fun setAnimatingFlag(ev: MotionEvent) {
        val isDown = ev.actionMasked == MotionEvent.ACTION_DOWN
        val isUpCancel = ev.actionMasked == MotionEvent.ACTION_UP
                || ev.actionMasked == MotionEvent.ACTION_CANCEL
        // At UP/CANCEL the sequence is always marked finished, and consumeNextFling records
        // whether this event hit an animation; clearing isAnimating here skips the check below.
        if (isUpCancel) {
            consumeNextFling = isAnimating
            setLastEventSequenceFinished(true)
            isAnimating = false
        }
        // If a DOWN hit an animation, the flag is set to true; if a MOVE or pointer event did, it
        // is set to false. For example, a scroll during an open animation in a MOVE makes later
        // isSceneAnimating calls return true until UP/CANCEL.
        if (isAnimating) {
            setLastEventSequenceFinished(isDown || isUpCancel)
            isAnimating = false
        }
    }

    private fun setLastEventSequenceFinished(lastFinished: Boolean) {
        Logger.d(
            TAG,
            "%s lastEventSequenceFinished is set from %s to %s",
            "HIBOARD_SCENE_ANIMATION", lastEventSequenceFinished, lastFinished
        )
        lastEventSequenceFinished = lastFinished
    }

    private fun shouldReact(view: View, dy: Int, consumed: IntArray, type: Int): Boolean {
        // 场景不存在，不处理Scroll事件
        if (isSceneExist().not()) return false
        // The scroll is handled when the target is another list or the gesture started inside the
        // lower scene.
        val scrollOutSide = view.isOtherRecyclerView() || isDownLowerScene
        if (scrollOutSide.not()) {
            // 手指触摸点在Scene以外，场景不影响内部View滚动
            if (dy > 0) {
                if (SceneManager.isOpen) {
                    consumed[1] += dy
                }
            }
            return false
        }
        // 关闭状态下上滑，或非手指触摸下滑时不处理
        if (SceneManager.isClosed && (dy > 0 || dy < 0 && type == ViewCompat.TYPE_NON_TOUCH)) {
            return false
        }
        val isUpdateAnimationPlaying = SceneDiRegistry.instance
                .sceneFloorManager?.sceneStatusParamsModule()
            ?.isUpdateAnimationPlaying() == true
        // While the update animation plays, positive dy is consumed if the scene is open, and the
        // state is never called.
        if (isUpdateAnimationPlaying) {
            // 更新动画播放中不处理
            if (SceneManager.isOpen) {
                if (dy > 0) {
                    consumed[1] += dy
                }
            }
            return false
        }
        return true
    }

    companion object {
        private const val TAG = "SceneInteraction"
    }
}
