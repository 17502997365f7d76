/*
 * Animates the scene floor between its collapsed and expanded heights, scrolling the card list and
 * resizing its parent view frame by frame. The open, close and scroll entry points each pick a
 * start and end value and hand them to one shared ValueAnimator builder. That builder keeps the
 * progress state in isAnimating and lastAnimatorPosition, and fans progress out to the registered
 * AnimationListeners, the main page's UpdateCallback and a LiveEventBus message.
 * initFloorAnimationParams must run before the first open so that viewParams holds the floor's
 * window position and maximum height; both open entry points call it on demand.
 */
package com.hihonor.intelligent.feature.scene.presentation.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.view.DisplayCutout
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.PathInterpolator
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.maipage.IMainPage
import com.hihonor.intelligent.contract.scene.ISceneAnimationManager
import com.hihonor.intelligent.contract.scene.UpdateCallback
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.intelligent.feature.scene.domain.model.SceneTrackParams
import com.hihonor.intelligent.feature.scene.presentation.FloorManager
import com.hihonor.intelligent.feature.scene.presentation.adapter.CardItemAdapter
import com.hihonor.intelligent.feature.scene.presentation.layoutmanager.CardLayoutManager
import com.hihonor.intelligent.feature.scene.presentation.view.CardItemView
import com.hihonor.intelligent.feature.scene.presentation.view.SceneRecyclerView2
import com.hihonor.intelligent.liveeventbus.LiveEventBus
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import unnamed.AnimationListener
import unnamed.AppContext
import unnamed.BuildFlags
import unnamed.CardViewParams
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import unnamed.DisplayUtils
import unnamed.FloorState
import unnamed.LayoutUtils
import unnamed.AppLogger as Logger
import unnamed.NavBar
import unnamed.ScrollInterpolator
import unnamed.SpUtils
import unnamed.c73
import unnamed.instance

/**
 * Every public open and close call returns at once while isAnimating is true, so only one floor
 * animation runs at a time.
 */
class AnimationManager : ISceneAnimationManager, DIAware {

    companion object {

        /**
         * Durations in milliseconds: click close and open use 300, while the scroll-driven close
         * uses the shorter 250.
         */
        const val DURATION_CLICK_CLOSE = 300L
        const val DURATION_SCROLL_CLOSE = 250L // 滑动收起
        const val DURATION_OPEN = 300L

        const val INDICATOR_CLOSED_HEIGHT_DP = 20f // indicator closed高度
        const val INDICATOR_OPENED_HEIGHT_DP = 48f // indicator opened高度

        const val TAG_FIRST_CARD_GROUP_TITLE = "TAG_FIRST_CARD_GROUP_TITLE"
        const val TAG_FIRST_CARD_GROUP_TITLE_CONTAINER = "TAG_FIRST_CARD_GROUP_TITLE_CONTAINER"

        const val TAG_INDICATOR_GROUP = "TAG_INDICATOR_GROUP"
        const val TAG_SCENE_GROUP = "TAG_SCENE_GROUP"
        const val TAG_SCENE_RV = "TAG_SCENE_RV"

        const val TAG_INDICATOR_CONTAINER_NEW = "TAG_INDICATOR_CONTAINER_NEW"

    }

    /**
     * Resolved lazily on first injection, so AppContext.context must already hold a DIAware object
     * by the time any injected property is read.
     */
    override val di: DI by lazy {
        (AppContext.context as DIAware).di
    }

    /**
     * Filled lazily from mainPage on the first animation frame if nothing has set it, and then
     * kept for later frames.
     */
    @JvmField
    var updateCallback: UpdateCallback? = null

    private val viewParams: CardViewParams by instance()
    val mainPage: IMainPage by instance()
    private val floorManager: FloorManager by instance()
    /**
     * Listeners are called in the order they were added, on every frame and at start and end.
     */
    val animationListeners = mutableListOf<AnimationListener>()
    /**
     * Zero is read as "no previous frame", so the next frame measures its delta from the
     * animator's start value instead.
     */
    var lastAnimatorPosition = 0 // 动画中上次回调中的移动位置

    var isLongPressAnimating: Boolean = false //添加是否在长按后动画过程中标记
    var isCoordinateAnimating: Boolean = false //添加是否在坐标归正动画中
    var isAnimating: Boolean = false
    private var isMoveDuringLongPress: Boolean = false // 标记在长按期间是否发生了移动
    private var sceneTrackParams = SceneTrackParams()

    private val trackerManager: ITrackerManager by instance()
    private val eventMap by lazy { linkedMapOf<String, String>() }

