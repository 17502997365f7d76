/*
 * Drives the panel while it is in the scroll phase: layout and per-pixel vertical scrolling go to
 * a ScrollStateLayoutHelper, and the nested-scroll and fling handlers forward finger movement to
 * the stack view. When a gesture ends, those handlers turn the shared fraction into a SceneManager
 * event: FINISH_CLOSE_SCROLL, FINISH_OPEN_SCROLL, or SCROLL_TO_ANIMATION with an "is_open" flag.
 * enter() must run before scrolling, because it sets the helper's expand, lock and collapse flags
 * from the previous action and registers the callbacks that push scroll progress into
 * sceneInteraction, the touch bar and the card list. exit() reads the action recorded by enter()
 * to pick an analytics label.
 */
package com.hihonor.intelligent.feature.scene2.presentation.state

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.scene.common.listener.ScrollUpdateCallback
import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.scene2.presentation.layoutmanager.HiBoardStackViewLayoutManager
import com.hihonor.intelligent.feature.scene2.presentation.view.HiBoardStackView
import com.hihonor.intelligent.widget.SpringBackLayout
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs
import kotlin.math.min
import unnamed.AnalyticsDelegate
import unnamed.CardAnimationEvent
import unnamed.CardPresenter
import unnamed.DebugLogUtils
import unnamed.EventPayload
import unnamed.HiBoardItemView
import unnamed.HiBoardSceneLogger
import unnamed.Pair2
import unnamed.PanelAction
import unnamed.SceneDiRegistry
import unnamed.SceneManager
import unnamed.ScrollStateLayoutHelper
import unnamed.StatusParams2
import unnamed.UnitObject
import unnamed.ViewParams

/**
 * 滑动阶段
 */
class SceneScrollState : SceneState(PanelAction.SCROLL) {

    /**
     * Holds the scroll distance and last range end that onScrolled, getCloseStartAndEndY and
     * getOpenStartAndEndY read, so all of them see the same scroll position as layout and
     * scrollVerticallyBy.
     */
    private val layoutHelper = ScrollStateLayoutHelper()

    /**
     * Written only by enter() and read by exit(); it stays null until the first enter().
     */
    private var lastState: PanelAction? = null

