/*
 * Drives the scene panel's open, close and hide animations and its floor-height animation, and
 * reports their progress to registered OpenCloseAnimationListener objects. Open, close and hide
 * entry points read start and end Y values from the current SceneStateController state, build a
 * ValueAnimator, and pass its frames and lifecycle events through notifyListeners. Shared
 * StatusParams flags mark a running animation, and the open and close requests return false while
 * openCloseAnimationPlaying is set. Before animating, open paths scroll the info-flow container
 * and the main list back to the top and align the scene group, sometimes one posted main-thread
 * turn later so the scroll has taken effect. One shared instance is reached through the companion
 * object.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.FrameLayout
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.scene.common.listener.OpenCloseAnimationListener
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.TouchBarAdapter
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.intelligent.widget.SpringBackLayout
import com.hihonor.servicecore.utils.Logger
import java.util.Collections
import kotlin.math.max
import kotlin.math.min

class SceneAnimationManager {

    /**
     * Receivers of all drag, open, close and hide callbacks. addListener keeps at most one
     * listener per runtime class, and every access locks on the list itself.
     */
    private val animationListeners: MutableList<OpenCloseAnimationListener> =
        Collections.synchronizedList(mutableListOf())

    // 标准减速插值器
    private fun createInterpolator(): Interpolator {
        // A cubic Bezier curve through control points (0,0) and (0.2,1), so progress is fast at
        // first and slows near the end. It is used when a hide, open or close starts from a
        // partial fraction rather than from a resting state.
        return PathInterpolatorCompat.create(0.0f, 0.0f, 0.2f, 1.0f)
    }

    companion object {
        /**
         * The getter of `instance` would otherwise compile to a JVM method named getInstance,
         * which would clash with the function below, so it is renamed for Java callers.
         */
        @get:JvmName("instanceValue")
        val instance: SceneAnimationManager
            get() = getInstance()

        private const val TAG = "SceneAnimationManager"
        private const val SA_TAG = "HIBOARD_SCENE_ANIMATION"

        /**
         * Both accessors return the same object, held in SingletonHolder.
         */
        fun getInstance(): SceneAnimationManager = SingletonHolder.manager
    }

    private object SingletonHolder {
        /**
         * The JVM creates this object once, when the holder class is first loaded, which happens
         * on the first call to getInstance.
         */
        val manager = SceneAnimationManager()
    }

    /**
     * The three drag methods only log and forward the drag type and fraction to every listener.
     * They start no animator.
     */
    fun onDragStart(dragType: Int) {
        Logger.d(TAG, "%s, onDragStart dragType=%s", SA_TAG, dragType)
        notifyListeners { it.onDragStart(dragType) }
    }

    fun onDragUpdate(dragType: Int, fraction: Float) {
        Logger.d(TAG, "%s, onDragUpdate dragType=%s fraction=%s", SA_TAG, dragType, fraction)
        notifyListeners { it.onDragUpdate(dragType, fraction) }
    }

    fun onDragEnd(dragType: Int) {
        Logger.d(TAG, "%s, onDragEnd dragType=%s", SA_TAG, dragType)
        notifyListeners { it.onDragEnd(dragType) }
    }

    private fun notifyListeners(action: (OpenCloseAnimationListener) -> Unit) {
        // The snapshot is iterated while the lock is held. A listener that adds or removes
        // listeners from inside its callback changes the live list, not the copy being walked, so
        // iteration continues over the original set.
        synchronized(animationListeners) {
            animationListeners.toList().forEach { listener -> action(listener) }
        }
    }

    fun openToHide(
        fraction: Float = 1.0f,
        duration: Long = -1
    ) {
        Logger.d(TAG, "%s openToHide fraction=%s", SA_TAG, fraction)
        val state = SceneStateController.getState()
        val (from, to) = state.getHideStartAndEndY()
        // A fraction of exactly 1.0 selects type code 6 and the standard interpolator. Any other
        // value selects code 10 and the decelerating curve. A duration of -1 means the 350 ms
        // default.
        val type = if (fraction == 1.0f) 6 else 10
        // The end fraction is 0.0, so the reported fraction falls from the given value to zero.
        // For example, with fraction 0.6, halfway through the run listeners see 0.6 + (0 - 0.6) *
        // 0.5 = 0.3.
        createAndStartAnimation(
            from,
            to,
            type,
            if (duration == -1L) 350L else duration,
            if (fraction == 1.0f) AnimConfig.standardInterpolator() else createInterpolator(),
            fraction,
            0.0f
        )
    }

    fun startChangeHeightAnimation(
        recyclerView: RecyclerView,
        containerHeightFrom: Int,
        containerHeightTo: Int,
        duration: Long
    ) {
        if (SceneStateController.isClose()) {
            Logger.d(TAG, "%s state is CLOSE, no need to start change height animation", SA_TAG)
            return
        }
        val animator: Animator
        // The cast is unconditional, so the list's parent must be a FrameLayout. That parent is
        // the view whose height is animated.
        val containerParent = recyclerView.parent as FrameLayout
        Logger.i(TAG, "$SA_TAG startChangeHeightAnimation " +
                "startHeight=$containerHeightFrom " +
                "endHeight=$containerHeightTo " +
                "floorMaxHeight=${FloorHeightConfig.FLOOR_MAX_HEIGHT}")
        var newHeightTo = containerHeightTo
        // When both heights are at or above the maximum, the clamp below would turn this into a
        // run from max to max, so nothing is started.
        if (containerHeightFrom >= FloorHeightConfig.FLOOR_MAX_HEIGHT &&
            containerHeightTo >= FloorHeightConfig.FLOOR_MAX_HEIGHT) {
            return
        }
        val cardNumber = CardStateProvider.getInstance().getCardNumber()
        // With exactly one card the target is always the minimum floor height, whatever was
        // requested. Otherwise the target is clamped into [FLOOR_MIN_HEIGHT, FLOOR_MAX_HEIGHT].
        // For example, a target above the maximum animates to FLOOR_MAX_HEIGHT.
        newHeightTo = if (cardNumber == 1) {
            FloorHeightConfig.FLOOR_MIN_HEIGHT
        } else {
            max(FloorHeightConfig.FLOOR_MIN_HEIGHT, min(newHeightTo, FloorHeightConfig.FLOOR_MAX_HEIGHT))
        }
        animator = createHeightAnimator(containerHeightFrom, newHeightTo, containerParent)
        animator.duration = duration
        animator.interpolator = AnimConfig.openInterpolator()
        animator.start()
    }

    private fun createHeightAnimator(
        startHeight: Int,
        endHeight: Int,
        containerParent: ViewGroup
    ): Animator {
        // 创建高度动画
        val heightAnimator = ValueAnimator.ofInt(startHeight, endHeight).apply {
            // Each frame sets the parent's height to the animated value plus the current floor
            // height offset. The offset is read again on every frame, so a change to it takes
            // effect mid-run. delta is only logged.
            addUpdateListener { animation ->
                val currentHeight = animation.animatedValue as Int
                val delta = startHeight - currentHeight
                Logger.d(TAG, "%s change height, delta=%s", SA_TAG, delta)
                val adjustedHeight = currentHeight + FloorHeightConfig.getFloorHeightOffset()
                setViewHeight(containerParent, adjustedHeight)
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    StatusParams.changeHeightAnimationPlaying = true
                    val cardNumber = CardStateProvider.getInstance().getCardNumber()
                    // With one card or fewer, the touch bar root is set to wrap its content before
                    // the container starts to resize.
                    if (cardNumber <= 1) {
                        setViewHeight(
                            TouchBarAdapter.getTouchBarRoot(),
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    StatusParams.changeHeightAnimationPlaying = false
                    val cardNumber = CardStateProvider.getInstance().getCardNumber()
                    Logger.i(TAG, "$SA_TAG change height animation end, " +
                            "cardNumber=$cardNumber, " +
                            "isComprehensiveAnimPlaying=${StatusParams.comprehensiveAnimPlaying}")
                    // The card-number update event is sent only when at most one card remains and
                    // no comprehensive animation is still running.
                    if (cardNumber <= 1 && !StatusParams.comprehensiveAnimPlaying) {
                        EventHelper2.sendUpdateCardNumberEvent()
                    }
                }

                // Android calls onAnimationEnd after onAnimationCancel, so a cancelled run also
                // reaches the end logic above.
                override fun onAnimationCancel(animation: Animator) {
                    StatusParams.changeHeightAnimationPlaying = false
                }
            })
        }

        return heightAnimator
    }

    /**
     * Runs for 300 ms from the state's open start Y to its end Y. A click uses the open
     * interpolator, and a gesture uses LinearOutSlowIn.
     */
    fun startOpenAnimation(isClick: Boolean, lastStateCode: PanelAction) {
        val state = SceneStateController.getState()
        val (from, to) = state.getOpenStartAndEndY(lastStateCode)
        Logger.i(TAG, "$SA_TAG startOpenAnimation start : $from $to")
        val animator = createOpenCloseAnimator(from, to, true)
        animator.duration = 300L
        animator.interpolator = if (isClick) AnimConfig.openInterpolator()
        else LinearOutSlowInInterpolator()
        animator.start()
    }

    fun startCloseAnimation(isClick: Boolean, duration: Long) {
        val state = SceneStateController.getState()
        val (from, to) = state.getCloseStartAndEndY()
        Logger.i(TAG, "$SA_TAG startCloseAnimation start : $from $to")
        val animator = createOpenCloseAnimator(from, to, false)
        // -1 selects the default duration: 300 ms for a click and 250 ms for a gesture. Any other
        // value is used as given.
        if (duration == -1L) {
            animator.duration = if (isClick) 300L else 250L
        } else {
            animator.duration = duration
        }
        animator.interpolator = if (isClick) AnimConfig.standardInterpolator()
        else LinearOutSlowInInterpolator()
        animator.start()
    }

    private fun createOpenCloseAnimator(
        fromY: Int,
        toY: Int,
        isOpen: Boolean
    ): Animator {
        // 创建属性动画
        val animator = ValueAnimator.ofInt(fromY, toY).apply {
            addUpdateListener {
                Logger.d(TAG, "$SA_TAG animation update " +
                        "fraction: $animatedFraction")
                // Listeners receive the raw linear animatedFraction, not the interpolated one,
                // along with the current Y and the starting Y.
                notifyListeners { listener ->
                    if (isOpen) {
                        listener.onOpenUpdate(
                            it.animatedFraction,
                            animatedValue as Int,
                            fromY
                        )
                    } else {
                        listener.onCloseUpdate(
                            it.animatedFraction,
                            animatedValue as Int,
                            fromY
                        )
                    }
                }
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    StatusParams.openCloseAnimationPlaying = true
                    Logger.i(TAG, "$SA_TAG onAnimationStart: " +
                            "${StatusParams.openCloseAnimationPlaying}")
                    notifyListeners { listener ->
                        if (isOpen) listener.onOpenStart() else listener.onCloseStart()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    Logger.i(TAG, "$SA_TAG onAnimationEnd: " +
                            "${StatusParams.openCloseAnimationPlaying}")
                    // Listeners are notified before the playing flag is cleared, so code they run
                    // still sees an animation as playing.
                    notifyListeners { listener ->
                        if (isOpen) listener.onOpenEnd() else listener.onCloseEnd()
                    }

                    StatusParams.openCloseAnimationPlaying = false
                    EventHelper2.sendFinishAnimationEvent(isOpen)
                }

                override fun onAnimationCancel(animation: Animator) {
                    Logger.i(TAG, "$SA_TAG onAnimationCancel")
                    // Because onAnimationEnd follows this callback, a cancelled run passes through
                    // both the cancel and end handling.
                    StatusParams.openCloseAnimationPlaying = false
                    EventHelper2.sendFinishAnimationEvent(isOpen)
                }
            })
        }

        return animator
    }

    fun openSceneAnimation(isClick: Boolean, lastStateCode: PanelAction): Boolean {
        Logger.d(TAG, "%s open isClick=%s isAnimating=%s", SA_TAG, isClick,
                StatusParams.openCloseAnimationPlaying)
        // This rejects a second open while any open, close or hide animator is running, or while
        // an open is already scheduled.
        if (StatusParams.openCloseAnimationPlaying) {
            Logger.d(TAG, "%s exception open isOpenCloseAnimationPlaying", SA_TAG)
            return false
        }
        val mainRv = SceneServiceLocator.sceneMainPage.mainRv
        val sceneRv = CardListAdapter.getStackView()
        return if (sceneRv == null) {
            Logger.i(TAG, "$SA_TAG exception open sceneRv is null")
            false
        } else {
            // The flag is set here, before the animator exists, so calls made during the posted
            // gap are rejected by the check above.
            StatusParams.openCloseAnimationPlaying = true
            // 动画前，需要将滚动的数据恢复至顶部
            scrollInfoFlowToTop(mainRv)
            // 动画前滚动至顶部
            mainRv?.scrollToPosition(0)
            // Posting defers alignment and animation by one main-thread turn, so they run after
            // the scroll requests above have been processed. Returning true means the open was
            // scheduled, not that it has started.
            Handler(Looper.getMainLooper()).post {
                startOpenAnimationAfterScroll(sceneRv, isClick, lastStateCode)
            }
            true
        }
    }

    private fun startOpenAnimationAfterScroll(
        sceneRv: RecyclerView,
        isClick: Boolean,
        lastStateCode: PanelAction
    ) {
        alignGroupToMainRv(sceneRv)
        startOpenAnimation(isClick, lastStateCode)
    }

    fun closeToHide(fraction: Float) {
        Logger.d(TAG, "%s closeToHide fraction=%s", SA_TAG, fraction)
        val state = SceneStateController.getState()
        val (from, to) = state.getHideStartAndEndY()
        // A fraction of exactly 1.0 gives type code 4 and a zero duration, so the end state is
        // reached at once. Any other fraction gives code 8 and a 350 ms run, with the fraction
        // falling to 0.0.
        val type = if (fraction == 1.0f) 4 else 8
        createAndStartAnimation(
            from,
            to,
            type,
            if (fraction == 1.0f) 0L else 350L,
            AnimConfig.standardInterpolator(),
            fraction,
            0.0f
        )
    }

    fun hideToOpen(fraction: Float = 0.0f, lastStateCode: PanelAction) {
        Logger.d(TAG, "%s hideToOpen fraction=%s", SA_TAG, fraction)
        val state = SceneStateController.getState()
        val (from, to) = state.getOpenStartAndEndY(lastStateCode)
        // Only a fraction of exactly 0.0 counts as starting from the hidden state. It selects type
        // code 5 and the standard interpolator, while any other value selects code 9 and the
        // decelerating curve.
        val isFromHide = fraction == 0.0f
        val type: Int = if (isFromHide) 5 else 9
        val interpolator = if (isFromHide) AnimConfig.standardInterpolator() else createInterpolator()
        val sceneRv = CardListAdapter.getStackView()
        // The scene list is expected to sit two levels below an outer RecyclerView. When it does
        // not, parentRv is null and the scene list is not passed on, so no group alignment
        // happens.
        val parentRv = sceneRv?.parent?.parent as? RecyclerView
        val runnable = Runnable {
            startAnimationTask(
                parentRv?.let { sceneRv },
                this,
                from,
                to,
                type,
                350L,
                interpolator,
                fraction
            )
        }
        // Without an outer list there is nothing to scroll, so the animation starts at once.
        if (parentRv == null) {
            runnable.run()
            return
        }
        scrollInfoFlowToTop(parentRv)
        val isRvAtStart = parentRv.isAtStart()
        // 动画前，需要将滚动的数据恢复至顶部
        if (!isRvAtStart) {
            parentRv.scrollToPosition(0)
        }
        // 未在顶部且非紧凑布局时，延后到主线程下一次执行
        if (isRvAtStart || FloorHeightConfig.isCompactLayout()) {
            runnable.run()
        } else {
            Handler(Looper.getMainLooper()).post { runnable.run() }
        }
    }

    fun hideToClose(fraction: Float = 0.0f, isOpenToClose: Boolean = false) {
        Logger.d(TAG, "%s hideToClose fraction=%s", SA_TAG, fraction)
        TrackHelper.getInstance().trackSceneFloorStatus("1")
        val state = SceneStateController.getState()
        val (from, to) = state.getCloseStartAndEndY()
        val isFromHide = fraction == 0.0f
        // isOpenToClose overrides the type with code 12. Otherwise a fraction of exactly 0.0 gives
        // code 3 and any other value gives code 7. The fraction always climbs to 1.0.
        val type: Int = if (isFromHide) 3 else 7
        val interpolator = if (isFromHide) AnimConfig.standardInterpolator() else createInterpolator()
        createAndStartAnimation(
            from,
            to,
            if (isOpenToClose) 12 else type,
            350L,
            interpolator,
            fraction,
            1.0f
        )
    }

    /**
     * Aligns the group to the main list when the scene list is given (its grandparent is a
     * RecyclerView), then animates the fraction up to 1.0.
     */
    private fun startAnimationTask(
        sceneRv: RecyclerView?,
        manager: SceneAnimationManager,
        from: Int,
        to: Int,
        animationType: Int,
        duration: Long,
        interpolator: Interpolator,
        fraction: Float
    ) {
        // Alignment happens only when a scene list was passed, and it must finish before the
        // animator starts.
        sceneRv?.let {
            manager.alignGroupToMainRv(it)
        }
        manager.createAndStartAnimation(
            from,
            to,
            animationType,
            duration,
            interpolator,
            fraction,
            1.0f
        )
    }

    /**
     * Shared by the hide, open-from-hide and close-from-hide paths. Each frame maps the linear
     * animatedFraction from [0,1] onto [startFraction, endFraction] and passes it, with the
     * current and starting Y, to onAnimationUpdate for the given type code.
     */
    private fun createAndStartAnimation(
        start: Int,
        end: Int,
        animationType: Int,
        duration: Long,
        interpolator: Interpolator,
        startFraction: Float,
        endFraction: Float
    ) {
        Logger.d(TAG, "%s createAndStartAnimation start=%s end=%s " +
                "animationType=%s duration=%s " +
                "interpolator=%s " +
                "startFraction=%s " +
                "endFraction=%s",
                SA_TAG, start, end, animationType, duration,
                interpolator::class.java.simpleName, startFraction, endFraction)
        val animator = ValueAnimator.ofInt(start, end).apply {
            this.duration = duration
            this.interpolator = interpolator
            addUpdateListener {
                // A value that is not an Int is reported as Y 0.
                val currentY = (it.animatedValue as? Int) ?: 0
                val realFraction = startFraction +
                        ((endFraction - startFraction) * it.animatedFraction)
                Logger.d(TAG, "%s onUpdate realFraction=%s", SA_TAG, realFraction)
                notifyListeners { listener ->
                    listener.onAnimationUpdate(animationType, realFraction, currentY, start)
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // This sets the same flag that openSceneAnimation and closeSceneAnimation
                    // check, so those requests are refused while a hide animation runs.
                    StatusParams.openCloseAnimationPlaying = true
                    Logger.d(TAG, "%s onAnimationStart animationType=%s", SA_TAG, animationType)
                    notifyListeners { it.onAnimationStart(animationType) }
                }
                override fun onAnimationCancel(animation: Animator) {
                    Logger.d(TAG, "%s onAnimationCancel onAnimationCancel=%s", SA_TAG, animationType)
                    StatusParams.openCloseAnimationPlaying = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    Logger.d(TAG, "%s onAnimationEnd onAnimationEnd=%s", SA_TAG, animationType)
                    // Listeners are notified before the flag is cleared, the same order the open
                    // and close animator uses.
                    notifyListeners { it.onAnimationEnd(animationType) }
                    StatusParams.openCloseAnimationPlaying = false
                }
            })
        }
        animator.start()
    }

    fun tryFinishAnimation() {
        // The event is sent only when the state is not close, not hide and not scrolling, and 0L
        // is passed as its duration argument.
        if (!SceneStateController.isClose() &&
            !SceneStateController.isHide() &&
            !SceneStateController.isHcScroll()
        ) {
            EventHelper2.sendClickToAnimationEvent(0L)
        }
    }

    fun addListener(listener: OpenCloseAnimationListener) {
        // The change is handed to MainThreadUtils.runOnMain. Any existing listener with the same
        // runtime class is removed first, so registering a new instance of a class replaces the
        // older one instead of adding a duplicate.
        MainThreadUtils.runOnMain {
            val animationListeners = animationListeners
            synchronized(animationListeners) {
                animationListeners.removeAll {
                    it.javaClass == listener.javaClass
                }

                animationListeners.add(listener)
            }
        }
    }

    private fun alignGroupToMainRv(sceneRv: RecyclerView) {
        // 非紧凑布局下才需要处理
        if (!FloorHeightConfig.isCompactLayout()) {
            // If the scene list's parent is not a ViewGroup, nothing is aligned.
            val containerParent = sceneRv.parent as? ViewGroup ?: return
            FloorSizeHelper.initFloorAnimationParams(
                containerParent,
                SceneServiceLocator.sceneMainPage.mainRv
            )
        }
    }

    fun scrollInfoFlowToTop(sceneRcv: RecyclerView?) {
        // The lookup searches the whole window hierarchy from the root view by tag, not only under
        // the given list. If the list is null, or no view has that tag, only a warning is logged.
        val infoContainer = sceneRcv?.rootView?.findViewWithTag<View>("TAG_INFO_FLOW")
        if (infoContainer == null) {
            Logger.w(TAG, "$SA_TAG scrollInfoContainerToTop infoContainer is null!")
            return
        }

        // 如果 infoContainer 是 HiBoardNestedContainer，停止其滚动
        val springBackLayout: SpringBackLayout? = infoContainer as? HiBoardNestedContainer
        // Any fling or spring-back in progress is stopped first, so it cannot move the content
        // again after the reset below.
        if (springBackLayout != null) {
            springBackLayout.cancelScrolling()
        }
        // 无论何种情况，如果 ScrollY 不等于0，将 ScrollY 重置为0
        if (infoContainer.scrollY != 0) {
            infoContainer.scrollTo(0, 0)
        }
    }

    fun closeSceneAnimation(isClick: Boolean, duration: Long = -1): Boolean {
        Logger.i(TAG, "$SA_TAG close isClick=$isClick isAnimating=" +
                StatusParams.openCloseAnimationPlaying)
        // Same guard as for opening. Unlike opening, this path does not set the flag early,
        // because startCloseAnimation starts the animator synchronously.
        if (StatusParams.openCloseAnimationPlaying) {
            Logger.i(TAG, "$SA_TAG exception close isOpenCloseAnimationPlaying")
            return false
        }

        // 点击事件需要检查是否正在触摸
        if (isClick) {
            val interaction = SceneServiceLocator.sceneInteraction
            // A click close is refused while the scene interaction reports an active touch. If
            // there is no interaction object, the check passes.
            if (interaction?.isUnderTouch == true) {
                Logger.i(TAG, "$SA_TAG click close, but is under touch")
                return false
            }
        }

        val sceneRv = CardListAdapter.getStackView()
        return if (sceneRv == null) {
            Logger.i(TAG, "$SA_TAG exception close sceneRv is null")
            false
        } else {
            // 列表正在惯性滚动且不在两端时，点击关闭不做任何处理
            val isStackViewScroll =
                sceneRv.scrollState == RecyclerView.SCROLL_STATE_SETTLING &&
                        !sceneRv.isAtStart() && !sceneRv.isScrolledToEnd()
            if (isClick && isStackViewScroll) {
                Logger.i(TAG, "$SA_TAG exception close isClick && isStackViewScroll")
                return false
            }
            startCloseAnimation(isClick, duration)
            true
        }
    }

    fun checkChangeHeightAnimation(recyclerView: RecyclerView?) {
        Logger.i(TAG, "$SA_TAG checkChangeHeightAnimation " +
                "${StatusParams.needChangeHeightAnimation} " +
                "${StatusParams.hideAnimationPending}")
        // Runs only when both flags are set. Both are then cleared so the height change happens
        // once. If the list is null in that case, the flags stay set and a later call can still
        // run it.
        if (StatusParams.needChangeHeightAnimation &&
            StatusParams.hideAnimationPending
        ) {
            recyclerView?.let {
                val heightFrom = FloorHeightConfig.getFloorStartY()
                val heightTo = FloorHeightConfig.getFloorEndY()
                // The height change lasts as long as the list's item move animation, or 500 ms if
                // the list has no item animator.
                val duration = it.itemAnimator?.moveDuration
                    ?: 500L
                startChangeHeightAnimation(
                    it,
                    heightFrom,
                    heightTo,
                    duration
                )
                StatusParams.needChangeHeightAnimation = false
                StatusParams.hideAnimationPending = false
            }
        } else {
            Logger.i(TAG, "$SA_TAG checkChangeHeightAnimation " +
                    "bottom-up plan didn't work")
            // When either flag is missing, both are cleared, which discards a request whose
            // partner flag never arrived.
            StatusParams.needChangeHeightAnimation = false
            StatusParams.hideAnimationPending = false
        }
    }
}
