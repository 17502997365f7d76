/*
 * A ViewGroup that shows a grid of ItemView children bound to the host's shared ServiceCard list,
 * reports exposure time when a slot's data changes, and plays a press-scale animation on touch.
 * The number of children comes from CountManager at construction and is changed later only through
 * setCount, which appends or removes trailing children. notifyDataSetChanged, which must run on
 * the main thread, pairs each child with the item at the same index in
 * ServiceCardHost.instance.helper.items. onMeasure sets each child's padding and width before
 * measuring it, and onLayout then places children from those measured sizes. Background and
 * outline clipping are chosen by the host's eventBus.
 */
package com.hihonor.intelligent.iconservicecard.presentation.view

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.hihonor.intelligent.libfastappcard.R
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.AnimationState
import unnamed.CountManager
import unnamed.DelegatingServiceWrapper
import unnamed.DimensionUtils
import unnamed.MenuTracker
import unnamed.MoreItemProvider
import unnamed.PressAnimationHelper
import unnamed.RefreshReason
import unnamed.ServiceCard
import unnamed.ServiceCardHost
import unnamed.ServiceType
import unnamed.ThreadUtil

/**
 * 卡片视图组件
 */
@NBSInstrumented
open class CardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Receives the child's index, which matches the index of its item in helper.items, together
     * with the child and its bound data.
     */
    var itemClickListener: OnItemClickListener? = null
    var itemLongClickListener: OnItemLongClickListener? = null

    /**
     * Top padding of the first row; applyRowPadding and applyFirstRowPadding use these four sizes.
     */
    private val paddingOne by lazy {
        DimensionUtils.instance.dpToPx(14f)
    }
    private val paddingTwo by lazy {
        DimensionUtils.instance.dpToPx(4f)
    }
    private val dp6 by lazy {
        DimensionUtils.instance.dpToPx(6f)
    }
    private val dp14 by lazy {
        DimensionUtils.instance.dpToPx(14f)
    }
    private val bgColor by lazy { Color.parseColor("#01FFFFFF") }
    private val radius by lazy {
        // Corner radius that CardOutlineProvider uses for the rounded outline.
        resources.getDimensionPixelSize(com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_large)
    }
    /**
     * Target number of children; applyItemPadding uses this field rather than childCount, so it
     * must stay in step with the real children, which setCount ensures.
     */
    private var count = CountManager.instance.resetCount()

    private val provider by lazy {
        CardOutlineProvider(this)
    }

    /**
     * Clipping to the outline rounds the children's corners too; being clickable lets the card
     * keep receiving the gesture after ACTION_DOWN, so the later UP or CANCEL reaches
     * dispatchTouchEvent.
     */
    init {
        repeat(count) { addItem() }
        updateBackground()
        outlineProvider = provider
        clipToOutline = true
        isClickable = true
    }

    /**
     * Lazy, so declaring it after init is fine: it is first used in notifyDataSetChanged, not
     * during construction.
     */
    private val eventListener by lazy { MenuTracker() }

    private fun handleItemClick(itemView: ItemView) {
        val pos = indexOfChild(itemView)
        itemClickListener?.onItemClick(pos, itemView, itemView.bindData)
    }

    private fun handleItemLongClick(itemView: ItemView): Boolean {
        val pos = indexOfChild(itemView)
        // Returns false when no listener is set, so the long press is not consumed.
        return itemLongClickListener?.onItemLongClick(pos, itemView, itemView.bindData) ?: false
    }

    private fun addItem() {
        // Inside apply, this in both listeners is the new ItemView, not the CardView.
        addView(ItemView(context).apply {
            setOnClickListener {
                NBSActionInstrumentation.onClickEventEnter(it)
                handleItemClick(this)
                NBSActionInstrumentation.onClickEventExit()
            }
            setOnLongClickListener { handleItemLongClick(this) }
        })
    }

    // 根据业务类型和刷新原因更新推送界面
    private fun updatePushUi(
        card: ServiceCard,
        serviceType: ServiceType?,
        reason: RefreshReason?,
        itemView: ItemView,
    ) {
        // Runs only while an animation state is set and is not END. Commercial cards dispatch on
        // SLIDED_IN or RESUME_FROM_SECOND_PAGE; other types only show a bubble on SLIDED_IN. Any
        // other combination does nothing.
        if (card.extraInfo.animationState != null &&
            card.extraInfo.animationState != AnimationState.END
        ) {
            if (serviceType == ServiceType.COMMERCIAL &&
                reason == RefreshReason.SLIDED_IN
            ) {
                itemView.pushUiManager.dispatchIfWaitingCommercial(card)
            } else if (serviceType == ServiceType.COMMERCIAL &&
                reason == RefreshReason.RESUME_FROM_SECOND_PAGE
            ) {
                itemView.pushUiManager.dispatchIfWaiting(card)
            } else if (reason == RefreshReason.SLIDED_IN) {
                itemView.pushUiManager.dispatchIfShowBubble(card)
            }
        }
    }

    private fun isDataChanged(card: ServiceCard, ns: ServiceCard?): Boolean {
        val newHash = (ns as? DelegatingServiceWrapper)?.wrapperHashCode()
        val oldHash = (card as? DelegatingServiceWrapper)?.wrapperHashCode()
        // If the second card has a wrapper hash, the result is whether the two hashes differ.
        // Otherwise the result is true only when the first card has one. Example: hashes 5 and 5
        // give false; 7 and no hash give true; no hash on either side gives false.
        return newHash?.let { oldHash != newHash } ?: return oldHash != null
    }

    fun notifyDataSetChanged(
        serviceType: ServiceType?,
        reason: RefreshReason?,
    ) {
        ThreadUtil.checkMainThread("FastAppView.notifyDataSetChanged()")
        val helper = ServiceCardHost.instance.helper
        // Too few items for the children aborts the whole pass, leaving every child on its old
        // binding. Items beyond the child count are ignored.
        if (helper.items.size < childCount) {
            Logger.e(TAG, "data size is ${helper.items.size} !")
            return
        }
        children.forEachIndexed { pos, view ->
            if (view is ItemView) {
                val card = helper.items.getOrNull(pos)
                if (card != null) {
                    val bindData = view.bindData
                    val bindWrapper = bindData?.wrapper
                    val newWrapper = card.wrapper
                    val isMoreView = card.wrapper is MoreItemProvider
                    // Uses ServiceCard equality, so an equal but distinct instance counts as
                    // unchanged.
                    val isExposureChanged = card != bindData
                    newWrapper?.multiChannel()
                    bindWrapper?.multiChannel()
                    // The more-item slot is rebound on every pass, even when its data is equal.
                    if (isMoreView || isExposureChanged) {
                        // Clearing the old card's link before pointing the new card at it keeps
                        // the chain one level deep, so bindings do not pile up references across
                        // refreshes.
                        bindData?.extraInfo?.extra = null
                        // 如果数据有在切换，给新的数据加上旧数据引用
                        card.extraInfo.extra = bindData
                        // The second argument is read before bindData runs, so it is the previous
                        // binding.
                        view.bindData(card, isDataChanged(card, view.bindData))
                    }
                    // 数据变化时记录旧数据曝光结束和新数据曝光开始
                    if (isExposureChanged) {
                        // One timestamp closes the old card's exposure and opens the new one's, so
                        // there is no gap between them.
                        val now = System.currentTimeMillis()
                        bindData?.let {
                            it.extraInfo.endTime = now
                            // The duration is in milliseconds. For example, a lastTime of 1000
                            // and a now of 4000 give 3000.
                            val duration = now - it.extraInfo.lastTime
                            eventListener.reportCardClick(pos, duration, it)
                        }
                        card.extraInfo.updateRecordTime(now)
                        eventListener.reportCardShow(pos, card, false)
                    }
                    // Runs for every paired child, whether or not its data changed.
                    updatePushUi(card, serviceType, reason, view)
                }
            }
        }
    }

    open fun isFeedbackEnabled(): Boolean {
        return true
    }

    fun refresh() {
        children.count()
        updateBackground()
        children.forEach {
            (it as? ItemView)?.refreshNameView()
        }
    }

    /**
     * Passes the flag to every ItemView child; other child types are skipped.
     */
    fun setItemsExpanded(isExpended: Boolean) {
        children.count()
        children.forEach {
            (it as? ItemView)?.setPressedState(isExpended)
        }
    }

    /**
     * Children are placed in index order, left to right, starting a new row when index / column
     * changes; the row advances by that child's height. GONE children are skipped but keep their
     * index, so they still leave a gap in the grid. In RTL the x position is mirrored from the
     * card's right edge.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        if (count <= 0) {
            return
        }
        val row = 2
        val column = count / row
        var topY = 0
        var leftX = 0
        var previousRow = 0
        for (index in 0 until count) {
            val child = getChildAt(index)
            if (child == null || child.visibility == GONE) {
                continue
            }
            val halfWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            val rowIndex = index / column
            if (rowIndex != previousRow) {
                topY += childHeight
                leftX = 0
            }
            val finalLeft = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                measuredWidth - leftX - halfWidth
            } else {
                leftX
            }
            child.layout(finalLeft, topY, finalLeft + halfWidth, topY + childHeight)
            leftX += halfWidth
            previousRow = rowIndex
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = childCount
        if (count <= 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0)
            return
        }
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val row = 2
        val column = count / row
        // The two edge columns get an extra dp6 each to match their outer padding. Example:
        // parentWidth 1012, dp6 6 and 4 columns give halfWidth (1012 - 12) / 4 = 250, so widths
        // 256, 250, 250, 256 add up to 1012.
        val halfWidth = (parentWidth - 2 * dp6) / column
        var previousRow = -1
        var height = 0
        for (index in 0 until count) {
            val child = getChildAt(index)
            if (child == null || child.visibility == GONE) {
                continue
            }
            val rowIndex = index / column
            val columnIndex = index % column
            val childWidth: Int = if (columnIndex == 0 || columnIndex == column - 1) {
                MeasureSpec.makeMeasureSpec(halfWidth + dp6, MeasureSpec.EXACTLY)
            } else {
                MeasureSpec.makeMeasureSpec(halfWidth, MeasureSpec.EXACTLY)
            }

            // Padding is set before measuring so the child's measured height includes it.
            applyItemPadding(child, rowIndex, columnIndex)

            child.measure(childWidth, heightMeasureSpec)
            // Card height is the sum of the first measured child's height in each row.
            if (rowIndex != previousRow) {
                height += child.measuredHeight
                previousRow = rowIndex
            }
        }
        val heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        setMeasuredDimension(widthMeasureSpec, heightSpec)
    }

    /**
     * Dismisses every ItemView's bubble.
     */
    fun onPause() {
        children.forEach {
            (it as? ItemView)?.dismissBubble()
        }
    }

    /**
     * Must run on the main thread; marks the events on every ItemView as read.
     */
    fun resumeFromSecondPage() {
        ThreadUtil.checkMainThread("resumeFromSecondPage")
        children.forEach {
            (it as? ItemView)?.markEventRead()
        }
    }

    /**
     * Only the outer side of an edge column gets dp6, the side that the extra width from onMeasure
     * covers. RTL swaps left and right. Rows after the first use paddingTwo on top and dp14 below.
     */
    private fun applyRowPadding(columnIndex: Int, withd: Int, child: View) {
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        val left = when (columnIndex) {
            0 -> if (isRtl) 0 else dp6
            withd - 1 -> if (isRtl) dp6 else 0
            else -> 0
        }
        val right = when (columnIndex) {
            0 -> if (isRtl) dp6 else 0
            withd - 1 -> if (isRtl) 0 else dp6
            else -> 0
        }
        child.setPadding(left, paddingTwo, right, dp14)
    }

    /**
     * The first row gets paddingOne on top and dp6 below, with the same edge-column side padding
     * as the later rows.
     */
    private fun applyFirstRowPadding(
        columnIndex: Int, withd: Int, child: View,
    ) {
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        val left: Int
        val top: Int
        val right: Int
        val bottom: Int
        when (columnIndex) {
            0 -> {
                left = if (isRtl) 0 else dp6
                top = paddingOne
                right = if (isRtl) dp6 else 0
                bottom = dp6
            }

            withd - 1 -> {
                child.setPadding(0, paddingOne, 0, dp6)
                left = if (isRtl) dp6 else 0
                top = paddingOne
                right = if (isRtl) 0 else dp6
                bottom = dp6
            }

            else -> {
                left = 0
                top = paddingOne
                right = 0
                bottom = dp6
                child.setPadding(0, paddingTwo, 0, dp14)
            }
        }
        child.setPadding(left, top, right, bottom)
    }

    /**
     * With outline mode enabled, the card gets a flat colour and clearOutline is applied.
     * Otherwise the card_background drawable is used.
     */
    private fun updateBackground(): Unit = ServiceCardHost.instance.eventBus.run {
        if (isOutlineEnabled()) {
            setBackgroundColor(bgColor)
            clearOutline(this@CardView)
        } else {
            background = ContextCompat.getDrawable(context, R.drawable.card_background)
        }
    }

    /**
     * While the tracker reports the network as not ready, no press animation plays. In every case
     * the event still goes to super, so the children keep getting touches.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        ServiceCardHost.instance.tracker.let {
            if (!it.isNetworkReady()) {
                Logger.i(TAG, "dispatchTouchEvent -> Not support card press feedback!")
                return super.dispatchTouchEvent(ev)
            }
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> PressAnimationHelper.playScaleDown(this)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> PressAnimationHelper.playScaleUp(
                this
            )
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Example: going from 8 to 6 removes the last 2 children, and going from 6 to 8 appends 2.
     * count is updated before the change so the next measure pass pads against the new total.
     */
    fun setCount(value: Int) {
        if (count == value) {
            return
        }
        Logger.i(TAG, "setCount -> origin: %s, new: %s", count, value)
        val change = value - count
        count = value
        if (change > 0) {
            addItems(change)
        } else {
            removeItems(-change)
        }
    }

    private fun applyItemPadding(view: View, rowIndex: Int, columnIndex: Int) {
        // For a matching child count this equals the column count that onMeasure uses, so the
        // last-column checks line up.
        val halfCount = count / 2
        when (rowIndex) {
            0 -> {
                applyFirstRowPadding(columnIndex, halfCount, view)
            }

            else -> {
                applyRowPadding(columnIndex, halfCount, view)
            }
        }
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(
            index: Int, itemView: View, data: ServiceCard?,
        ): Boolean
    }

    interface OnItemClickListener {
        fun onItemClick(index: Int, itemView: View, data: ServiceCard?)
    }

    private fun removeItems(change: Int) {
        // Removes from the end, so the remaining children keep their indexes and bindings.
        removeViews(childCount - change, change)
    }

    private fun addItems(change: Int) {
        repeat(change) { addItem() }
    }

    class CardOutlineProvider(
        private val cardView: CardView,
    ) : ViewOutlineProvider() {
        /**
         * When the eventBus reports that it cannot clip, the outline is a rounded rectangle the
         * size of the card, using the theme's large corner radius.
         */
        override fun getOutline(view: View, outline: Outline) {
            ServiceCardHost.instance.eventBus.run {
                if (canClip()) {
                    getOutline(view, outline)
                } else {
                    outline.setRoundRect(
                        0, 0, cardView.width, cardView.height, cardView.radius.toFloat()
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "IS_CardView"
    }
}
