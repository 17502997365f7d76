/*
 * Bridges raw touch events and nested-scroll callbacks to the current SceneState. It also tracks
 * how far the scene's open/close animation has progressed. dispatchTouchEvent keeps the pointer
 * bookkeeping (downY, offset, active pointer) and the snapshots in StatusParams up to date. The
 * nested-scroll and fling callbacks use shouldReact and isSceneAnimating to decide whether to
 * swallow dy, ignore it or pass it to SceneStateController's state. fraction is written by the
 * animation listener registered in init and by setFraction. isSceneAnimating and setAnimatingFlag
 * share isAnimating, lastEventSequenceFinished and consumeNextFling so that a gesture begun during
 * an animation stays blocked until it ends.
 */
package com.hihonor.intelligent.feature.multi.scene.contract

import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import com.hihonor.intelligent.contract.scene.common.listener.OpenCloseAnimationListener
import com.hihonor.intelligent.contract.scene.contract.ISceneInteraction
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.state.SceneState
import com.hihonor.intelligent.widget.SpringBackLayout
import com.hihonor.servicecore.utils.Logger
import unnamed.DebugLogUtils
import unnamed.DimenHolder
import unnamed.Pair2
import unnamed.SceneServiceLocator
import unnamed.SceneStateController
import unnamed.StatusParams
import unnamed.TouchHelper
import unnamed.isAtStart
import unnamed.isOtherRecyclerView

class SceneInteraction : ISceneInteraction {

    /**
     * Setter is private and logs every change; set true on DOWN and false on UP/CANCEL.
     */
    override var isUnderTouch = false
        private set(value) {
            Logger.d(
                TAG,
                "%s isUnderTouch is set from %s to %s",
                "HIBOARD_SCENE_ANIMATION",
                field, value
            )
            field = value
        }
    /**
     * Always ends at 0 or 1 when an open/close ends. It can be overwritten from outside through
     * setFraction.
     */
    override var fraction: Float = 0f // fraction of open-close animation
        private set

    /**
     * Set on UP/CANCEL when the sequence ran while animating; makes the next onNestedPreFling
     * report the fling as consumed.
     */
    private var consumeNextFling: Boolean = false
    private var scrollPointerId = -1
    private var downY = 0f
    /**
     * offset is the drag distance of the active pointer since DOWN. offsetDelta carries the offset
     * already built up when the active pointer changes mid-scroll, so offset does not jump.
     */
    private var offsetDelta = 0f
    private var offset = 0f
    /**
     * Int.MIN_VALUE marks "not known yet"; reset on every DOWN and replaced only by setFraction.
     */
    private var distanceToOpen = Int.MIN_VALUE
    private var distanceToClose = Int.MIN_VALUE
    /**
     * Fraction captured when an open or close starts; onOpenUpdate and onCloseUpdate interpolate
     * from it.
     */
    private var scrollFraction = 0f

    private var isAnimating: Boolean = false
    /**
     * While false, isSceneAnimating reports true even with no animation playing, so a gesture that
     * began during an animation keeps being blocked.
     */
    private var lastEventSequenceFinished: Boolean = true
    /**
     * True when the DOWN landed below the scene floor's top edge; shouldReact uses it to let
     * scrolls through.
     */
    private var isDownLowerScene: Boolean = false

