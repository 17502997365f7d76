/*
 * A scrolling card list that sits inside a collapsible floor container and drives that container's
 * behaviour as the floor opens, closes and scrolls. Assigning floorState is the central entry
 * point: it records the transition in the floor manager, begins or ends card exposure, and
 * switches over-scroll, fling and clipping between this list and the main page's list. It may also
 * refresh cards or restore the parent's height. Comparing the parent's height with the content
 * size from viewParams decides whether the list scrolls on its own, and that in turn decides
 * whether the linked-view callback stays attached. Touch dispatch controls which ancestors may
 * intercept, and configuration changes reset measurement and either schedule a height restore or
 * defer it until the floor reaches a resting state.
 */
package com.hihonor.intelligent.feature.scene.presentation.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Outline
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.intelligent.contract.maipage.IMainPage
import com.hihonor.intelligent.feature.scene.presentation.FloorManager
import com.hihonor.intelligent.feature.scene.presentation.adapter.CardItemAdapter
import com.hihonor.intelligent.feature.scene.presentation.anim.AnimationManager
import com.hihonor.intelligent.feature.scene.presentation.layoutmanager.CardLayoutManager
import com.hihonor.intelligent.liveeventbus.LiveEventBus
import com.hihonor.uikit.hwrecyclerview.widget.HwLinkedViewCallBack
import com.hihonor.uikit.hwrecyclerview.widget.HwOnOverScrollListener
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import kotlin.math.min
import unnamed.AppContext
import org.kodein.di.DI
import org.kodein.di.DIAware
import unnamed.DeviceUtils
import unnamed.DiContext
import unnamed.DiContextHolder
import unnamed.DiTrigger
import unnamed.DisplayState
import unnamed.FloorState
import unnamed.HiddenViewLayoutListener
import unnamed.AppLogger as Logger
import unnamed.SceneManager
import unnamed.ViewParams
import unnamed.instance
import unnamed.logD

class SceneRecyclerView2(context: Context, attr: AttributeSet?) : HwRecyclerView(context, attr), DIAware {
    /**
     * The DI container is taken from the application context on first use, so the injected
     * properties below resolve from it lazily.
     */
    override val di: DI by lazy { (AppContext.context as DIAware).di }

    private val sceneManager: SceneManager by instance()
    private val floorManager: FloorManager by instance()
    private val mainPage: IMainPage by instance()
    private val animationManager: AnimationManager by instance()
    private val viewParams: ViewParams by instance()