    // 跟踪点击事件监测
    private fun clickPointEvent(openWay: String) {
        // The map is reused across calls, so it is cleared first to stop keys from an earlier
        // event from leaking into this one.
        eventMap.clear()
        eventMap["tp_id"] = sceneTrackParams.tpId
        eventMap["tp_name"] = sceneTrackParams.tpName
        eventMap["floor"] = sceneTrackParams.floor
        eventMap["yoyo_event_type"] = openWay
        trackerManager.trackEvent(sceneTrackParams.sceneCardEventId, eventMap)
    }

    /**
     * Collapses the floor from the current scroll offset down to 0, while the parent keeps at
     * least originHeight.
     */
    private fun close(recyclerView: RecyclerView, animDuration: Long = DURATION_CLICK_CLOSE) {
        val closeHeight = viewParams.originHeight
        val layoutManager =
            recyclerView.layoutManager as CardLayoutManager
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        Logger.log("getCollapseSrollDistance lastVisiblePosition is $lastVisiblePosition")
        val maxPositionView = if (lastVisiblePosition >= 0) {
            layoutManager.findViewByPosition(lastVisiblePosition)
        } else {
            null
        }
        // With no visible item the start value is 0, so the animator only settles the parent
        // height and scrolls nothing.
        val itemMaxHeight = maxPositionView?.let {
            // 如果已经滚出去了，top是负数，这里需要取绝对值
            abs(it.top)
        } ?: 0
        Logger.log("close, itemMaxHeight: $itemMaxHeight")
        val parent = recyclerView.parent as ViewGroup
        // Passing originHeight as the minimum makes the parent end at exactly originHeight once
        // the value reaches 0.
        val animator = createItemAnimator(itemMaxHeight, 0, false, recyclerView, parent, closeHeight)
        animator.duration = animDuration
        animator.interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
        animator.start()
    }

