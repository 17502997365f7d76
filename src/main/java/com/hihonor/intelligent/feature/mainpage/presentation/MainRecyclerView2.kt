/*
 * A RecyclerView for a staggered card list. When the feed setting is enabled and the app config
 * load state is ready, it measures itself 150dp shorter and masks its bottom edge with a gradient
 * fade while drawing. It tracks the inner card width, which is the measured width minus horizontal
 * padding, and pushes that width and the span count to registered RangeListeners whenever the
 * width changes under a CardStaggeredLayoutManager. An OrientationHelper, built only for staggered
 * layout managers in setLayoutManager, drives the boundary and distance queries. Adapter data
 * changes set a flag that the scroll listener uses to recompute the jump target for
 * smoothScrollToTop.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.hihonor.hiboard.feature_mainpage.R
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.feature.mainpage.presentation.layoutmanager.CardStaggeredLayoutManager
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView

import kotlin.math.pow

import unnamed.AppContext
import unnamed.CardItemAnimator
import unnamed.DebugLogUtils
import unnamed.FeedSettings
import unnamed.HiBoardState
import unnamed.RangeListener
import unnamed.StateListener
import unnamed.SwitchFacade

/**
 * 主页卡片列表：底部绘制渐变阴影，卡片尺寸变化时通知监听器。
 */
class MainRecyclerView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), StateListener {

    /**
     * Squared touch slop, so isTouchMoved can compare a squared distance without a square root; a
     * slop of 8px gives 64.
     */
    private val slop: Int by lazy {
        val scaledTouchSlop = ViewConfiguration.get(AppContext.getGlobalContext()).scaledTouchSlop
        scaledTouchSlop * scaledTouchSlop
    }
    /**
     * Listeners that receive card width and span count; onStop adds one only if it is absent, so
     * no listener is stored twice.
     */
    private val mCardSizeChangeListener: MutableList<RangeListener> by lazy { ArrayList<RangeListener>() }

    /**
     * Set by setAdapter and by every adapter observer callback; cleared only by getTopMaxPosition,
     * and only once adapter position 0 is on screen.
     */
    private var adapterChanged = false
    private val cardSizeObserver = CardSizeAdapterObserver()
    private var observedAdapter: Adapter<*>? = null
    /**
     * First adapter position below the children that were visible when position 0 was shown;
     * smoothScrollToTop jumps here before animating. Stays 5 until first computed.
     */
    private var topMaxPosition = 5
    /**
     * lastCardSize is the latest recorded inner width; notifiedCardSize is the last width sent to
     * listeners, so the same width is never sent twice in a row.
     */
    private var lastCardSize = 0
    private var notifiedCardSize = 0
    /**
     * Null unless the layout manager is staggered; the boundary queries then return their fallback
     * values.
     */
    private var orientationHelper: OrientationHelper? = null
    /**
     * Zero means unset; isTouchMoved reports no movement while any of these is zero.
     */
    private var downX = 0f
    private var downY = 0f
    private var moveX = 0f
    private var moveY = 0f

    /**
     * Read from dimension resources in initShadowPaint and used as offsets from the bottom edge
     * when building the mask rectangles and gradients.
     */
    private var firstShadowHeight:Float = 0f
    private var secondShadowHeight:Float = 0f
    private var shadowRectHeight:Float = 0f
    private var shadowPaint: Paint? = null
    private var dstInXfermode: PorterDuffXfermode? = null
    private var srcOverXfermode: PorterDuffXfermode? = null