    /**
     * layout处理逻辑
     *
     * @param recycler
     * @param state
     * @param layoutManager
     * @param adapter
     */
    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        layoutManager: HiBoardStackViewLayoutManager,
        adapter: HiBoardStackViewAdapter
    ) {
        DebugLogUtils.logDebug("HIBOARD_SCENE_LAYOUT onLayoutChildren ${sceneStateCode}")
        // Child placement in this phase is decided entirely by the helper; this state adds nothing
        // to it.
        layoutHelper.onLayoutChildren(recycler, state, layoutManager, adapter)
    }

    /**
     * HomeMainPager 处理滑动跟手
     *
     * @param dy 要滑动距离
     * @param consumed 要消耗距离
     * @param mProgress 当前动画进度
     * @param nestedTarget 滑动的子元素类型
     */
    override fun handleNestedPreScroll(
        dy: Int,
        consumed: IntArray,
        homeMainPager: ViewGroup,
        mProgress: Float,
        nestedTarget: String?
    ) {
        DebugLogUtils.logDebug("HIBOARD_SCENE_STATE handleNestedPreScroll dy=$dy fraction=$mProgress nestedTarget=$nestedTarget")
        // All three branches consume the whole dy, so the pager never moves by itself and only the
        // list can move. At progress 0, dy=30 is swallowed without scrolling, while dy=-30 scrolls
        // the list by -30. This method overwrites consumed[1]; onNestedPreScroll adds to it
        // instead.
        when {
            mProgress <= 0F -> {
                // 滑动到顶，完全关闭状态
                // 只有向下滑动时，才允许滑动列表
                consumed[1] = dy
                if (dy <= 0) {
                    getStackView()?.scrollBy(0, dy)
                }
            }
            mProgress >= 1F -> {
                // 滑动到底，完全打开状态
                // 只有向上滑动时，才允许滑动列表
                consumed[1] = dy
                if (dy >= 0) {
                    getStackView()?.scrollBy(0, dy)
                }
            }
            // panel滑动占整个空间的比例属于[0, 1]的值时，滑动列表
            else -> {
                // 先消耗掉全部滑动距离
                consumed[1] = dy
                getStackView()?.scrollBy(0, dy)
            }
        }
    }

    /**
     * 处理滑动的逻辑，目前RecyclerView的滑动由这里处理
     *
     * @param dy y方向滑动距离
     */
    override fun onNestedPreScroll(
        target: View,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // A missing sceneInteraction gives 0, which routes the call into the fully closed branch.
        val fraction = SceneDiRegistry.instance.sceneInteraction?.fraction ?: 0F
        Logger.d(
            TAG,
            "%s onNestedPreScroll dy=%s type=%s target=%s fraction=%s",
            "HIBOARD_SCENE_ANIMATION",
            dy,
            type,
            target::class.java.simpleName,
            fraction
        )
        when {
            fraction <= 0F -> {
                // 滑动到顶，完全关闭状态
                // 只有向下滑动时，才允许滑动列表
                consumed[1] = consumed[1] + dy
                if (dy <= 0) {
                    getStackView()?.scrollBy(0, dy)
                }
            }

            fraction >= 1F -> {
                // 滑动到底，完全打开状态
                // 只有向上滑动时，才允许滑动列表
                consumed[1] = consumed[1] + dy
                if (dy >= 0) {
                    getStackView()?.scrollBy(0, dy)
                }
            }
            // panel滑动占整个空间的比例属于[0, 1]的值时，滑动列表
            else -> {
                // 先消耗掉全部滑动距离
                consumed[1] = consumed[1] + dy
                getStackView()?.scrollBy(0, dy)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        DebugLogUtils.logDebug("HIBOARD_SCENE_LAYOUT onScrolled dy=$dy isAnimationPlaying=${StatusParams2.isOpenCloseAnimationPlaying}")
        // Leaves the parent height alone while the open/close animation is running, so the
        // animation's own sizing is not overridden.
        if (StatusParams2.isOpenCloseAnimationPlaying) {
            return
        }
        val group = recyclerView.parent as? ViewGroup
        if (group != null) {
            val measuredHeight = group.measuredHeight
            DebugLogUtils.logDebug("HIBOARD_SCENE_LAYOUT onScrolled measuredHeight=$measuredHeight maxHeight=${ViewParams.sceneOffset}")
            // Once the parent is already taller than sceneOffset, its height stops following the
            // scroll.
            if (group.measuredHeight > ViewParams.sceneOffset) {
                return
            }
            // 父布局高度跟随滑动距离变化，但不超过最大高度
            val layoutParams = group.layoutParams
            // Height is the scroll distance plus the padding, capped at sceneOffset plus the same
            // padding. For example, a distance of 300 with sceneOffset 250 gives a height of 250
            // plus padding.
            val parentHeight = layoutHelper.scrollDistanceInt() + ViewParams.paddingDp8
            val parentMaxHeight = ViewParams.sceneOffset + ViewParams.paddingDp8
            DebugLogUtils.logDebug("HIBOARD_SCENE_LAYOUT onScrolled parentHeight=$parentHeight parentMaxHeight=$parentMaxHeight")
            layoutParams.height = min(parentHeight, parentMaxHeight)
            group.layoutParams = layoutParams
        }
    }

    override fun onStopNestedScroll(offset: Float) {
        val fraction = SceneDiRegistry.instance.sceneInteraction?.fraction ?: 0F
        Logger.d(
            TAG,
            "%s onStopNestedScroll fraction=%s offset=%s",
            "HIBOARD_SCENE_ANIMATION",
            fraction,
            offset
        )
        // At either end the gesture is finished outright; in between, the panel is animated to
        // whichever end the following checks choose.
        when {
            fraction <= 0F -> {
                HiBoardSceneLogger.logState("scroll onStopNestedScroll execute FINISH_CLOSE_SCROLL event")
                SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.FINISH_CLOSE_SCROLL))
            }

            fraction >= 1F -> {
                HiBoardSceneLogger.logState("scroll onStopNestedScroll execute FINISH_OPEN_SCROLL event")
                SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.FINISH_OPEN_SCROLL))
            }

            else -> {
                // A drag larger than heightDp120 decides by its sign: a positive offset opens and
                // anything else closes.
                if (abs(offset) > ViewParams.heightDp120) {
                    HiBoardSceneLogger.logState("scroll onStopNestedScroll execute SCROLL_TO_ANIMATION event")
                    SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.SCROLL_TO_ANIMATION).apply {
                        put("is_open", offset > 0F)
                    })
                } else {
                    HiBoardSceneLogger.logState("scroll onStopNestedScroll execute SCROLL_TO_ANIMATION event")
                    // Otherwise the second value from getOpenCloseDistance is compared with
                    // heightDp120. Without a sceneInteraction it becomes Int.MIN_VALUE, so is_open
                    // is false.
                    val distanceToClose = SceneDiRegistry.instance.sceneInteraction?.getOpenCloseDistance()?.second ?: Int.MIN_VALUE
                    SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.SCROLL_TO_ANIMATION).apply {
                        put("is_open", distanceToClose > ViewParams.heightDp120)
                    })
                }
            }
        }
    }

    override fun onNestedPreFling(velocityY: Float): Boolean {
        val fraction = SceneDiRegistry.instance.sceneInteraction?.fraction ?: 0F
        Logger.d(
            TAG,
            "%s onNestedPreFling fraction=%s velocityY=%s",
            "HIBOARD_SCENE_ANIMATION",
            fraction,
            velocityY
        )
        // Returning true marks the fling as handled here. Returning false, which happens only
        // mid-range with a speed at or under minFlingVelocity, dispatches no event.
        when {
            fraction <= 0F -> {
                HiBoardSceneLogger.logState("scroll onNestedPreFling execute FINISH_CLOSE_SCROLL event")
                SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.FINISH_CLOSE_SCROLL))
                return true
            }

            fraction >= 1F -> {
                HiBoardSceneLogger.logState("scroll onNestedPreFling execute FINISH_OPEN_SCROLL event")
                SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.FINISH_OPEN_SCROLL))
                return true
            }

            else -> {
                if (abs(velocityY) > ViewParams.minFlingVelocity) {
                    HiBoardSceneLogger.logState("scroll onNestedPreFling execute SCROLL_TO_ANIMATION event")
                    SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.SCROLL_TO_ANIMATION).apply {
                        // A negative velocity maps to opening and a positive one to closing.
                        put("is_open", velocityY < 0F)
                    })
                    return true
                }
                return false
            }
        }
    }

    /**
     * Same decision as onNestedPreFling, except that the fraction comes from the caller instead of
     * sceneInteraction.
     */
    override fun handleNestedPreFling(
        velocityY: Float,
        fraction: Float,
        nestedTarget: String?
    ): Boolean {
        HiBoardSceneLogger.logState("scroll handleNestedPreFling fraction=$fraction velocityY=$velocityY")
        when {
            fraction <= 0F -> {
                HiBoardSceneLogger.logState("scroll handleNestedPreFling execute FINISH_CLOSE_SCROLL event")
                SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.FINISH_CLOSE_SCROLL))
                return true
            }

            fraction >= 1F -> {
                HiBoardSceneLogger.logState("scroll handleNestedPreFling execute FINISH_OPEN_SCROLL event")
                SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.FINISH_OPEN_SCROLL))
                return true
            }

            else -> {
                if (abs(velocityY) > ViewParams.minFlingVelocity) {
                    HiBoardSceneLogger.logState("scroll handleNestedPreFling execute SCROLL_TO_ANIMATION event")
                    SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.SCROLL_TO_ANIMATION).apply {
                        put("is_open", velocityY < 0F)
                    })
                    return true
                }
                return false
            }
        }
    }

    override fun handleStopNestedScroll(
        fraction: Float,
        firstTouchY: Float,
        openCloseDistance: Int
    ) {
        HiBoardSceneLogger.logState(
            "scroll handleStopNestedScroll fraction=$fraction offset=$firstTouchY distanceToClose=$openCloseDistance"
        )
        // Mid-range has three tiers. Beyond heightDp120, a positive firstTouchY opens. Between
        // touchSlop and heightDp120 the sign is inverted, so a value of 0 or below opens. Within
        // touchSlop the result depends on openCloseDistance alone.
        when {
            fraction <= 0F -> {
                HiBoardSceneLogger.logState("scroll handleStopNestedScroll execute FINISH_CLOSE_SCROLL event")
                SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.FINISH_CLOSE_SCROLL))
            }

            fraction >= 1F -> {
                HiBoardSceneLogger.logState("scroll handleStopNestedScroll execute FINISH_OPEN_SCROLL event")
                SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.FINISH_OPEN_SCROLL))
            }

            else -> {
                if (abs(firstTouchY) > ViewParams.heightDp120) {
                    HiBoardSceneLogger.logState("scroll handleStopNestedScroll execute SCROLL_TO_ANIMATION event")
                    SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.SCROLL_TO_ANIMATION).apply {
                        put("is_open", firstTouchY > 0F)
                    })
                } else if (abs(firstTouchY) > ViewParams.touchSlop) {
                    HiBoardSceneLogger.logState("scroll handleStopNestedScroll execute SCROLL_TO_ANIMATION event")
                    SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.SCROLL_TO_ANIMATION).apply {
                        put("is_open", firstTouchY <= 0F)
                    })
                } else {
                    HiBoardSceneLogger.logState("scroll handleStopNestedScroll execute SCROLL_TO_ANIMATION event")
                    SceneManager.dispatchEvent(EventPayload(CardAnimationEvent.SCROLL_TO_ANIMATION).apply {
                        // A short tap-like release opens only if openCloseDistance is above
                        // heightDp120.
                        put("is_open", openCloseDistance > ViewParams.heightDp120)
                    })
                }
            }
        }
    }

    override suspend fun handleRemoveCard(
        presenter: HiBoardItemView,
        adapter: HiBoardStackViewAdapter
    ): Boolean {
        HiBoardSceneLogger.logData("scroll handleRemoveCard")
        // Removing a card in this phase only sets the guide flag; returning false reports that no
        // removal was performed.
        StatusParams2.isGuideShowing = true
        return false
    }

    override fun handleMotionEvent(
        mainRecyclerView: RecyclerView,
        fraction: Float,
        nestedTarget: String?,
        canVerticalScrollForward: Boolean
    ) {

    }

    override fun getCloseStartAndEndY(recyclerView: RecyclerView): Pair2<Int, Int> {
        // The close animation runs from the current scroll distance down to 0.
        return Pair2(layoutHelper.scrollDistanceInt(), 0)
    }

    override fun getOpenStartAndEndY(
        recyclerView: RecyclerView,
        lastStateCode: PanelAction
    ): Pair2<Int, Int> {
        DebugLogUtils.logDebug("getOpenStartAndEndY scroll")
        var startY = layoutHelper.scrollDistanceInt()
        var endY = 0
        // Coming from CLOSE, the list is nudged by one pixel and the animation targets
        // bottomSpace. From any other state it targets the helper's last range end.
        if (lastStateCode == PanelAction.CLOSE) {
            recyclerView.scrollBy(0, 1)
            val viewModel = viewModel
            endY = ViewParams.bottomSpace

        } else {
            endY = layoutHelper.lastRangeEnd
            // A null adapter makes the let yield null, which is not true, so only the height test
            // then decides.
            if (
                recyclerView.adapter?.let {
                    ViewParams.scrollOffset == it.itemCount
                } != true
                && endY + ViewParams.cardHeight < ViewParams.sceneOffset
            ) {
                // 下一张卡片只露出顶部边距
                HiBoardSceneLogger.logAnimation("next card only show margin top")
                // Example: with sceneOffset 1000, cardHeight 300 and lastRangeEnd 500, the test
                // 500+300 < 1000 holds, so endY becomes 700 and the card's bottom lines up with
                // sceneOffset.
                endY = ViewParams.sceneOffset - ViewParams.cardHeight
            }
        }
        HiBoardSceneLogger.logAnimation("scroll getOpenStartAndEndY startY=$startY endY=$endY")
        return Pair2<Int, Int>(startY, endY)
    }

    override fun scrollVerticallyBy(
        y: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        layoutManager: HiBoardStackViewLayoutManager,
        adapter: HiBoardStackViewAdapter
    ): Int {
        // Returns whatever distance the helper reports as consumed, which RecyclerView uses as the
        // actual scroll.
        return layoutHelper.scrollVerticallyBy(y, recycler, state, layoutManager, adapter)
    }

    // View复用时会走到这里
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Clears the alpha and scale left from stacked layout, removes the holder's children and
        // resets viewSet, so the next bind starts from a blank view.
        val itemView = holder.itemView
        itemView.alpha = 1f
        itemView.scaleX = 1f
        itemView.scaleY = 1f
        (holder.itemView as? FrameLayout)?.removeAllViews()
        (holder as? HiBoardStackViewAdapter.ViewHolder)?.viewSet = false
    }

    /**
     * Long presses are ignored on purpose in this state.
     */
    override fun onLongPressed(view: View, item: HiBoardItemView?, cardEntity: CardPresenter) {
        // scroll 状态不处理长按
    }

    override fun notifyRefreshUI(adapter: HiBoardStackViewAdapter) {
        HiBoardSceneLogger.logAdapter("scroll notifyRefreshUI, nothing todo")
    }

    override fun dispatchTouchEvent(
        ev: MotionEvent,
        view: HiBoardStackView
    ): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Disallow is set on this view and its ancestors first. The next call then clears
                // it from the third ancestor upward, so only the ancestors nearer the list stay
                // blocked from intercepting.
                view.requestDisallowInterceptTouchEvent(true)
                view.parent.parent?.parent?.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // Releasing on up or cancel lets parents intercept the next gesture again.
                view.requestDisallowInterceptTouchEvent(false)
            }
        }
        // The return value is decided by the stack view's own focus-reset handling.
        return view.resetFocusOnTouchUp(ev)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun enter(lastSceneStateCode: PanelAction) {
        HiBoardSceneLogger.logState("enter scroll state")
        // Kept for exit(), which labels the analytics channel by the state this phase was entered
        // from.
        lastState = lastSceneStateCode

        // Arriving from OPEN allows collapsing. Arriving from CLOSE expands with the lock on and
        // clears previous scroll data, but only when a stack view exists. Any other state leaves
        // the helper flags unchanged.
        when (lastSceneStateCode) {
            PanelAction.OPEN -> {
                layoutHelper.updateNeedExpand(false)
                layoutHelper.updateLocked(false)
                layoutHelper.updateNeedCollapse(true)
            }

            PanelAction.CLOSE -> {
                layoutHelper.updateNeedExpand(true)
                layoutHelper.updateLocked(true)
                layoutHelper.updateNeedCollapse(false)
                val stackView = getStackView()
                if (stackView != null) {
                    val viewModel = viewModel
                    viewModel.resetScrollData()
                }
            }

            else -> {
            }
        }

        val recyclerView = mainRv
        recyclerView?.let {
            // Children are clipped to the list's bounds but may still draw into its padding area.
            it.clipChildren = true
            it.clipToPadding = false
        }

        val stackView = getStackView()
        if (stackView != null) {
            // The stack is recycled, item animations are turned off, and any spring-back
            // overscroll on the parent is reset before scrolling begins.
            stackView.recycleStack()
            // 滑动状态下不要使用动画
            stackView.itemAnimator = null
            (stackView.parent as? SpringBackLayout)?.startResetScroll()
        }

        // 设置回调
        initUpdateCallback()
    }

    fun resetScrollDistance() {
        // Zeroing the distance moves the next close animation's start point and the parent height
        // computed in onScrolled.
        layoutHelper.updateScrollDistance(0f)
    }

    /**
     * 注册滑动进度更新回调
     */
    private fun initUpdateCallback() {
        // Clearing first stops repeated enter() calls from registering the same callbacks twice.
        layoutHelper.clearScrollCallbacks()
        layoutHelper.addScrollCallback(object : ScrollUpdateCallback {
            override fun onUpdate(
                fraction: Float,
                firstTouchY: Int,
                openCloseDistance: Int
            ) {
                // The fraction stored here is the value that onNestedPreScroll, onStopNestedScroll
                // and onNestedPreFling read back through sceneInteraction.
                SceneDiRegistry.instance.sceneInteraction?.setFraction(fraction, firstTouchY, openCloseDistance)
            }
        })
        // 触控栏联动
        layoutHelper.addScrollCallback(touchBarAdapter.getScrollUpdateCallback())
        // 卡片列表联动
        layoutHelper.addScrollCallback(cardListAdapter.getScrollCallback())
    }

    override fun exit() {
        HiBoardSceneLogger.logState("exit scroll state")

        // Analytics are recorded only when a stack view is present. Entering from CLOSE is
        // labelled as an open action, and every other case as a close action.
        val recyclerView = getStackView()
        recyclerView?.let {
           val action = if (lastState == PanelAction.CLOSE) {
                "HIBOARD_YOYO_CLICK_OPEN"
            } else {
                "HIBOARD_YOYO_CLICK_CLOSE"
           }
            AnalyticsDelegate.setChannel(action)
            AnalyticsDelegate.trackCrashScene {
                it?.put("scene", action)
                UnitObject
            }
        }
    }

    companion object {
        /**
         * Tag passed to Logger.d by the nested-scroll and fling handlers.
         */
        private const val TAG = "SceneScrollState"
    }
}