    /**
     * Created with this view as its host and kept public, so other code reaches the layout manager
     * through this list.
     */
    val cardLayoutManager = CardLayoutManager(context, this)
    private val radius by lazy { context.resources.getDimension(R.dimen.magic_corner_radius_large) }
    private val touchSlop by lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }
    /**
     * Y of the last ACTION_DOWN, compared against later moves using touchSlop, and reset to zero
     * on UP or CANCEL.
     */
    private var touchDownY = 0F
    /**
     * Set when a configuration change arrives mid-transition. The floorState setter runs
     * restoreParentHeight and clears this flag once the state becomes CLOSED or OPENED.
     */
    private var pendingNavRestore = false
    /**
     * Derived in the floorState setter: SCROLL_CLOSE when scrolling starts from OPENED,
     * SCROLL_OPEN when it starts from CLOSED, and INVALID in every other case.
     */
    var scrollingState: FloorState = FloorState.INVALID

    /**
     * Every assignment runs the whole setter, even when the value is unchanged, so a repeated
     * CLOSED write re-applies the closed configuration and the scrollBy nudge.
     */
    var floorState: FloorState = FloorState.CLOSED
        set(value) {
            val invalid = FloorState.INVALID
            val closed = FloorState.CLOSED
            val scrolling = FloorState.SCROLLING
            val opened = FloorState.OPENED
            Logger.i("set floor state from $field to $value")

            // Exposure is tracked only for CardItemView children after the first. It begins when
            // OPENED follows OPENING or SCROLLING, and ends when CLOSED follows CLOSING or
            // SCROLLING. For example, OPENING to OPENED calls beginExposure, while CLOSED to
            // OPENED calls neither.
            scrollingState = if (value == opened || value == closed) {
                // the first card view is left out
                children.filter { it is CardItemView }
                    .drop(1).forEach {
                        if (value == opened && (field == FloorState.OPENING || field == scrolling)) {
                            Logger.i("opening, start computing expose time")
                            (it as? CardItemView)?.beginExposure()
                        } else if ((field == FloorState.CLOSING || field == scrolling) && value == closed) {
                            Logger.i("closed, update expose time")
                            (it as? CardItemView)?.endExposure()
                        }
                    }
                invalid
            } else if (field == opened && value == scrolling) {
                // Leaving OPENED for SCROLLING clears any vertical translation before the floor
                // starts moving toward closed.
                translationY = 0f
                FloorState.SCROLL_CLOSE
            } else if (field == closed && value == scrolling) {
                FloorState.SCROLL_OPEN
            } else {
                invalid
            }
            // The previous state is published before the field changes, so after the setter
            // floorManager holds lastFloorState and floorState as a matching pair.
            floorManager.lastFloorState = field
            field = value
            floorManager.floorState = value

            if (value == FloorState.CLOSED) {
                scrollBy(0, 1)
            }

            // When closed, the main page owns over-scroll, this list neither over-scrolls nor
            // flings, and the main list stops clipping so children can draw outside its bounds.
            if (value == FloorState.CLOSED) {
                mainPage.enableOverScroll(true)

                enableOverScroll(false)
                enablePhysicalFling(false)
                mainPage.mainRv?.apply {
                    clipChildren = false
                    clipToPadding = false
                }
                (adapter as? CardItemAdapter)?.updateExpandProgress(0f)
            } else if (value == FloorState.OPENED) {
                mainPage.enableOverScroll(false)
                // When OPENED, this list takes over over-scroll and fling only if the parent is
                // shorter than the expanded content. Otherwise it is configured the same way as in
                // the closed case.
                if (!isParentHeightInsufficient()) {
                    Logger.i("height less than one screen")
                    enableOverScroll(false)
                    enablePhysicalFling(false)
                    mainPage.mainRv?.apply {
                        clipChildren = false
                        clipToPadding = false
                    }
                } else {
                    Logger.i("height more than one screen")
                    mainPage.enableOverScroll(false)
                    // The linked callback is re-attached before updateLinkedState runs, which may
                    // detach it again depending on the scroll position.
                    setLinkedViewCallBack(linkedViewCallBack)
                    updateLinkedState()
                    enableOverScroll(true)
                    enablePhysicalFling(true)
                    mainPage.mainRv?.apply {
                        clipChildren = true
                        clipToPadding = false
                    }
                }
            } else {
                // Any other state, such as OPENING, CLOSING or SCROLLING, disables over-scroll and
                // fling on both lists while the main list keeps clipping its children.
                mainPage.enableOverScroll(false)
                enableOverScroll(false)
                enablePhysicalFling(false)
                mainPage.mainRv?.apply {
                    clipChildren = true
                    clipToPadding = false
                }
            }

            // A refresh that is pending while open happens on open and again on close, because the
            // flag is cleared only in the CLOSED branch.
            if (value == FloorState.CLOSED && floorManager.cardsNeedRefresh) {
                Logger.i("floor state change to closed and card need refresh, refresh cards")
                sceneManager.refreshCards(null)
                floorManager.cardsNeedRefresh = false
            } else if (value == FloorState.OPENED && floorManager.cardsNeedRefresh) {
                Logger.i("floor state change to open and card need refresh, refresh cards, and need refresh card again when close")
                sceneManager.refreshCards(null)
            }

            if (value != FloorState.CLOSED && value != FloorState.OPENED) {
                // While transitioning, floor animation parameters are initialised from the parent
                // if the maximum floor height has not been set yet.
                if (!viewParams.isFloorMaxHeightSet) {
                    (parent as? ViewGroup)?.apply {
                        Logger.i("need reset floor max height")
                        animationManager.initFloorAnimationParams(this)
                    }
                }
            } else if (pendingNavRestore) {
                restoreParentHeight()
                pendingNavRestore = false
            }

            // Layout and the parent's outline are refreshed after every state change, so size and
            // the rounded clip follow the new state.
            requestLayout()
            (parent as? ViewGroup)?.apply {
                invalidateOutline()
            }
        }

    /**
     * Called on orientation or fold changes before the delayed height restore. When hiding, each
     * view receives a HiddenViewLayoutListener before being set INVISIBLE.
     */
    private fun setHiddenViewStatus(visibleStatus: Int) {
        (parent as? ViewGroup)?.apply {
            // This relies on the parent's children at indices 1 and 2. getChildAt returns null out
            // of range, and views that already have the requested visibility are left alone.
            val currentDotView = getChildAt(1)
            val currentShadowImageView = getChildAt(2)
            val visibilityUpdater = VisibilityUpdater(visibleStatus)
            if (currentDotView != null && currentDotView.visibility != visibleStatus) {
                visibilityUpdater(currentDotView)
                currentDotView.visibility = visibleStatus
            }
            if (currentShadowImageView != null && currentShadowImageView.visibility != visibleStatus) {
                visibilityUpdater(currentShadowImageView)
                currentShadowImageView.visibility = visibleStatus
            }
        }
    }

    /**
     * Parent layout height below the expanded height (content plus top and bottom offsets) means
     * the content does not fit. For example, a parent of 800 with 900 + 40 + 60 = 1000 returns
     * true. Negative layout sizes such as MATCH_PARENT (-1) also return true. The unchecked cast
     * throws if the parent is not a ViewGroup.
     */
    fun isParentHeightInsufficient(): Boolean {
        val parentHeight = (parent as ViewGroup).layoutParams.height
        val expandHeight = viewParams.contentHeight + viewParams.topOffset + viewParams.bottomOffset
        Logger.i("parentHeight=$parentHeight, expandHeight=$expandHeight")
        return parentHeight < expandHeight
    }

    /**
     * Reapplies the nav-show adjustment, rebinds the adapter's current card list, then sets the
     * parent height for the resting state. Transitional states leave the height unchanged.
     * AppContext.context must be non-null here.
     */
    fun restoreParentHeight() {
        animationManager.onNavShow(AppContext.context!!)
        (adapter as? CardItemAdapter)?.let { it.updateCards(it.cardList) }
        if (floorState == FloorState.CLOSED) {
            (parent as? ViewGroup)?.apply {
                layoutParams = layoutParams.apply {
                    height = viewParams.closedHeight
                }
            }
        } else if (floorState == FloorState.OPENED) {
            // The opened height is the expanded height capped by the maximum content height plus
            // the bottom offset. For example, min(1000, 850 + 60) = 910.
            val theFloorMaxH = min(
                viewParams.contentHeight + viewParams.topOffset + viewParams.bottomOffset,
                viewParams.maxContentHeight + viewParams.bottomOffset,
            )
            (parent as? ViewGroup)?.apply {
                layoutParams = layoutParams.apply {
                    height = theFloorMaxH
                }
            }
        }
    }

    /**
     * Value reported to the linked-view callback. It starts at 2, and updateLinkedState only ever
     * assigns 0.
     */
    var linkedState: Int = 2

    private val linkedViewCallBack = object : HwLinkedViewCallBack() {
        override fun linkedViewState(): Int {
            logD("linkedState=$linkedState")
            return linkedState
        }

        // Int.MIN_VALUE is returned as the linked view height for every query.
        override fun linkedViewHeight(): Int = Int.MIN_VALUE
    }

    /**
     * A true event on the swipe_card channel clears floorManager.swipingCard; false events are
     * ignored.
     */
    private val swipeCardObserver = Observer<Boolean> {
        if (it) {
            floorManager.swipingCard.set(false)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing the observer first keeps it registered only once, even though init also
        // registers it, and across detach/attach cycles.
        LiveEventBus.get("swipe_card", Boolean::class.java).removeObserver(swipeCardObserver)
        LiveEventBus.get("swipe_card", Boolean::class.java).observeForever(swipeCardObserver)
    }

    override fun onDetachedFromWindow() {
        // observeForever is not tied to a lifecycle, so the observer has to be removed explicitly
        // on detach.
        LiveEventBus.get("swipe_card", Boolean::class.java).removeObserver(swipeCardObserver)
        super.onDetachedFromWindow()
    }

    init {
        // A cache size of zero sends off-screen items straight to the recycled pool instead of
        // keeping them bound.
        setItemViewCacheSize(0)
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) = with(view) {
                // The rounded clip spans the width inside horizontal padding and the full height,
                // using the large corner radius.
                outline.setRoundRect(paddingStart, 0, width - paddingEnd, height, radius)
            }
        }
        clipToOutline = true
        LiveEventBus.get("swipe_card", Boolean::class.java).observeForever(swipeCardObserver)
        setLinkedViewCallBack(linkedViewCallBack)
        // Posted so the parent and its layout params exist before heights and scroll position are
        // checked.
        post {
            updateLinkedState()
        }
        // The linked state is recomputed when scrolling settles and when an over-scroll ends,
        // since both can change whether the list sits at its top or bottom.
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                Logger.i("setLinkedState newState=$newState")
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateLinkedState()
                }
            }
        })
        setOverScrollListener(object : HwOnOverScrollListener() {
            override fun onOverScrolled(overScrollValue: Float) {
            }

            override fun onOverScrollStart() {
                Logger.i("onOverScrollStart")
            }

            override fun onOverScrollEnd() {
                Logger.i("onOverScrollEnd")
                updateLinkedState()
            }
        })
    }

    /**
     * The callback stays attached only when the content overflows the parent and the list is
     * scrolled to the bottom, in which case linkedState becomes 0. Every other case, including
     * being at the top, detaches it.
     */
    fun updateLinkedState() {
        if (!isParentHeightInsufficient()) {
            Logger.i("setLinkedState height is no more than one screen, set link call back null")
            setLinkedViewCallBack(null)
        } else {
            if (AppContext.isScrolledToBottom(this)) {
                Logger.i("setLinkedState is scroll to bottom, set link call back and set state expand")
                setLinkedViewCallBack(linkedViewCallBack)
                linkedState = 0
            } else if (AppContext.isScrolledToTop(this)) {
                Logger.i("setLinkedState is scroll to top, set link call back null")
                setLinkedViewCallBack(null)
            } else {
                Logger.i("setLinkedState other case, set link call back null")
                setLinkedViewCallBack(null)
            }
        }
    }

    /**
     * Intercept rules are set on ancestors first, and the normal RecyclerView dispatch then runs
     * for every action.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        logD("SceneRecycleView2:dispatchTouchEvent:ev:${ev.action}")
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownY = ev.y
                // With two or more cards, the grandparent is told not to intercept from the start
                // of the gesture, while the great-grandparent is still allowed to.
                if (floorManager.cardNumber >= 2) {
                    parent.parent.requestDisallowInterceptTouchEvent(true)
                    parent.parent.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Gesture end lifts the grandparent's restriction and clears the stored down
                // position.
                parent.parent.requestDisallowInterceptTouchEvent(false)
                touchDownY = 0F
            }
            MotionEvent.ACTION_MOVE -> {
                val touchMoveY = ev.y
                // Once vertical travel exceeds the slop, the great-grandparent is barred from
                // intercepting too. For example, with a slop of 24, down at 100 and a move to 130
                // gives 30 > 24. The view must have at least three ancestor levels.
                if (Math.abs(touchMoveY - touchDownY) > touchSlop) {
                    parent.parent.parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        logD("SceneRecycleView2:dispatchTouchEvent result=$dispatchTouchEvent")
        return dispatchTouchEvent
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        val onInterceptTouchEvent = super.onInterceptTouchEvent(event)
        logD("SceneRecycleView2:onInterceptTouchEvent result=$onInterceptTouchEvent")
        return onInterceptTouchEvent
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val onTouchEvent = super.onTouchEvent(e)
        logD("SceneRecycleView2:onTouchEvent result=$onTouchEvent")
        return onTouchEvent
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        Logger.d("SceneRecyclerView set visibility to: $visibility")
    }

    override val diContext: DiContext<*>
        get() = DiContextHolder.defaultContext
    override val diTrigger: DiTrigger? = null
    override fun isChildrenDrawingOrderEnabled(): Boolean = true
    /**
     * Unless fully opened, children draw in reverse, so earlier items are painted on top. For
     * example, with 3 children, drawing position 0 maps to child 2.
     */
    override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
        if (floorState == FloorState.OPENED) {
            return super.getChildDrawingOrder(childCount, i)
        }
        return childCount - i - 1
    }

    /**
     * Nested scrolling is reported as disabled while the floor manager considers the floor closed.
     */
    override fun isNestedScrollingEnabled(): Boolean = !floorManager.isFloorClosed

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        Logger.i("configuration.orientation:${newConfig?.orientation}")
        // Only orientation or fold changes that land in landscape or portrait reset the
        // measurement flags. Resting states hide the parent's indicator views and restore the
        // height after 100 ms. Transitional states defer the restore to the floorState setter
        // through pendingNavRestore.
        if (DeviceUtils.isOrientationChanged(AppContext.context!!) || DisplayState.isDeviceFolded) {
            if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                viewParams.measured = false
                viewParams.initialized = false
                if (floorState == FloorState.CLOSED || floorState == FloorState.OPENED) {
                    setHiddenViewStatus(View.INVISIBLE)
                    postDelayed({
                        restoreParentHeight()
                    }, 100)
                } else {
                    pendingNavRestore = true
                }
            }
        }
    }

    /**
     * Called by setHiddenViewStatus before a visibility change. Only for INVISIBLE does it attach
     * a HiddenViewLayoutListener to the view's tree observer; other values are just logged.
     */
    private class VisibilityUpdater(private val visibility: Int) : (View) -> Unit {
        override operator fun invoke(view: View) {
            Logger.i("${view} visibility is ${view.visibility}")
            if (visibility == View.INVISIBLE) {
                view.viewTreeObserver.addOnGlobalLayoutListener(HiddenViewLayoutListener(view))
            }
        }
    }
}