    init {
        initShadowPaint()
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Recomputes topMaxPosition on every scroll state change, so a pending adapter
                // change is resolved as soon as the top of the list is scrolled into view.
                getTopMaxPosition()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            }

        })
    }

    /**
     * Alpha mask for the bottom band: opaque down to 71.4% of the band, then fading to transparent
     * at the bottom edge. Only alpha matters, because the layer it is drawn into is composited
     * with DST_IN.
     */
    private fun getLayerFirst(): LinearGradient {
        return LinearGradient(0f,
            (height - firstShadowHeight), 0f,
            height.toFloat(),
            intArrayOf(
                Color.parseColor("#FFFFFFFF"),
                Color.parseColor("#73ffffff"),
                Color.parseColor("#00ffffff")
            ),
            floatArrayOf(0.0f, 0.714f, 1.0f), Shader.TileMode.CLAMP
        )
    }

    /**
     * Second mask gradient over the upper part of the band, ending secondShadowHeight above the
     * bottom. Drawn with SRC_OVER over the first gradient, it raises the mask alpha there, so
     * content fades less in that strip.
     */
    private fun getLayerSecond(): LinearGradient {
        return LinearGradient(0f,
            (height - firstShadowHeight), 0f,
            height - secondShadowHeight,
            intArrayOf(
                Color.parseColor("#FF000000"),
                Color.parseColor("#73000000"),
                Color.parseColor("#00000000")
            ),
            floatArrayOf(0.0f, 0.5f, 1.0f), Shader.TileMode.CLAMP
        )
    }

    /**
     * Scans the visible children for their smallest and largest adapter positions. The value
     * updates only when position 0 is among them: with positions 0 to 4 visible, topMaxPosition
     * becomes 5 and the flag clears. Otherwise the flag stays set and the next scroll state change
     * retries.
     */
    private fun getTopMaxPosition() {
        if (!adapterChanged) {
            return
        }
        var minPosition = Int.MAX_VALUE
        var maxPosition = Int.MIN_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val position = getChildAdapterPosition(child)
            if (minPosition > position) minPosition = position
            if (maxPosition < position) maxPosition = position
        }
        if (minPosition == 0) {
            topMaxPosition = maxPosition + 1
            adapterChanged = false
        }
    }

    /**
     * Falls back to the default when there is no adapter, no orientation helper or no layout
     * manager, or when the layout does not scroll vertically. A positive direction asks about
     * content below.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        val adapter: RecyclerView.Adapter<*> = adapter ?: return super.canScrollVertically(direction)
        orientationHelper ?: return super.canScrollVertically(direction)
        val layoutManager: LayoutManager = layoutManager ?: return super.canScrollVertically(direction)
        if (!layoutManager.canScrollVertically()) return super.canScrollVertically(direction)
        return if (direction > 0) hasContentBelow(adapter) else hasContentAbove()
    }

    /**
     * 记录按下与移动的坐标，移动距离超过touchSlop时更新HiBoardState。
     * @param ev MotionEvent
     * @return Boolean
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Reads ev.action, not actionMasked, so pointer events with an index fall through
        // unchanged. DOWN and UP/CANCEL reset the coordinates and clear the privacy flag; MOVE
        // sets the flag when the finger has passed the slop.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                moveX = 0f
                moveY = 0f
                HiBoardState.setPrivacyShowing(false)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downX = 0f
                downY = 0f
                moveX = 0f
                moveY = 0f
                HiBoardState.setPrivacyShowing(false)
            }

            MotionEvent.ACTION_MOVE -> {
                moveX = ev.x
                moveY = ev.y
                HiBoardState.setPrivacyShowing(isTouchMoved())
            }
        }
        DebugLogUtils.logDebug("MainRecyclerView2:dispatchTouchEvent ev.action " + ev.action)
        // State is updated before the event is dispatched, and the event is always passed on to
        // the normal RecyclerView handling.
        val result = super.dispatchTouchEvent(ev)
        DebugLogUtils.logDebug("MainRecyclerView2:dispatchTouchEvent:result:%s", result)
        return result
    }

    /**
     * Draws the content into an outer layer, then opens an inner mask layer whose paint has
     * DST_IN. When the inner layer is restored, its alpha multiplies the content, so opaque mask
     * areas keep the content and transparent ones erase it.
     */
    override fun draw(canvas: Canvas) {
        if (FeedSettings.isEnabled(context)
            && SwitchFacade.isLoadStateReady(AppConfigManager.loadState)
        ) {
            val saveLayer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
            super.draw(canvas)
            shadowPaint?.xfermode = dstInXfermode
            val saveLayer1 = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), shadowPaint)
            // Inside the mask layer, shapes draw with SRC_OVER. A solid opaque rectangle keeps
            // everything above the shadow band. The gradient rectangles start one pixel higher,
            // overlapping the solid rectangle so no unmasked seam appears.
            shadowPaint?.let {
                it.xfermode = srcOverXfermode
                it.shader = null
                canvas.drawRect(0f, 0f, width.toFloat(),  height - shadowRectHeight, it)
                it.shader = getLayerFirst()
                canvas.drawRect(0f, height - shadowRectHeight - 1, width.toFloat(), height.toFloat(), it)
                it.shader = getLayerSecond()
                canvas.drawRect(0f, height - shadowRectHeight - 1, width.toFloat(), height - secondShadowHeight, it)
            }
            // The layers are restored inner first, so the mask composites onto the content before
            // the content layer goes to the real canvas.
            canvas.restoreToCount(saveLayer1)
            canvas.restoreToCount(saveLayer)
        } else {
            super.draw(canvas)
        }
    }

    /**
     * 瞬时滑动到底部
     */
    fun scrollToBottom() {
        // Jumps without animation. An empty adapter targets position 0 through coerceAtLeast, and
        // a null adapter does nothing.
        adapter?.itemCount?.let {
            scrollToPosition((it - 1).coerceAtLeast(0))
        }
    }

    /**
     * Removes the listener so it stops receiving size updates; onStop is the counterpart that adds
     * it.
     */
    override fun onStart(listener: RangeListener) {
        Logger.d(TAG, "removeCardSizeChangeListener")
        mCardSizeChangeListener.remove(listener)
    }

    override fun indexOfChild(child: View?): Int {
        val index = super.indexOfChild(child)
        DebugLogUtils.logDebug("indexOfChild index : $index")
        return index
    }

    /**
     * True when there is no helper, or when any child starts above the padded top edge. Otherwise
     * it is true only if the smallest visible adapter position is above 0. With no children,
     * minPosition stays Int.MAX_VALUE and the result is true.
     */
    fun hasContentAbove(): Boolean {
        val boundsStart = orientationHelper?.startAfterPadding ?: return true
        val childCount = childCount
        var minPosition = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            if (boundsStart > orientationHelper?.getDecoratedStart(child) ?: return true) return true
            if (minPosition > getChildAdapterPosition(child)) {
                minPosition = getChildAdapterPosition(child)
            }
        }
        return minPosition > 0
    }

    /**
     * True when there is no helper, or when any child ends past the padded bottom edge. Otherwise
     * it is true only if the last adapter item is not visible: with 10 items and position 9 shown
     * fully, the result is false.
     */
    fun hasContentBelow(adapter: RecyclerView.Adapter<*>): Boolean {
        val boundsEnd = orientationHelper?.endAfterPadding ?: return true
        var maxPosition = Int.MIN_VALUE
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i) ?: continue
            if (boundsEnd < orientationHelper?.getDecoratedEnd(child) ?: return true) return true
            if (maxPosition < getChildAdapterPosition(child)) {
                maxPosition = getChildAdapterPosition(child)
            }
        }
        return maxPosition < adapter.itemCount - 1
    }

    /**
     * Registers the listener if new, then calls notifySizeChanged, which sends only when the
     * recorded width differs from the last one sent.
     */
    override fun onStop(listener: RangeListener) {
        if (!mCardSizeChangeListener.contains(listener)) {
            Logger.d(TAG, "addCardSizeChangeListener")
            mCardSizeChangeListener.add(listener)
        }
        notifySizeChanged()
    }

    /**
     * 到最底部还有多少距离
     * 正值： 滑动方向为向下
     * 0： 已经滑动到底部
     * Integer.MAX_VALUE： 最底部的子view还没被创建
     *
     * @return 到最底部还有多少距离
     */
    fun distanceToBottom(): Int {
        // Takes the largest decorated end and the largest adapter position among the layout
        // manager's children. If the last item is not laid out, it returns Integer.MAX_VALUE.
        // Otherwise it returns the overflow past the padded end: for boundsEnd 2000 and maxBottom
        // 2150, it returns 150. It returns 0 when there is no helper or layout manager.
        val orientationHelper = orientationHelper ?: return 0
        val boundsEnd = orientationHelper.endAfterPadding
        val layoutManager = layoutManager ?: return 0
        var maxBottom = Int.MIN_VALUE
        var maxPosition = Int.MIN_VALUE
        for (i in layoutManager.childCount - 1 downTo -1 + 1) {
            val child = layoutManager.getChildAt(i) ?: continue
            val end = orientationHelper.getDecoratedEnd(child)
            if (end > maxBottom) maxBottom = end
            val position = getChildAdapterPosition(child)
            if (maxPosition < position) maxPosition = position
        }
        Logger.d(TAG, "distanceToBottom boundsEnd $boundsEnd maxBottom $maxBottom")
        return if (maxPosition < (adapter?.itemCount ?: 0) - 1) {
            Integer.MAX_VALUE
        } else if (maxBottom > boundsEnd) {
            maxBottom - boundsEnd
        } else {
            0
        }
    }

    /**
     * 到顶部还有多少距离
     * Integer.MIN_VALUE： 顶部还有内容，但是还没被渲染
     * 负值： 顶部超出屏幕的距离
     * 0： 已经滑动到顶部
     *
     * @return 到顶部还有多少距离
     */
    fun distanceToTop(): Int {
        // Mirrors distanceToBottom. If position 0 is not visible, it returns Integer.MIN_VALUE;
        // otherwise it returns minStart minus boundsStart when the first child is clipped, for
        // example -120 for a start of -120 against 0. It returns 0 when there is no helper.
        val orientationHelper = orientationHelper ?: return 0
        val boundsStart = orientationHelper.startAfterPadding
        val childCount = childCount
        var minStart = Int.MAX_VALUE
        var minPosition = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val start = orientationHelper.getDecoratedStart(child)
            if (start < minStart) minStart = start
            val position = getChildAdapterPosition(child)
            if (minPosition > position) minPosition = position
        }
        return if (minPosition > 0) {
            Integer.MIN_VALUE
        } else if (minStart < boundsStart) {
            minStart - boundsStart
        } else {
            0
        }
    }

    /**
     * DOWN stops any nested scroll before the default handling. A second pointer going down always
     * intercepts, so children stop receiving the gesture once a multi-touch begins.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                stopNestedScroll()
                return super.onInterceptTouchEvent(e)
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                Logger.i(TAG, "MainRecyclerView2:onInterceptTouchEvent ACTION_POINTER_DOWN")
                return true
            }

            MotionEvent.ACTION_MOVE -> return super.onInterceptTouchEvent(e)
            else -> return super.onInterceptTouchEvent(e)
        }
    }

    /**
     * Records the card width from the width spec minus horizontal padding, before measuring and
     * only under a CardStaggeredLayoutManager; a zero-size spec is skipped. When the feature is
     * active, the height spec keeps its mode but loses 150dp converted by DensityUtils.dp2px, so a
     * conversion of 450 turns 2400 into 1950.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        layoutManager?.let {
            val measureWidth = MeasureSpec.getSize(widthSpec)
            if (measureWidth > 0) {
                if (it is CardStaggeredLayoutManager) {
                    setMLastCardSize(measureWidth - paddingLeft - paddingRight)
                }
            }
        }
        if (FeedSettings.isEnabled(AppContext.getGlobalContext())
            && SwitchFacade.isLoadStateReady(AppConfigManager.loadState)) {
            val heightMode = MeasureSpec.getMode(heightSpec)
            // 高度减去150dp
            val heightSize = MeasureSpec.getSize(heightSpec) - DensityUtils.dp2px(150f)
            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(heightSize, heightMode))
        } else {
            super.onMeasure(widthSpec, heightSpec)
        }
    }

    /**
     * Compares the squared distance from down to move with the squared slop: with a slop of 64, a
     * move of (6, 6) gives 72 and counts as moved. A coordinate of exactly 0 counts as unset, so
     * such touches report no movement.
     */
    fun isTouchMoved(): Boolean {
        if (moveX != 0f && moveY != 0f && downX != 0f && downY != 0f) {
            return (moveX - downX).toDouble().pow(2.0) +
                (moveY - downY).toDouble().pow(2.0) > slop
        }
        return false
    }

    /**
     * Called from init, before any draw. The paint starts as opaque white with DST_IN; draw
     * switches its xfermode and shader on each frame.
     */
    fun initShadowPaint() {
        shadowPaint = Paint()
        firstShadowHeight = context.resources.getDimension(R.dimen.service_shadow_first_layer)
        secondShadowHeight = context.resources.getDimension(R.dimen.service_shadow_second_layer)
        shadowRectHeight = context.resources.getDimension(R.dimen.service_shadow_rect_height)
        dstInXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        srcOverXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        shadowPaint?.let {
            it.isAntiAlias = true
            it.xfermode = dstInXfermode
            it.style = Paint.Style.FILL_AND_STROKE
            it.strokeWidth = 0f
            it.color = Color.parseColor("#FFFFFFFF")
        }
    }

    /**
     * 判断内容是否填充满了
     */
    fun isContentFull(): Boolean {
        // True as soon as any child reaches or passes the padded end. Otherwise it is true only
        // when fewer children exist than adapter items. It is false when there is no adapter or
        // helper.
        adapter ?: return false
        val orientationHelper = orientationHelper ?: return false
        val boundsEnd = orientationHelper.endAfterPadding
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i) ?: continue
            val end = orientationHelper.getDecoratedEnd(child)
            if (end >= boundsEnd) return true
        }
        Logger.i(TAG,
            "isContentFull childCount=$childCount itemCount=${adapter?.itemCount}")
        return adapter?.let { childCount < it.itemCount } ?: false
    }
    /**
     * Sets the adapter to be used by this RecyclerView.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        // Moves the data observer from the previous adapter to the new one, so only the current
        // adapter is observed. It also marks the adapter as changed, so topMaxPosition is
        // recomputed.
        adapterChanged = true
        observedAdapter?.unregisterAdapterDataObserver(cardSizeObserver)
        observedAdapter = adapter
        adapter?.registerAdapterDataObserver(cardSizeObserver)
        super.setAdapter(adapter)
    }

    /**
     * Sets the [LayoutManager] that this RecyclerView will use.
     */
    override fun setLayoutManager(layout: LayoutManager?) {
        // Only StaggeredGridLayoutManager and HwRecyclerView's VirtualStaggeredGridLayoutManager
        // get a helper, using the layout's own orientation. Any other layout leaves it null.
        orientationHelper = when (layout) {
            is StaggeredGridLayoutManager -> {
                OrientationHelper.createOrientationHelper(layout, layout.orientation)
            }

            is HwRecyclerView.VirtualStaggeredGridLayoutManager -> {
                OrientationHelper.createOrientationHelper(layout, layout.orientation)
            }

            else -> {
                null
            }
        }

        super.setLayoutManager(layout)
        // Listeners are notified here only once the view has a measured width; before that,
        // onMeasure records the width and triggers the notification.
        if (measuredWidth > 0) {
            if (layout is CardStaggeredLayoutManager) {
                Logger.d(TAG, "MainRecyclerView2 setLayoutManager")
                notifySizeChanged()
            }
        }
    }

    fun setMLastCardSize(mLastCardSize: Int) {
        // Ignores non-positive and unchanged widths, so repeated measure passes at the same width
        // do not notify again.
        if (lastCardSize != mLastCardSize && mLastCardSize > 0) {
            lastCardSize = mLastCardSize
            Logger.d(TAG, "MainRecyclerView2 mLastCardSize Change To:$mLastCardSize")
            notifySizeChanged()
        }
    }

    /**
     * Set the padding to the given values. Padding is in pixels.
     *
     * @param left   the left padding in pixels
     * @param top    the top padding in pixels
     * @param right  the right padding in pixels
     * @param bottom the bottom padding in pixels
     * @attr android:padding
     * @attr android:paddingBottom
     * @attr android:paddingLeft
     * @attr android:paddingRight
     * @attr android:paddingTop
     * @see .getPaddingLeft
     * @see .getPaddingTop
     * @see .getPaddingRight
     * @see .getPaddingBottom
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // A padding change alters the inner card width. It is recomputed from the existing
        // measured width, so no new measure pass is needed.
        super.setPadding(left, top, right, bottom)
        if (measuredWidth > 0) {
            if (layoutManager is CardStaggeredLayoutManager) {
                setMLastCardSize(measuredWidth - paddingLeft - paddingRight)
            }
        }
    }

    /**
     * False as soon as any child extends past the padded end. It is true when no child overflows,
     * and also when there is no adapter or helper.
     */
    fun isLastChildAlignedToBottom(): Boolean {
        adapter ?: return true
        val orientationHelper = orientationHelper ?: return true
        val boundsEnd = orientationHelper.endAfterPadding
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i) ?: continue
            val end = orientationHelper.getDecoratedEnd(child)
            if (end > boundsEnd) return false
        }
        Logger.i(TAG,
            "isLastChildAlignedToBottom=true childCount=$childCount itemCount=${adapter?.itemCount}")
        return true
    }

    /**
     * Acts only under a CardStaggeredLayoutManager. While both widths are still 0, nothing is
     * sent. Each listener receives the new width and the manager's span count.
     */
    fun notifySizeChanged() {
        val manager = layoutManager
        if (manager is CardStaggeredLayoutManager) {
            if (notifiedCardSize == lastCardSize) {
                return
            }
            Logger.d(TAG, "notifySizeChanged")
            notifiedCardSize = lastCardSize
            mCardSizeChangeListener.forEach { listener ->
                listener.onRangeChanged(notifiedCardSize, manager.getSpanCount())
            }
        }
    }

    /**
     * Uses the fixed-speed scroller, so the scroll time grows with the distance to travel. It does
     * nothing without an adapter or layout manager.
     */
    fun smoothScrollToBottom() {
        val adapter = getAdapter()
        if (adapter != null) {
            val scroller: LinearSmoothScroller =
                MainRecyclerView2.FixedSpeedSmoothScroller(getContext())
            scroller.targetPosition = adapter.itemCount
            val manager = getLayoutManager()
            if (manager != null) {
                manager.startSmoothScroll(scroller)
            }
        }
    }

    /**
     * If the first visible position is at or beyond topMaxPosition, it jumps there first, so the
     * animation covers only a short stretch. With topMaxPosition 5 and first visible 40, it jumps
     * to 5 and then animates to 0. With no children, the jump is also taken.
     */
    fun smoothScrollToTop() {
        var minPosition = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val position = getChildAdapterPosition(child)
            if (minPosition > position) minPosition = position
        }
        if (minPosition >= topMaxPosition) {
            DebugLogUtils.logDebug("smoothScrollToTop topMaxPosition : $topMaxPosition")
            scrollToPosition(topMaxPosition)
            smoothScrollToPosition(0)
        } else {
            DebugLogUtils.logDebug("smoothScrollToTop smoothScrollToPosition")
            smoothScrollToPosition(0)
        }
    }

    /**
     * Only delegates to the default implementation.
     */
    override fun addView(child: View?, index: Int) {
        super.addView(child, index)
    }

    /**
     * Null when the item animator is not a CardItemAnimator.
     */
    fun getItemFlag(): Any? {
        return (itemAnimator as? CardItemAnimator)?.getAnimationType()
    }

    fun getMLastCardSize(): Int {
        return lastCardSize
    }

    /**
     * Always reports nested scrolling as enabled, whatever setNestedScrollingEnabled was given.
     */
    override fun isNestedScrollingEnabled(): Boolean {
        return true
    }

    /**
     * Refuses to act as a nested-scroll parent for any descendant.
     */
    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        return false
    }

    /**
     * True only while settling, as after a fling or smooth scroll; it is false while the user is
     * still dragging.
     */
    fun isScrolling(): Boolean {
        return scrollState == SCROLL_STATE_SETTLING
    }

    /**
     * Has no effect unless the item animator is a CardItemAnimator.
     */
    fun finishItemAnimations() {
        (itemAnimator as? CardItemAnimator)?.resetAnimationType()
    }

    companion object{
        private const val TAG = "MainRecyclerView2"
    }

    /**
     * 固定速度的平滑滚动
     */
    private class FixedSpeedSmoothScroller internal constructor(context: Context?) :
        LinearSmoothScroller(context) {
        /**
         * Milliseconds per pixel fall as density rises: at 480 dpi, about 0.417 ms per pixel, so
         * 1000px take about 417 ms.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 200f / displayMetrics.densityDpi
        }
    }

    /**
     * Every kind of adapter change only sets the flag; the actual recompute waits for the next
     * scroll state change.
     */
    private inner class CardSizeAdapterObserver : AdapterDataObserver() {
        override fun onChanged() {
            adapterChanged = true
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            adapterChanged = true
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            adapterChanged = true
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            adapterChanged = true
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            adapterChanged = true
        }
    }
}