    private val openCloseAnimationListener = object : OpenCloseAnimationListener {
        override fun onOpenUpdate(progress: Float, fromValue: Int, toValue: Int) {
            // Interpolates from the start fraction toward 1, e.g. scrollFraction 0.4 and progress
            // 0.5 give 0.4 + 0.6 * 0.5 = 0.7.
            fraction = scrollFraction + (1 - scrollFraction) * progress
            DebugLogUtils.logDebug(
                "openCloseAnimationListener onOpenUpdate  %s %s",
                progress, fraction
            )
        }

        override fun onAnimationEnd(animationType: Int) {
            Logger.d(
                TAG,
                "openCloseAnimationListener onAnimationEnd animationType=%s",
                animationType
            )
            // End of an animation snaps fraction to a bound: types 4, 6, 8 and 10 to 0, types 9
            // and 5 to 1; other types leave it unchanged.
            when (animationType) {
                4, 6, 8, 10 -> {
                    fraction = 0f
                }

                9, 5 -> {
                    fraction = 1f
                }
            }
        }

        override fun onAnimationUpdate(
            animationType: Int,
            progress: Float,
            fromValue: Int,
            toValue: Int
        ) {
            DebugLogUtils.logDebug(
                "openCloseAnimationListener onAnimationUpdate animationType=%s fraction=%s",
                animationType, progress)

            // For types 5, 6, 9 and 10, progress is used directly as the fraction, without
            // scrollFraction.
            when (animationType) {
                5, 6 -> fraction = progress

                9, 10 -> fraction = progress
            }
        }

        override fun onOpenStart() {
            Logger.d(
                TAG,
                "openCloseAnimationListener onOpenStart fraction=%s",
                fraction
            )
            // Captures where the gesture left the fraction, so the open interpolation continues
            // from there instead of restarting at 0.
            scrollFraction = fraction
        }

        override fun onCloseStart() {
            Logger.d(
                TAG,
                "openCloseAnimationListener onCloseStart fraction=%s",
                fraction
            )
            scrollFraction = fraction
        }

        override fun onCloseUpdate(progress: Float, fromValue: Int, toValue: Int) {
            // Interpolates from the start fraction toward 0, e.g. scrollFraction 0.4 and progress
            // 0.5 give 0.4 - 0.4 * 0.5 = 0.2.
            fraction = scrollFraction + (-scrollFraction) * progress
            DebugLogUtils.logDebug(
                "openCloseAnimationListener onCloseUpdate %s %s",
                progress, fraction
            )
        }

        override fun onOpenEnd() {
            Logger.d(
                TAG,
                "openCloseAnimationListener onOpenEnd fraction=%s",
                fraction
            )
            fraction = 1f
        }

        override fun onCloseEnd() {
            Logger.d(
                TAG,
                "openCloseAnimationListener onCloseEnd fraction=%s",
                fraction
            )
            fraction = 0f
        }
    }

    /**
     * Registration happens only if the floor manager and animation module exist at construction;
     * otherwise fraction changes only through setFraction.
     */
    init {
        SceneServiceLocator.sceneFloorManager?.sceneAnimationModule()?.addOpenCloseAnimationListener(
            openCloseAnimationListener
        )
    }

    /**
     * 场景存在：有场景高度、场景卡片，且卡片数量大于 0
     */
    private val isSceneExist: Boolean
        get() {
            // A missing floor manager or data module counts as zero cards, so the scene is treated
            // as absent.
            val hasScene = DimenHolder.sceneHeight > 0 && CardListAdapter.getRootView() != null
            val cardNumber = SceneServiceLocator.sceneFloorManager?.sceneDataModule()?.cardNumber ?: 0
            return cardNumber > 0 && hasScene
        }

    /**
     * 处理 down 事件
     */
    private fun onActionDown(ev: MotionEvent) {
        val eventY = ev.y
        val floorSceneTop = SceneServiceLocator.sceneFloorManager?.sceneViewModule()?.floorSceneTop ?: 0
        // With no floor manager the top defaults to 0, so any touch below y = 0 counts as below
        // the scene.
        isDownLowerScene = eventY > floorSceneTop

        StatusParams.bottomWhenOpenTouched = null

        isUnderTouch = true
        // Cleared so the deferred work posted by onStopNestedScroll for this gesture runs unless a
        // fling arrives first.
        isFlingDone = false
        offset = 0f
        downY = ev.y
        scrollPointerId = ev.getPointerId(0)
        offsetDelta = 0f
        distanceToOpen = Int.MIN_VALUE
        distanceToClose = Int.MIN_VALUE
        // Null when there is no main RecyclerView; that null is then stored in
        // mainRvTopWhenTouched.
        var isMainRvTop =
            SceneServiceLocator.sceneMainPage.mainRv?.let { it.isAtStart() }

        if (isMainRvTop == true) {
            val infoFlowContainer: View? =
                SceneServiceLocator.sceneMainPage.mainRv?.rootView?.findViewWithTag(
                    "TAG_INFO_FLOW"
                )

            // Counts as at the top only if the info-flow container, when present, is also scrolled
            // to 0.
            isMainRvTop = isMainRvTop && (infoFlowContainer?.scrollY ?: 0) == 0
            if (isMainRvTop != true) {
                Logger.d(
                    TAG,
                    "HIBOARD_SCENE_ANIMATION isMainRvTop but infoContainer not top"
                )
            }
        }
        StatusParams.mainRvTopWhenTouched = isMainRvTop
    }

