/*
 * Drives the card-stack scene's open, close and height-change animations, all from one shared
 * manager instance. open() and close() check the shared StatusParams2 lock and whether the stack
 * view exists, then build a ValueAnimator between Y values supplied by the current scene state.
 * The animator's callbacks relay fraction, value and start to the registered
 * OpenCloseAnimationListener objects, clear the lock, and send a FINISH event to SceneManager. A
 * separate path runs postCheckContainerHeight(), then checkChangeHeightAnimation(), then
 * startChangeHeightAnimation(), which resizes the stack's parent container to follow card count
 * changes.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.scene.common.listener.OpenCloseAnimationListener
import com.hihonor.intelligent.feature.scene2.presentation.adapter.CardListAdapter
import com.hihonor.servicecore.utils.Logger

class SceneAnimationManager2
{
    // Read and changed by the animator callbacks for every frame, start and end. addListener
    // changes it only on the main thread.
    private val listeners = mutableListOf<OpenCloseAnimationListener>()

    // The holder object builds the manager lazily, on the first read of instance.
    private object SingletonHolder {
        val sharedManager: SceneAnimationManager2 = SceneAnimationManager2()
    }

    companion object {
        val instance: SceneAnimationManager2
            get() {
                return SingletonHolder.sharedManager
            }
    }

    // Keeps at most one listener per concrete class: a new listener replaces any earlier one of
    // the same class instead of being added beside it.
    fun addListener(listener: OpenCloseAnimationListener) {
        MainThreadUtils3.instance.runOnMain {
            listeners.removeAll { it.javaClass == listener.javaClass }
            listeners.add(listener)
        }
    }

    // Runs later through the post in open(), after the lock is already set. The guide is dismissed
    // and the floor container set up before the animator's start values are read.
    private fun runOpenAnimation(view: RecyclerView, isClick: Boolean, lastStateCode: PanelAction) {
        GuideManager.dismissGuide()
        adjustMainContainer(view)
        // 播放开启动画
        startOpenAnimation(view, isClick, lastStateCode)
    }

    // Does nothing while the scene is closed. Otherwise it sends the click-to-animation event with
    // a zero argument.
    fun notifyIdleCheck() {
        if (SceneManager.isClosed) {
            return
        }
        EventHelper.sendClickToAnimationEvent(0L)
    }

    // Returns silently when there is no stack view. The check runs 30 ms later on the stack view's
    // handler.
    fun postCheckContainerHeight() {
        HiBoardSceneLogger.debugAnimation("postCheckContainerHeightRunnable")
        val recyclerView = CardListAdapter.getStackView() ?: return
        recyclerView.postDelayed({ checkContainerHeight() }, 30L)
    }

    /** 检查容器高度 */
    private fun checkContainerHeight() {
        // 检查是否需要动画
        checkChangeHeightAnimation()
    }

    // Sets up the floor animation only while the main container is not visible, and only when the
    // stack view's parent is a ViewGroup.
    private fun adjustMainContainer(sceneRv: RecyclerView) {
        // 如果MainContainer已可见，无需调整
        if (ViewParams.getInstance().visible) return

        val parent = sceneRv.parent
        val floorContainer = if (parent is ViewGroup) parent else null

        floorContainer?.let {
            val sceneMainPage = SceneDiRegistry.instance.sceneMainPage
            FloorAnimationHelper.initFloorAnimation(
                floorContainer,
                sceneMainPage?.mainRv
            )
        }
    }

    /**
     * Open动画开关
     * @param isClick: 区分用户主动操作和系统调整
     * @param lastStateCode: 上一次的状态码
     */
    fun open(isClick: Boolean, lastStateCode: PanelAction): Boolean {
        // Logged here for tracing; the check below reads the flag again.
        val isAnimating = StatusParams2.isOpenCloseAnimationPlaying
        HiBoardSceneLogger.debugAnimation("open isClick=$isClick lastStateCode=$lastStateCode isAnimating=$isAnimating")

        // 立即检查动画锁
        if (StatusParams2.isOpenCloseAnimationPlaying) {
            HiBoardSceneLogger.debugAnimation("exception open isOpenCloseAnimationPlaying")
            return false
        }

        // mainRv may be null; only a missing stack view aborts the open.
        val sceneRv = CardListAdapter.getStackView()
        val mainRv = SceneDiRegistry.instance.sceneMainPage?.mainRv
        if (sceneRv == null) {
            HiBoardSceneLogger.infoAnimation("exception open sceneRv is null")
            return false
        }

        // 设置动画锁
        StatusParams2.isOpenCloseAnimationPlaying = true

        // 异步执行开启动画
        mainRv?.scrollToPosition(0)
        // The animation starts later, so a true result means only that the open was accepted and
        // scheduled.
        CardExposureTracker.instance.post {
            runOpenAnimation(sceneRv, isClick, lastStateCode)
        }
        return true
    }

    /**
     * Close动画开关
     * @param isClick 区分用户主动操作和系统调整
     * @param delay 自定义动画时长（毫秒），-1表示使用默认逻辑
     * @return 是否成功开始关闭动画
     */
    fun close(isClick: Boolean, delay: Long = -1L): Boolean {
        HiBoardSceneLogger.debugAnimation("close isClick=$isClick isAnimating=${StatusParams2.isOpenCloseAnimationPlaying}")
        // Unlike open(), close() does not set the lock itself; it is set in onAnimationStart of
        // the animator.
        if (StatusParams2.isOpenCloseAnimationPlaying) {
            HiBoardSceneLogger.infoAnimation("exception close isOpenCloseAnimationPlaying")
            return false
        }

        // Only a click is rejected while the scene is under touch; a system close goes ahead.
        if (isClick) {
            SceneDiRegistry.instance.sceneInteraction?.let {
                if (it.isUnderTouch) {
                    HiBoardSceneLogger.infoAnimation("click close, but is under touch")
                    return false
                }
            }
        }

        val sceneRv = CardListAdapter.getStackView()
        if (sceneRv == null) {
            HiBoardSceneLogger.infoAnimation("exception close sceneRv is null")
            return false
        }

        // 卡片堆栈正在惯性滚动且未到首尾时，点击不允许关闭
        val isStackViewScroll = sceneRv.scrollState == RecyclerView.SCROLL_STATE_SETTLING &&
                !sceneRv.isAtStart() && !sceneRv.isScrolledToEnd()
        // For example, a click during a fling in the middle of the stack is refused, but the same
        // fling resting at the first or last card lets it close.
        if (isClick && isStackViewScroll) {
            HiBoardSceneLogger.infoAnimation("exception close isClick && isStackViewScroll")
            return false
        }

        // 立即执行动画
        startCloseAnimation(sceneRv, isClick, delay)
        return true
    }

    private fun startOpenAnimation(view: RecyclerView, isClick: Boolean, lastStateCode: PanelAction) {
        // Start and end Y come from the current scene state, so the same animator code serves
        // every state.
        val (startY, endY) = SceneManager.currentSceneState.getOpenStartAndEndY(view, lastStateCode)
        DebugLogUtils.logDebug("HIBOARD_SCENE_ANIMATION", "startOpenAnimation start : %s %s", startY, endY)
        val openAnimator = createOpenCloseAnimator(startY, endY, true)
        openAnimator.duration = 300L
        // A click uses the configured open curve; a system-driven open uses LinearOutSlowIn.
        openAnimator.interpolator = if (isClick) {
            AnimConfig.openInterpolator
        } else {
            LinearOutSlowInInterpolator()
        }
        openAnimator.start()
    }

    // Runs synchronously from close(), so the animation has already started when close() returns
    // true.
    private fun startCloseAnimation(view: RecyclerView, isClick: Boolean, duration: Long) {
        val (startY, endY) = SceneManager.currentSceneState.getCloseStartAndEndY(view)
        DebugLogUtils.logDebug("HIBOARD_SCENE_ANIMATION", "startCloseAnimation start : %s %s", startY, endY)
        val closeAnimator = createOpenCloseAnimator(startY, endY, false)

        // 动画时长：指定时使用自定义时长，否则点击300ms，非点击250ms
        val animDuration = when {
            duration != -1L -> duration                           // 自定义时长
            isClick -> 300L                                       // 默认点击300ms
            else -> 250L                                          // 默认非点击250ms
        }
        closeAnimator.duration = animDuration

        // 插值器选择：点击时使用特定插值器
        closeAnimator.interpolator = if (isClick) {
            AnimConfig.closeInterpolator
        } else {
            LinearOutSlowInInterpolator()
        }

        closeAnimator.start()
    }

    // Both flags must be set for the height animation to run, and both are cleared on either
    // branch, so each request is used only once. If the stack view is null, the flags stay set for
    // a later check.
    private fun checkChangeHeightAnimation() {
        DebugLogUtils.logDebug("%s checkChangeHeightAnimation %s %s", "HIBOARD_SCENE_ANIMATION",
            StatusParams2.isNeedChangeHeightAnimation, StatusParams2.isTopCardDragging)
        if (StatusParams2.isNeedChangeHeightAnimation && StatusParams2.isTopCardDragging) {
            val sceneRv = CardListAdapter.getStackView()
            if (sceneRv != null) {
                val previous = ViewParams.getInstance().sceneHeightPrevious
                val current = ViewParams.getInstance().sceneHeightCurrent
                // The resize uses the item animator's move duration so that it runs in step with
                // the item move animations, or 250 ms if there is no item animator.
                val duration = sceneRv.getItemAnimator()?.moveDuration ?: 250L
                startChangeHeightAnimation(sceneRv, previous, current, duration)
                // 清除标志
                StatusParams2.isNeedChangeHeightAnimation = false
                StatusParams2.isTopCardDragging = false
            }
        } else {
            // 无需播放动画时清除标志
            StatusParams2.isNeedChangeHeightAnimation = false
            StatusParams2.isTopCardDragging = false
        }
    }

    // The logged flag is true when there is no running animator. Cancelling also runs the
    // animator's cancel callback, which clears the field too.
    fun cancelChangeHeightAnimation() {
        Logger.d("SceneAnimationManager", "%s cancelChangeHeightAnimation changeHeightAnimation=${changeHeightAnimator == null}", "HIBOARD_SCENE_ANIMATION")
        changeHeightAnimator?.cancel()
        changeHeightAnimator = null
    }

    private var changeHeightAnimator: Animator? = null
    // Resizes the stack's parent container from startHeight to a target height limited by the card
    // count and sceneOffset. Only one resize runs at a time.
    private fun startChangeHeightAnimation(sceneRv: RecyclerView, startHeight: Int, endHeight: Int, duration: Long) {
        DebugLogUtils.logDebug("startChangeHeightAnimation recycleViewHeight=%s startHeight=%s endHeight=%s duration=%s",
            sceneRv.height, startHeight, endHeight, duration)

        // Check state before animation
        if (SceneManager.isClosed) {
            // If state is CLOSE, do nothing.
            HiBoardSceneLogger.debugAnimation("state is CLOSE, no need to start change height animation")
            return
        }

        // Requires the parent to be a FrameLayout; any other parent makes this cast throw.
        val floorContainer = sceneRv.parent as FrameLayout
        val floorMaxHeight = ViewParams.getInstance().sceneOffset
        DebugLogUtils.logDebug("%s startChangeHeightAnimation startHeight=%s endHeight=%s floorMaxHeight=%s",
            "HIBOARD_SCENE_ANIMATION", startHeight, endHeight, floorMaxHeight)
        // When both ends are at or above the cap, every frame would be above it, so no resize is
        // started.
        if (startHeight >= floorMaxHeight && endHeight >= floorMaxHeight) {
            return
        }

        val cardCount = SceneDataViewModel.getInstance().getCardCount()
        // With one card the target is exactly cardHeight. Otherwise endHeight is capped at
        // sceneOffset, then raised to at least cardHeight. For example, with cap 800 and card 300,
        // an endHeight of 900 gives 800 and 200 gives 300. startHeight is not clamped.
        val targetHeight = if (cardCount == 1) {
            ViewParams.getInstance().cardHeight
        } else {
            minOf(endHeight, floorMaxHeight).coerceAtLeast(ViewParams.getInstance().cardHeight)
        }

        // The old animator is cancelled before the field is reassigned, because its cancel
        // callback sets the field to null and would otherwise wipe the new animator.
        this.changeHeightAnimator?.cancel()
        val changeHeightAnimator = createChangeHeightAnimator(startHeight, targetHeight, floorContainer)
        changeHeightAnimator.duration = duration
        changeHeightAnimator.interpolator = AnimConfig.openInterpolator
        changeHeightAnimator.start()
        this.changeHeightAnimator = changeHeightAnimator
    }

    // The update listener resizes the container each frame. The listener object keeps
    // isChangeHeightAnimationPlaying in step with the run and clears the field when the animation
    // finishes.
    private fun createChangeHeightAnimator(startHeight: Int, endHeight: Int, floorContainer: ViewGroup): Animator {
        val animator = ValueAnimator.ofInt(startHeight, endHeight)
        animator.addUpdateListener {
            onHeightAnimationUpdate(startHeight, floorContainer, it)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // 标记动画正在播放
                StatusParams2.isChangeHeightAnimationPlaying = true
                val cardCount = SceneDataViewModel.getInstance().getCardCount()
                HiBoardSceneLogger.debugAnimation("change height animation end, cardNumber=$cardCount")
            }

            // Android also calls this after onAnimationCancel, so a cancelled resize also sends
            // the card number event and runs the exposure check.
            override fun onAnimationEnd(animation: Animator) {
                // 标记动画播放完成
                StatusParams2.isChangeHeightAnimationPlaying = false
                val cardCount = SceneDataViewModel.getInstance().getCardCount()
                HiBoardSceneLogger.debugAnimation("change height animation end, cardNumber=$cardCount")
                // The card number event is sent only when one or no cards remain.
                if (cardCount <= 1) EventHelper.sendUpdateCardNumberEvent(cardCount)
                changeHeightAnimator = null
                // 动画结束后触发曝光检测
                CardExposureManager.checkCardExpose(false, "open add or delete createItemAnimator onAnimationEnd")
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.d("SceneAnimationManager", "%s onAnimationCancel", "HIBOARD_SCENE_ANIMATION")
                // 重置标志
                StatusParams2.isChangeHeightAnimationPlaying = false
                changeHeightAnimator = null
            }
        })
        return animator
    }

    private fun onHeightAnimationUpdate(startHeight: Int, floorContainer: ViewGroup, it: ValueAnimator) {
        val animatedValue = it.animatedValue as Int
        // The delta is only logged. The height set below is the animated value plus the eight-dp
        // padding.
        val deltaHeight = startHeight - animatedValue
        HiBoardSceneLogger.debugAnimation("change height, delta=$deltaHeight")
        setViewHeight(floorContainer, animatedValue + ViewParams.getInstance().paddingDp8)
    }

    // isOpen selects which callbacks the listeners get and which FINISH event is sent. The same
    // builder serves both directions.
    private fun createOpenCloseAnimator(start: Int, end: Int, isOpen: Boolean): Animator {
        val animator = ValueAnimator.ofInt(start, end)

        animator.addUpdateListener {
            onOpenCloseAnimationUpdate(animator, isOpen, start, it)
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Sets the lock for close animations. For open animations it is already set by
                // open().
                StatusParams2.isOpenCloseAnimationPlaying = true
                HiBoardSceneLogger.infoAnimation("onAnimationStart: ${StatusParams2.isOpenCloseAnimationPlaying}")

                listeners.forEach { listener ->
                    if (isOpen) listener.onOpenStart() else listener.onCloseStart()
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                HiBoardSceneLogger.infoAnimation("onAnimationEnd: ${StatusParams2.isOpenCloseAnimationPlaying}")

                // Listeners get their end callbacks while the lock is still set; they see the end
                // before a new open or close can be accepted.
                listeners.forEach { listener ->
                    if (isOpen) listener.onOpenEnd() else listener.onCloseEnd()
                }

                // 重置动画标志
                StatusParams2.isOpenCloseAnimationPlaying = false
                val eventCode = if (isOpen)
                    CardAnimationEvent.FINISH_OPEN_ANIMATION
                else
                    CardAnimationEvent.FINISH_CLOSE_ANIMATION
                SceneManager.dispatchEvent(EventPayload(eventCode))
            }

            // The lock is cleared and the FINISH event sent here as well, so a cancelled animation
            // does not leave open() and close() blocked. Listeners get no end callback from this
            // method.
            override fun onAnimationCancel(animation: Animator) {
                HiBoardSceneLogger.infoAnimation("onAnimationCancel")
                // 取消时也需要清理状态
                StatusParams2.isOpenCloseAnimationPlaying = false
                val eventCode = if (isOpen)
                    CardAnimationEvent.FINISH_OPEN_ANIMATION
                else
                    CardAnimationEvent.FINISH_CLOSE_ANIMATION
                SceneManager.dispatchEvent(EventPayload(eventCode))
            }
        })

        return animator
    }

    // animator and it are the same ValueAnimator. Each listener gets the current fraction, the
    // current Y value, and the start value, from which it can work out the offset travelled.
    private fun onOpenCloseAnimationUpdate(animator: ValueAnimator, isOpen: Boolean, start: Int, it: ValueAnimator) {
        val fraction = animator.animatedFraction
        DebugLogUtils.logDebug("HIBOARD_SCENE_ANIMATION animation update fraction: $fraction")
        listeners.forEach { listener ->
            if (isOpen) {
                listener.onOpenUpdate(it.animatedFraction, animator.animatedValue as Int, start)
            } else {
                listener.onCloseUpdate(it.animatedFraction, animator.animatedValue as Int, start)
            }
        }
    }
}