    /**
     * Builds, but does not start, an animator from startHeight to endHeight; callers set the
     * duration and interpolator before start. minParentHeight is added to every animated value to
     * get the parent's height.
     */
    private fun createItemAnimator(
        startHeight: Int,
        endHeight: Int,
        isOpen: Boolean,
        recyclerView: RecyclerView,
        parent: ViewGroup,
        minParentHeight: Int,
    ): Animator {
        val valueAnimator = ValueAnimator.ofInt(startHeight, endHeight)
        if (!BuildFlags.instance.isRelease()) {
            Logger.log("add listener and update listener")
        }
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val height = animation.animatedValue as Int
                if (!BuildFlags.instance.isRelease()) {
                    Logger.log("Listener anim update height: $height lastAnimatorPosition :$lastAnimatorPosition")
                }
                // 与上次回调位置的差值作为本次滚动距离
                val delta = if (lastAnimatorPosition == 0) {
                    startHeight
                } else {
                    lastAnimatorPosition
                } - height
                // Must be stored right after the delta is taken, because the next frame's delta
                // depends on it.
                lastAnimatorPosition = height

                val lp = parent.layoutParams
                recyclerView.scrollBy(0, delta)
                // The parent height is capped at floorMaxHeight plus bottomPadding. Example:
                // height 500, minimum 200, max 1600 plus padding 40 gives 700, while height 1500
                // would be capped at 1640.
                lp.height = min(height + minParentHeight, viewParams.floorMaxHeight + viewParams.bottomPadding)

                if (!BuildFlags.instance.isRelease()) {
                    Logger.log("Listener parent height: ${parent.height} delta $delta")
                }
                // The layoutParams must be assigned back for the new height to take effect;
                // invalidateOutline then redraws the clipped outline at the new size.
                parent.layoutParams = lp
                parent.invalidateOutline()

                if (!BuildFlags.instance.isRelease()) {
                    Logger.log("Listener listeners size: ${animationListeners.size}")
                }
                for (listener in animationListeners) {
                    if (isOpen) {
                        listener.onOpenProgress(animation.animatedFraction)
                    } else {
                        listener.onCloseProgress(animation.animatedFraction)
                    }
                }
                if (updateCallback == null) {
                    updateCallback = mainPage.getUpdateCallback()
                }
                // The callback always gets the degree of openness: it rises from 0 to 1 while
                // opening and falls from 1 to 0 while closing.
                val fraction = if (isOpen) {
                    animation.animatedFraction
                } else {
                    1 - valueAnimator.animatedFraction
                }

                if (!BuildFlags.instance.isRelease()) {
                    Logger.log("Listener update fraction: $fraction")
                }
                updateCallback?.onUpdate(fraction)
            }
        })
        valueAnimator.addListener(object : AnimatorListenerAdapter() {

            // Android's cancel() also fires onAnimationEnd afterwards, so the floor state and the
            // end notifications still run after this.
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)

                isAnimating = false
            }

            override fun onAnimationStart(animation: Animator) {
                Logger.log("Listener animation start, isOpen=$isOpen")
                isAnimating = true
                // Reset here so that a value left by a cancelled run can't skew the first delta of
                // this one.
                lastAnimatorPosition = 0
                if (isOpen) {
                    (recyclerView as? SceneRecyclerView2)?.floorState = FloorState.OPENING
                    // Requests a new layout so the list lays out again under the OPENING state
                    // before the first frames.
                    recyclerView.requestLayout()
                } else {
                    (recyclerView as? SceneRecyclerView2)?.floorState = FloorState.CLOSING
                }
                animationListeners.forEach {
                    if (isOpen) {
                        it.onOpenStart()
                    } else {
                        it.onCloseStart()
                    }
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                Logger.log("Listener animation end, isOpen=$isOpen")

                lastAnimatorPosition = 0
                isAnimating = false
                if (isOpen) {
                    (recyclerView as? SceneRecyclerView2)?.floorState = FloorState.OPENED
                } else {
                    (recyclerView as? SceneRecyclerView2)?.floorState = FloorState.CLOSED
                }
                // Restores full scale and opacity on each direct card child, undoing any per-frame
                // scale or alpha effects that listeners applied to the cards.
                for (child in recyclerView.children) {
                    if (child is CardItemView) {
                        child.scaleX = 1.0f
                        child.scaleY = 1.0f
                        child.alpha = 1.0f
                    }
                }
                animationListeners.forEach {
                    if (isOpen) {
                        it.onOpenEnd()
                    } else {
                        it.onCloseEnd()
                    }
                }

                // Other components learn that the animation finished from the
                // "open_close_animation_end" channel, through the value "open_end" or "close_end".
                if (isOpen) {
                    LiveEventBus.get("open_close_animation_end", String::class.java)
                        .post("open_end")
                } else {
                    LiveEventBus.get("open_close_animation_end", String::class.java)
                        .post("close_end")
                }
            }
        })
        return valueAnimator
    }

    /**
     * Maximum floor height is the screen height minus the floor's top Y, minus a 48dp touch bar
     * and, when the nav bar is enabled, its touch bar height. Example: 2400 - 600 - 144 (48dp at
     * density 3) gives 1656.
     */
    private fun getFloorMaxHeight(context: Context): Int {
        var screenRealHeight = getScreenRealHeight(context)
        Logger.log("screen height: $screenRealHeight")
        val touchBarHeight = DisplayUtils.dpToPx(context, 48f)
        // A zero Y is only logged; the result then spans from the top of the screen.
        if (viewParams.floorPositionY == 0) {
            Logger.log("floorPositionY is 0, maybe is abnormal")
        }
        var floorMaxHeight = screenRealHeight - viewParams.floorPositionY - touchBarHeight

        if (NavBar.enabled) {
            floorMaxHeight -= NavBar.touchBarHeight()
        }
        Logger.log(
            "screenRealHeight is $screenRealHeight, touchBarHeight is $touchBarHeight," +
                " floorPositionY is ${viewParams.floorPositionY}, floorMaxHeight is $floorMaxHeight"
        )
        return floorMaxHeight
    }

    private fun getScreenRealHeight(context: Context): Int {
        var screenRealHeight: Int
        // On foldables and pads the vertical size is used less any bottom cutout inset (read only
        // on Android Q and later). Other devices take the larger side, so the result does not
        // depend on orientation.
        if (LayoutUtils.isFoldableOrPad()) {
            val safeInsetBottom = DisplayUtils.safeInsetBottomLazy
            var bottomInset = 0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val displayCutout: DisplayCutout? = windowManager.defaultDisplay.cutout
                if (displayCutout != null) {
                    bottomInset = displayCutout.safeInsetBottom
                    Logger.log("safeInsetBottom is $bottomInset")
                }
            }

            Logger.log("isPadOrTahiti or isFoldableDevice")
            screenRealHeight = DisplayUtils.getScreenSize(context).y - bottomInset
        } else {
            Logger.log("normal device")
            val point = DisplayUtils.getScreenSize(context)
            screenRealHeight = max(point.x, point.y)
        }
        return screenRealHeight
    }

    /**
     * Expands the floor from the current scroll offset to the target height taken from the card
     * layout; parent height is measured from originHeight.
     */
    private fun open(recyclerView: RecyclerView, animDuration: Long = DURATION_OPEN, interpolator: TimeInterpolator) {
        Logger.log("AnimationManager.....open:start")
        val parent = recyclerView.parent as ViewGroup
        val currentHeight = parent.measuredHeight
        val closeHeight = viewParams.floorMaxHeight
        var openHeight: Int = viewParams.lastHeight
        // 进行scroll open时，需要矫正截至高度
        val floorState = floorManager.getLastFloorState()
        // While the floor is scrolling, the target is the second value of the last entry in
        // cardHeights, or 0 when there are no cards.
        if(floorState == FloorState.SCROLLING) {
            val layoutManager =
                recyclerView.layoutManager as CardLayoutManager
            openHeight = layoutManager.cardHeights.run {
                if(size > 0) {
                    get(size - 1).second
                } else {
                    0
                }
            }
        } else { // lastHeight为0时重新刷新卡片后再取
            // A lastHeight of 0 means the cards have not been measured yet; the adapter is told
            // the cards changed and lastHeight is read again.
            if(openHeight == 0) {
                val adapter = (recyclerView.adapter as CardItemAdapter)
                adapter.notifyCardsChanged(adapter.getCards())
                openHeight = viewParams.lastHeight
            }
        }
        val layoutManager = recyclerView.layoutManager as CardLayoutManager
        val currentFloorState = layoutManager.floorManager().getLastFloorState()
        // Starting from scrollDistance while scrolling lets the animation pick up where the finger
        // left off instead of jumping back to 0.
        val scrollDistance = if (currentFloorState == FloorState.SCROLLING) {
            layoutManager.scrollDistance.toInt()
        } else {
            0
        }
        Logger.log("AnimationManager.....open:startY:${scrollDistance},lastHeight:${openHeight}")

        Logger.log("AnimationManager.....open:lastHeight:${openHeight}")
        val animator = createItemAnimator(scrollDistance, openHeight, true, recyclerView, parent, viewParams.originHeight)

        animator.duration = animDuration
        animator.interpolator = interpolator
        animator.start()
    }


    /**
     * The tracking event is recorded before the isAnimating check, so a click that is then ignored
     * is still tracked.
     */
    override fun clickOpen(recyclerView: RecyclerView) {
        // 添加点击跟踪事件,(点击展开)
        clickPointEvent(sceneTrackParams.clickOpen)
        Logger.log("click open, animating: $isAnimating")
        if (isAnimating) return
        // 标记引导已经展示过
        SpUtils.put(AppContext.context!!, "sp_scene", "is_yoyo_guide_show", true)
        // Lazily measures the floor on first use; this only happens when the list's parent is a
        // ViewGroup.
        if (!viewParams.initialized) {
            val parent = recyclerView.parent
            if (parent is ViewGroup) {
                initFloorAnimationParams(parent)
            }
        }
        val openInterpolator = PathInterpolator(0.2f, 0f, 0.2f, 1f)
        open( recyclerView, interpolator = openInterpolator)
    }

    /**
     * Same flow as clickOpen, but it records the scroll-open event and uses ScrollInterpolator
     * with the default 300 ms duration.
     */
    override fun scrollOpen(recyclerView: RecyclerView) {
        // 添加点击跟踪事件,(滑动展开)
        clickPointEvent(sceneTrackParams.scrollOpen)
        Logger.log("scroll open, animating: $isAnimating")
        if (isAnimating) return
        SpUtils.put(AppContext.context!!, "sp_scene", "is_yoyo_guide_show", true)
        if (!viewParams.initialized) {
            val parent = recyclerView.parent
            if (parent is ViewGroup) {
                initFloorAnimationParams(parent)
            }
        }
        open( recyclerView, interpolator = ScrollInterpolator())
    }

    override fun clickClose(recyclerView: RecyclerView){
        Logger.log("click close, animating: $isAnimating")
        if (isAnimating) return
        close( recyclerView)
    }

    /**
     * The scroll-driven close starts from the scroll distance the layout manager tracked and runs
     * for 250 ms down to 0.
     */
    override fun scrollClose(recyclerView: RecyclerView){
        Logger.log("scroll close, animating: $isAnimating")
        if (isAnimating) return
        //1 获取动画close的起始高度
        val parent = recyclerView.parent as ViewGroup

        val layoutManager = recyclerView.layoutManager as CardLayoutManager
        //2 用滑动距离作为currentHeight
        val currentHeight = layoutManager.scrollDistance.toInt()

        val closeHeight = viewParams.originHeight
        Logger.log("currentHeight=${currentHeight} originHeight=${closeHeight}")

        //3 执行动画
        val animator = createItemAnimator(currentHeight, 0, false, recyclerView, parent, closeHeight)
        animator.duration = DURATION_SCROLL_CLOSE
        val closeInterpolator = ScrollInterpolator()
        animator.interpolator = closeInterpolator
        animator.start()
    }

    /**
     * Same as scrollClose but with a duration the caller supplies.
     */
    override fun scrollCloseByTime(recyclerView: RecyclerView, duration: Long){
        Logger.log("scroll close by time, animating: $isAnimating")
        if (isAnimating) return
        //1 获取动画close的起始高度
        val parent = recyclerView.parent as ViewGroup
        val layoutManager = recyclerView.layoutManager as CardLayoutManager
        val currentHeight = layoutManager.scrollDistance.toInt()

        val closeHeight = viewParams.originHeight
        Logger.log("currentHeight=${currentHeight} originHeight=${closeHeight}")

        //3 执行动画
        val animator = createItemAnimator(currentHeight, 0, false, recyclerView, parent, closeHeight)
        animator.duration = duration
        val closeInterpolator = ScrollInterpolator()
        animator.interpolator = closeInterpolator
        animator.start()
    }

    /**
     * Records the floor's Y in the window before computing floorMaxHeight, because
     * getFloorMaxHeight subtracts that Y; swapping the two steps would use a stale position.
     */
    override fun initFloorAnimationParams(viewGroup: ViewGroup) {
        Logger.log("initFloorAnimationParams")
        val locations = IntArray(2)
        viewGroup.getLocationInWindow(locations)
        viewParams.floorPositionY = locations[1]
        viewParams.floorMaxHeight = getFloorMaxHeight(viewGroup.context)
        Logger.log("floorMaxHeight=${viewParams.floorMaxHeight}, floorPositionY=${viewParams.floorPositionY}")
        val mainRv = mainPage.getMainRv()
        mainRv?.let {
            Logger.info("main recycler view transitionY = ${it.translationY} scrollToTop = ${AppContext.isScrolledToTop(it)}, isAnimating = ${it.itemAnimator?.isRunning}")
                // Idle only when the main list is scrolled to the top, not translated, and has an
                // item animator that is not running; a missing item animator counts as not idle.
                viewParams.mainRvIdle = AppContext.isScrolledToTop(it) && it.translationY == 0F && (it.itemAnimator?.isRunning == false)
        }
    }

    /**
     * Looks only at direct children: first the child tagged TAG_SCENE_GROUP, then that child's own
     * child tagged TAG_SCENE_RV. Returns null if either one is missing or has the wrong type.
     */
    fun findSceneRecyclerView(mainRv: ViewGroup): RecyclerView? =
        mainRv.children
            .firstOrNull { it.tag == TAG_SCENE_GROUP }
            ?.let { it as? ViewGroup }
            ?.let { recyclerViewGroup: ViewGroup ->
                recyclerViewGroup.children
                    .firstOrNull { it.tag == TAG_SCENE_RV }
                    ?.let { it as? RecyclerView }
            }


    override val diContext: DIContext<*>
        get() = c73.a

    override val diTrigger: DITrigger? = null

    override fun isAnimationPlaying(): Boolean {
        return isAnimating
    }

    override fun isCoordinateAnimationPlaying(): Boolean {
        return isCoordinateAnimating
    }

    /**
     * Hiding or showing the nav bar changes the space below the floor, so the maximum height is
     * computed again from the stored floorPositionY.
     */
    fun onNavHide(context: Context) {
        Logger.log("onNavHide")
        viewParams.floorMaxHeight = getFloorMaxHeight(context)
    }

    fun onNavShow(context: Context) {
        Logger.log("onNavShow")
        viewParams.floorMaxHeight = getFloorMaxHeight(context)
    }

    /**
     * Duplicates are not filtered, so a listener added twice is called twice for each event.
     */
    fun addAnimationListener(listener: AnimationListener) {
        Logger.log("addAnimationListener: ${listener.javaClass.simpleName}")
        val result = animationListeners.add(listener)
        Logger.log("result = $result")
    }

    /**
     * Moves are recorded only while the long-press animation runs; calls at any other time leave
     * the flag unchanged.
     */
    fun setMoveDuringLongPress(moved: Boolean) {
        if (isLongPressAnimating) {
            this.isMoveDuringLongPress = moved
        }
    }

    fun isMoveDuringLongPress(): Boolean {
        return isMoveDuringLongPress
    }
}