    /**
     * 处理 move 事件
     */
    private fun onActionMove(ev: MotionEvent) {
        // The pointer that started the scroll may have left the event, e.g. after pointer changes;
        // such moves are dropped.
        val index: Int = ev.findPointerIndex(scrollPointerId)

        if (index == -1) {
            return
        }
        try {
            val y = ev.getY(index)
            val dy = y - downY
            // Example: downY 100, y 160, offsetDelta 0 gives offset 60. If a second finger took
            // over at offset 60, offsetDelta becomes 60 and a further 20 px move gives 80.
            offset = offsetDelta + dy
        } catch (e: Exception) {
            Logger.e(TAG, "HIBOARD_SCENE_ANIMATION onActionMove error=$e")
        }
    }

    /**
     * 处理 ActionPointerDown 事件
     */
    private fun onActionPointerDown(ev: MotionEvent) {
        Logger.d(
            TAG,
            "%s onActionPointerDown, actionIndex=%s y=%s",
            "HIBOARD_SCENE_ANIMATION",
            ev.actionIndex, ev.y
        )
        scrollPointerId = ev.getPointerId(ev.actionIndex)
        try {
            downY = ev.getY(ev.actionIndex)
        } catch (e: Exception) {
            Logger.e(TAG, "HIBOARD_SCENE_ANIMATION onActionPointerDown error=$e")
        }
        // Only while the scene is scrolling does the accumulated offset carry over to the new
        // finger; otherwise the count restarts from 0.
        offsetDelta = if (SceneStateController.isScrolling()) offset else 0f
    }

    /**
     * 处理 ActionPointerUp 事件
     */
    private fun onActionPointerUp(ev: MotionEvent) {
        Logger.d(
            TAG,
            "%s onActionPointerUp, actionIndex=%s y=%s",
            "HIBOARD_SCENE_ANIMATION",
            ev.actionIndex, ev.y
        )
        if (ev.getPointerId(ev.actionIndex) == scrollPointerId) {
            // Moves to another remaining pointer only when the lifted pointer was the active one:
            // index 1 if pointer 0 lifted, otherwise index 0.
            val newIndex: Int = if (ev.actionIndex == 0) 1 else 0
            scrollPointerId = ev.getPointerId(newIndex)
            try {
                downY = ev.getY(newIndex)
            } catch (e: Exception) {
                Logger.e(TAG, "HIBOARD_SCENE_ANIMATION onActionPointerUp error=$e")
            }
            offsetDelta = if (SceneStateController.isScrolling()) offset else 0f
        }
    }

    /**
     * 处理 手指抬起或中断 事件
     */
    private fun onActionUpOrCancel(ev: MotionEvent) {
        Logger.d(
            TAG,
            "%s onActionUpOrCancel, action=%s actionIndex=%s",
            "HIBOARD_SCENE_ANIMATION",
            ev.actionMasked, ev.actionIndex
        )

        isUnderTouch = false
        TouchHelper.onTouchEnd()
        offset = 0f
        offsetDelta = 0f
        downY = 0f

        // 重置 快速返回 效果
        (CardListAdapter.getRootView() as? SpringBackLayout)?.run {
            // If the spring-back layout was left scrolled, it is reset and animates back.
            if (this.scrollY != 0) {
                resetScrollState()
                startResetScroll()
            }
        }
    }

    /**
     * Runs after every event. It reads isAnimating, which was set by the latest isSceneAnimating
     * call, and clears it each time.
     */
    private fun setAnimatingFlag(ev: MotionEvent) {
        val isDownEvent = ev.actionMasked == MotionEvent.ACTION_DOWN
        val isEventSequenceFinished = ev.actionMasked == MotionEvent.ACTION_UP ||
            ev.actionMasked == MotionEvent.ACTION_CANCEL
        if (isEventSequenceFinished) {
            // A gesture that ended during an animation also blocks the fling that follows it.
            consumeNextFling = isAnimating
            setLastEventSequenceFinished(true)
            isAnimating = false
        }
        // Reached only for non-UP/CANCEL events: a MOVE during animation marks the sequence
        // unfinished and a DOWN marks it finished.
        if (isAnimating) {
            // 动画中：只有 DOWN 或 UP/CANCEL 才视为事件序列结束
            setLastEventSequenceFinished(isDownEvent || isEventSequenceFinished)
            isAnimating = false
        }
    }

    private fun setLastEventSequenceFinished(lastEventSequenceFinished: Boolean) {
        Logger.d(
            TAG,
            "%s lastEventSequenceFinished is set from %s to %s",
            "HIBOARD_SCENE_ANIMATION",
            this.lastEventSequenceFinished, lastEventSequenceFinished
        )
        this.lastEventSequenceFinished = lastEventSequenceFinished
    }

    /**
     * 是否应该响应事件
     */
    private fun shouldReact(
        target: View,
        dy: Int,
        consumed: IntArray,
        type: Int
    ): Boolean {
        // 如果当前场景不存在
        if (!isSceneExist) {
            return false
        }

        // Scrolls on the main list starting above the scene are never handled here. When the scene
        // is open, downward dy is fully consumed so the list cannot scroll.
        if (!target.isOtherRecyclerView() &&
            !isDownLowerScene
        ) {
            if (dy > 0 && SceneStateController.isOpen()) {
                consumed[1] += dy
            }

            return false
        }

        // is close or is hide
        if ((SceneStateController.isClose() || SceneStateController.isHide())) {
            // dy 为正，或非触摸（惯性）滚动下 dy 为负时不处理
            if (dy > 0 || (dy < 0 && type == ViewCompat.TYPE_NON_TOUCH)) {
                // When closed or hidden, only dy < 0 from a touch drag goes through to the state.
                return false
            }
        }

        val isUpdateAnimationPlaying =
            SceneServiceLocator.sceneFloorManager?.sceneStatusParamsModule()?.isUpdateAnimationPlaying()
        if (isUpdateAnimationPlaying == true) {
            // While the update animation plays, scrolling is withheld from the state; when open, a
            // positive dy is still consumed.
            if (SceneStateController.isOpen() && dy > 0) {
                consumed[1] += dy
            }
            return false
        }

        // Despite its name this also writes to consumed[1] in the early-return cases, so callers
        // must not consume the same dy again.
        return true
    }

    private val currentState: SceneState get() = SceneStateController.getState()

    override fun dispatchTouchEvent(ev: MotionEvent) {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> onActionDown(ev)
            MotionEvent.ACTION_MOVE -> onActionMove(ev)
            MotionEvent.ACTION_UP -> {
                // Runs before onActionUpOrCancel because that resets offset to 0; the drag offset
                // is what gets passed as the argument.
                onStopNestedScroll(offset)
                onActionUpOrCancel(ev)
            }
            MotionEvent.ACTION_CANCEL -> {
                onStopNestedScroll(offset)
                onActionUpOrCancel(ev)
            }
            MotionEvent.ACTION_POINTER_DOWN -> onActionPointerDown(ev)
            MotionEvent.ACTION_POINTER_UP -> onActionPointerUp(ev)
        }
        setAnimatingFlag(ev)
    }

    override fun isSceneAnimating(): Boolean {
        val module = SceneServiceLocator.sceneFloorManager?.sceneStatusParamsModule() ?: return false
        val isOpenCloseAnimationPlaying = module.isOpenCloseAnimationPlaying()
        val isChangeHeightAnimationPlaying = module.isChangeHeightAnimationPlaying()
        val isSwipingCard = module.isSwipingCard()
        val isLongPressAnimationPlaying =
            module.isLongPressAnimationPlaying()

        Logger.d(
            TAG,
            "%s isSceneAnimating %s %s %s %s, lastEventSequenceFinished=%s",
            "HIBOARD_SCENE_ANIMATION",
            isOpenCloseAnimationPlaying,
            isChangeHeightAnimationPlaying,
            isSwipingCard,
            isLongPressAnimationPlaying,
            lastEventSequenceFinished
        )
        // The result is also stored so that setAnimatingFlag, after the current event, can decide
        // consumeNextFling and lastEventSequenceFinished.
        isAnimating = isOpenCloseAnimationPlaying ||
            isChangeHeightAnimationPlaying ||
            isSwipingCard ||
            isLongPressAnimationPlaying ||
            !lastEventSequenceFinished
        return isAnimating
    }

    /**
     * Set by any fling, even when no scene exists; it cancels the stop handling posted by
     * onStopNestedScroll for the same gesture.
     */
    private var isFlingDone = false

    override fun onNestedPreFling(velocityY: Float): Boolean {
        isFlingDone = true
        if (!isSceneExist) {
            return false
        }
        // Reports the fling as consumed without asking the state when the gesture ran during an
        // animation or the menu is shown.
        if (consumeNextFling) {
            Logger.d(TAG, "onNestedPreFling consumeNextFling=true")
            return true
        }
        if (StatusParams.menuShown) {
            return true
        }
        return currentState.onNestedPreFling(velocityY)
    }

    override fun onNestedPreScrollBefore(
        target: View,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        val isSceneAnimating = isSceneAnimating()
        // Calls isSceneAnimating on every pre-scroll, which also refreshes isAnimating for
        // setAnimatingFlag.
        if (isSceneAnimating || StatusParams.menuShown) {
            Logger.d(
                TAG,
                "onNestedPreScrollBefore consumed events, isMenuShown=%s",
                StatusParams.menuShown
            )
            consumed[1] += dy
        } else if (SceneStateController.isScrolling() || target.isOtherRecyclerView()) {
            if (shouldReact(target, dy, consumed, type)) {
                currentState.onNestedPreScroll(target, dy, consumed, type)
            }
        }
    }

    override fun onNestedPreScrollAfter(
        target: View,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (shouldReact(target, dy, consumed, type)) {
            currentState.onNestedPreScroll(target, dy, consumed, type)
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        if (shouldReact(target, dyConsumed, consumed, type)) {
            currentState.onNestedScroll(
                target,
                dyConsumed,
                dyConsumed,
                type,
                consumed
            )
        }
    }

    override fun onStopNestedScroll(velocityY: Float) {
        if (!isSceneExist) {
            return
        }
        Logger.i(TAG, "HIBOARD_SCENE_ANIMATION onStopNestedScroll isSceneExist=$isSceneExist")
        // A running open/close animation owns the scene, so stop handling is skipped; with no
        // module this counts as not animating.
        val animating =
            SceneServiceLocator.sceneFloorManager?.sceneStatusParamsModule()?.isOpenCloseAnimationPlaying()
                ?: false
        if (animating) {
            Logger.d(
                TAG,
                "%s onStopNestedScroll openCloseAnimating, return",
                "HIBOARD_SCENE_ANIMATION"
            )
            return
        }

        // 通过 post 延后处理
        CardListAdapter.getRootView()?.post {
            // Posting lets a fling that follows UP run first; if it did, the stop is left to the
            // fling path, and the animation check is repeated.
            if (isFlingDone) {
                return@post
            }
            val openCloseAnimating =
                SceneServiceLocator.sceneFloorManager?.sceneStatusParamsModule()?.isOpenCloseAnimationPlaying()
                    ?: false
            if (openCloseAnimating) {
                Logger.i(
                    "TAG, HIBOARD_SCENE_ANIMATION onStopNestedScroll post reached, but animating, return"
                )
                return@post
            }
            // Only a scene that is still mid-scroll gets the stop event, so it can settle.
            if (SceneStateController.isScrolling()) {
                currentState.onStopNestedScroll(velocityY)
            }
        }
    }

    override fun setFraction(
        fraction: Float,
        distanceToClose: Int,
        distanceToOpen: Int
    ) {
        Logger.d(
            TAG,
            "%s setFraction fraction=%s distanceToClose=%s distanceToOpen=%s",
            "HIBOARD_SCENE_ANIMATION",
            fraction, distanceToClose, distanceToOpen

        )
        this.fraction = fraction
        // Int.MIN_VALUE leaves that distance unchanged, so callers can update one distance without
        // the other.
        if (distanceToClose != Int.MIN_VALUE) {
            this.distanceToClose = distanceToClose
        }
        if (distanceToOpen != Int.MIN_VALUE) {
            this.distanceToOpen = distanceToOpen
        }
    }

    /**
     * Either value is Int.MIN_VALUE if setFraction has not supplied it since the last DOWN.
     */
    override fun getOpenCloseDistance(): Pair2<Int, Int> {
        return Pair2(distanceToClose, distanceToOpen)
    }

    override fun updateSceneWidth(sceneWidth: Int) {
        SceneServiceLocator.sceneFloorManager?.sceneViewParamsModule()?.updateSceneWidth(sceneWidth)
    }

    companion object {
        private const val TAG = "SceneInteraction"
    }
}
