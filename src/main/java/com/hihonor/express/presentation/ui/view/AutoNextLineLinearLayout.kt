/*
 * Arranges child views in rows that wrap to a new row when the width, the column limit or the
 * equal-width rule is exceeded, and shows at most a set number of rows. onMeasure measures the
 * children and fixes the width. getRealWarpLine then packs the children into pooled Line objects,
 * the first maxLines of allLines are copied into displayLines, and their heights are summed.
 * onLayout places only the views of displayLines, row by row. foldExpandLine changes the row limit
 * and either re-lays out at once or animates this view's height and the alpha of the rows that
 * change.
 */
package com.hihonor.express.presentation.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pools
import androidx.core.view.animation.PathInterpolatorCompat
import com.hihonor.servicecore.utils.Logger
import java.util.Collections
import kotlin.math.min
import kotlin.math.max
import unnamed.AppLogger
import unnamed.ListUtils

class AutoNextLineLinearLayout : ViewGroup {

    /**
     * Built from the XML attributes in the primary constructor; holds the row and column limits,
     * spacing, gravity, RTL flag and equal-width policy read by measure, layout and Line.
     */
    private lateinit var wrapType: WrapType

    /**
     * Rows actually shown: the first wrapType.maxLines entries of allLines, rebuilt on every
     * onMeasure and read by onLayout and getVisibleChildCount.
     */
    val displayLines = LinkedHashSet<Line>()

    /**
     * Every row the children pack into, in order and regardless of the row limit; fold animations
     * take their row counts and ranges from it.
     */
    private val allLines = LinkedHashSet<Line>()

    /**
     * Recycles up to 10 Line objects between measure passes; lines come out through getWarpLine
     * and go back through releaseLines.
     */
    private val linePool = Pools.SynchronizedPool<Line>(10)

    /**
     * Scratch list reused by onLayout so an RTL reversal never reorders a Line's own views list.
     */
    private val lineViews = arrayListOf<View?>()

    var listener: LayoutCallback? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        wrapType = WrapType(context, attrs)
    }

    constructor(context: Context) : this(context, null)

    /**
     * Writes each animated value into the view's height and reassigns the same LayoutParams
     * object, which makes the view request a new layout on every frame.
     */
    protected fun createHeightAnimator(
        view: View,
        startHeight: Int,
        endHeight: Int
    ): Animator {
        val animator = ValueAnimator.ofInt(startHeight, endHeight)
        val layoutParams = view.layoutParams
        animator.addUpdateListener { _animator ->
            (_animator.animatedValue as? Int)?.apply {
                layoutParams.height = this
                view.layoutParams = layoutParams
            }
        }
        return animator
    }

    /**
     * A single animator, fading 0 to 1 when rows are added and 1 to 0 when rows are removed, gets
     * one update listener for each view in the rows that change. That animator is appended to the
     * list once per such view.
     */
    @SuppressLint("Recycle")
    protected fun createAlphaAnimators(startLineSize: Int, targetLineSize: Int): List<Animator> {
        val animators = ArrayList<Animator>()
        val animator = if (targetLineSize > startLineSize) {
            ValueAnimator.ofFloat(0f, 1f)
        } else {
            ValueAnimator.ofFloat(1f, 0f)
        }

        // Example: folding from 4 rows to 2 takes allLines indices 2 and 3. Both bounds stay
        // within allLines, because displayLines is a prefix of allLines and foldExpandLine caps
        // the target at allLines.size.
        allLines.toList().subList(min(startLineSize, targetLineSize), max(startLineSize, targetLineSize)).forEach {
            ListUtils.filterNotNull(it.views).forEach { _view ->
                animator.addUpdateListener { _animator ->
                    (_animator.animatedValue as? Float)?.apply {
                        _view.alpha = this
                    }
                }
                animators.add(animator)
            }
        }
        return animators
    }

    /**
     * 计算剩余的控件
     */
    private fun getRealWarpLine(with: Int, childCount: Int): Line {
        //当前的warpLine 是否适合容纳新的view
        var warpLine = getWarpLine()
        // Example with a width of 300, no padding, a horizontal space of 10 and three children 100
        // wide: the first passes 0+100+10, the second passes 100+100+10, and the third fails
        // 210+100+10=320, so it starts a second row.
        for (i in 0 until childCount) {
            // The space is added even for a row's first view, so a child fits an empty row only if
            // it is at least one horizontal space narrower than the width; the column cap and the
            // equal-width rule in canAddView must also pass.
            if (warpLine.views.size < wrapType.maxColumns &&
                (warpLine.lineWidth + getChildAt(i).measuredWidth + wrapType.horizontalSpace) <= with &&
                warpLine.canAddView(getChildAt(i), with)) {
                warpLine.addView(getChildAt(i))
            } else {
                // A child too wide for an empty row is still placed there alone, so every child
                // lands in some row and the loop never stalls.
                if (warpLine.views.isEmpty()) {
                    warpLine.addView(getChildAt(i))
                    allLines.add(warpLine)
                    //单个控件放不下时独占一行
                    warpLine = getWarpLine()
                } else {
                    // Only finished rows go into allLines here; the row still being filled is
                    // returned and added by onMeasure.
                    allLines.add(warpLine)
                    warpLine = getWarpLine()
                    warpLine.addView(getChildAt(i))
                }
            }
        }
        AppLogger.debug("getRealWarpLine warpLine:$warpLine")
        // The returned row may be empty, for example when there are no children or the last child
        // filled its own row.
        return warpLine
    }

    /**
     * Example: 2 rows 40 high with a vertical space of 8 and no padding give 40*2 + 8*1 = 88. It
     * uses a fixed row height rather than the measured Line heights.
     */
    protected fun getLinesHeight(lineSize: Int, itemHeight: Int): Int {
        return (paddingTop + paddingBottom + itemHeight * lineSize + wrapType.verticalSpace * (lineSize - 1)).toInt()
    }

    /**
     * 宽度
     */
    private fun calculateWidth(specMode: Int, widthSize: Int, specSize: Int, childCount: Int): Int {
        AppLogger.debug("calculateWidth with:$widthSize ; withMode:$specMode")
        // The width starts from widthSize, which onMeasure passes as 0. Example: children 100 and
        // 100 with a space of 10 and padding 16+16 sum to 242; AT_MOST 200 caps that at 200,
        // UNSPECIFIED keeps 242 and EXACTLY returns the spec size.
        return when (specMode) {
            MeasureSpec.AT_MOST -> {
                var totalWidth = widthSize
                for (i in 0 until childCount) {
                    if (i != 0) {
                        totalWidth += wrapType.horizontalSpace.toInt()
                    }
                    totalWidth += getChildAt(i).measuredWidth
                }
                totalWidth += (paddingLeft + paddingRight)
                if (totalWidth <= specSize) totalWidth else specSize
            }
            MeasureSpec.UNSPECIFIED -> {
                var totalWidth = widthSize
                for (i in 0 until childCount) {
                    if (i != 0) {
                        totalWidth += wrapType.horizontalSpace.toInt()
                    }
                    totalWidth += getChildAt(i).measuredWidth
                }
                totalWidth += (paddingLeft + paddingRight)
                totalWidth
            }
            else -> {
                specSize
            }
        }
    }

    fun getVisibleChildCount(): Int {
        var visibleChildCount = 0
        // Counts only the views in displayed rows, so views in rows beyond the limit are excluded.
        ListUtils.toMutableList(displayLines).forEach {
            visibleChildCount += it.views.size
        }
        return visibleChildCount
    }

    protected fun isFull(): Boolean {
        return wrapType.isFull
    }

    private fun getWarpLine(): Line {
        // Pooled lines are reset because they still hold the views and sizes from their previous
        // use.
        val warpLine = linePool.acquire() ?: Line()
        warpLine.reset()
        AppLogger.debug("getWarpLine warpLine:$warpLine")
        return warpLine
    }

    fun getLineSize(): Int {
        return displayLines.size
    }

    fun setLine(lines: Int) {
        wrapType.maxLines = lines
    }

    /**
     * 折叠或展开到 lineSize 行，超过总行数时全部显示
     */
    fun foldExpandLine(lineSize: Int,
                       oneLineHeight: Int = 0,
                       animatorListener: Animator.AnimatorListener,
                       isAnim : Boolean = true) {
        // The animated path needs a positive row height to compute the start and end heights;
        // otherwise the new limit is applied by a plain relayout.
        if (isAnim && oneLineHeight > 0) {
            wrapType.maxLines = lineSize
            val startLineSize = displayLines.size
            // The target is capped at the rows that exist. Example: asking for 5 rows when only 3
            // exist animates to 3.
            val targetLineSize = if (allLines.size <= lineSize) {
                allLines.size
            } else {
                lineSize
            }
            val startHeight = getLinesHeight(startLineSize, oneLineHeight)
            val endHeight = getLinesHeight(targetLineSize, oneLineHeight)
            Logger.d(
                TAG, "foldExpandLine startLineSize $startLineSize"
                        + " startHeight $startHeight targetLineSize $targetLineSize"
                        + " endHeight $endHeight oneLineHeight $oneLineHeight"
            )

            val animators = arrayListOf<Animator>()
            val animatorSet = AnimatorSet()
            animators.add(createHeightAnimator(this, startHeight, endHeight))
            // The height animator and the alpha animators run together over 300 ms.
            animators.addAll(createAlphaAnimators(startLineSize, targetLineSize))
            // Cubic-bezier easing with control points (0.4, 0) and (0.2, 1).
            animatorSet.interpolator = PathInterpolatorCompat.create(0.4F, 0.0F, 0.2F, 1.0F)
            animatorSet.duration = 300
            animatorSet.addListener(animatorListener)
            animatorSet.playTogether(animators)
            animatorSet.start()
        } else {
            wrapType.maxLines = lineSize
            requestLayout()
        }
    }

    /**
     * Copies the given views so callers can reorder the result freely; null input leaves it empty.
     */
    fun setLineViews(lineView: List<View?>?): List<View?> {
        lineViews.clear()
        if (lineView != null) {
            lineViews.addAll(lineView)
        }
        return lineViews
    }

    override fun measureChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.measureChildren(widthMeasureSpec, heightMeasureSpec)
        // With equal policy 2, the widest child seen is stored in wrapType, and Line.reset seeds
        // every new row with it so all rows share one cell width. This method only ever raises
        // that value.
        if (wrapType.equalPolicy == 2) {
            //记录所有子控件中的最大宽度
            for (i in 0 until childCount) {
                wrapType.maxViewWidth = max(wrapType.maxViewWidth, getChildAt(i).measuredWidth)
                AppLogger.debug("measureChildren maxViewWidth:${wrapType.maxViewWidth}")
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var paddingTop = paddingTop
        displayLines.forEach {
            var paddingStart = paddingLeft
            // Free space in this row; lineWidth already includes left and right padding, so a
            // right-shifted row ends exactly at the right padding edge.
            val lastItem = measuredWidth - it.lineWidth
            val _lineChildren = setLineViews(it.views)

            AppLogger.debug("onLayout lastWidth:$lastItem; lineView size:${_lineChildren.size}")

            // RTL only reverses the order of the views; positions are still computed from the left
            // padding.
            if (wrapType.isRtl) {
                Collections.reverse(_lineChildren)
            }

            for (view in _lineChildren) {
                // With any equal policy, each view gets the row's widest view width instead of its
                // own.
                val childViewWidth = if (wrapType.equalPolicy != 0) {
                    it.maxViewWidth
                } else {
                    view?.measuredWidth ?: 0
                }
                val layoutRight = paddingStart + childViewWidth
                AppLogger.debug("onLayout isFull:${isFull()}")
                // In full mode the free space is split evenly. Example: a width of 320, a row
                // width of 260 and 3 views leave 60, so each view grows by 20 and every later view
                // shifts right by that share.
                if (isFull()) {
                    view!!.layout(
                        paddingStart,
                        paddingTop,
                        layoutRight + lastItem / _lineChildren.size,
                        paddingTop + view.measuredHeight
                    )
                    paddingStart += (childViewWidth + wrapType.horizontalSpace + lastItem / _lineChildren.size.toFloat()).toInt()
                } else {
                    //其它
                    when (wrapType.gravity) {
                        // Gravity 1 shifts the whole row by all the free space and gravity 2 by
                        // half of it; any other value keeps the row at the left padding.
                        1 -> { //右对齐
                            view!!.layout(
                                paddingStart + lastItem,
                                paddingTop,
                                layoutRight + lastItem,
                                paddingTop + view.measuredHeight
                            )
                        }
                        2 -> { //居中
                            view!!.layout(
                                paddingStart + lastItem / 2,
                                paddingTop,
                                layoutRight + lastItem / 2,
                                paddingTop + view.measuredHeight
                            )
                        }
                        else -> { //左对齐
                            view!!.layout(
                                paddingStart,
                                paddingTop,
                                layoutRight,
                                paddingTop + view.measuredHeight
                            )
                        }
                    }
                    paddingStart += (childViewWidth + wrapType.horizontalSpace).toInt()
                }
            }
            // Rows are stacked by their tallest view, so shorter views in a row stay top-aligned.
            paddingTop += (it.maxHeight + wrapType.verticalSpace).toInt()
        }
        listener?.onLayoutComplete()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Width is fixed before packing because getRealWarpLine compares each row against it.
        val with = calculateWidth(widthMode, 0, widthSize, childCount)
        with.apply {
            // Rows shown last pass go back to the pool and allLines is emptied, so every pass
            // repacks all children from scratch.
            releaseLines(displayLines)
            allLines.clear()
        }
        AppLogger.debug("onMeasure mWrapType.maxLines:${wrapType.maxLines}; with:$with")
        // A row limit of 0 or less skips packing, leaving no rows and a height of padding only.
        if (wrapType.maxLines > 0) {
            val line = getRealWarpLine(with, childCount)
            // The open row from getRealWarpLine joins allLines only if it got at least one view.
            if (line.views.isNotEmpty() && !allLines.contains(line)) {
                allLines.add(line)
            }
        }
        // Rows beyond the limit stay in allLines so foldExpandLine can later animate them in.
        if (allLines.size > wrapType.maxLines) {
            displayLines.addAll(ListUtils.take(allLines, wrapType.maxLines))
        } else {
            displayLines.addAll(allLines)
        }
        var totalHeight = paddingTop + paddingBottom
        var childLineCount = 0
        displayLines.forEach {
            if (childLineCount != 0) {
                totalHeight += wrapType.verticalSpace.toInt()
            }
            totalHeight += it.maxHeight
            childLineCount++
        }
        // EXACTLY uses the given height; AT_MOST caps the summed row height at the given size;
        // otherwise the summed height is used.
        val resultHeightSize =
            if (heightMode == MeasureSpec.EXACTLY) {
                heightSize
            } else if (heightMode == MeasureSpec.AT_MOST && totalHeight > heightSize) heightSize else totalHeight
        setMeasuredDimension(with, resultHeightSize)
    }

    /**
     * 释放所有的 warpLine
     *
     * @param warpLines warpLines
     */
    private fun releaseLines(warpLines: LinkedHashSet<Line>?) {
        warpLines?.forEach {
            // Pools.SimplePool.release throws IllegalStateException for an instance already in the
            // pool; catching it per line lets the remaining lines still be released.
            try {
                linePool.release(it)
            } catch (e: IllegalStateException) {
                Logger.e(TAG, "removeAllWarpLine, $e")
            } catch (e: Exception) {
                Logger.e(TAG, "removeAllWarpLine, $e")
            }
        }
        warpLines?.clear()
    }

    interface LayoutCallback {
        /**
         * 布局完成时回调
         */
        fun onLayoutComplete()
    }

    /**
     * One packed row: its views, the tallest view height, the widest view width, and a running
     * width that includes the horizontal padding so it compares directly with the measured width.
     */
    inner class Line {
        var maxHeight = 0
        var views = arrayListOf<View>()
        /**
         * The padding is included from the start so row widths compare directly with the measured
         * width passed to getRealWarpLine.
         */
        var lineWidth = paddingLeft + paddingRight
        var maxViewWidth = 0

        init {
            reset()
        }

        fun addView(view: View) {
            val viewCount = views.size
            //宽度
            maxViewWidth = max(maxViewWidth, view.measuredWidth)
            //高度
            maxHeight = if (maxHeight > view.measuredHeight) maxHeight else view.measuredHeight
            // With equal widths, adding a wider view widens every cell, so the row width is
            // recomputed. Example: a third view 90 wide with a space of 10 gives 90*3 + 10*2 = 290
            // plus padding.
            if (wrapType.equalPolicy != 0) {
                lineWidth = (maxViewWidth * (viewCount + 1) + wrapType.horizontalSpace * viewCount).toInt() + paddingLeft + paddingRight
            } else {
                if (views.isNotEmpty()) {
                    lineWidth += wrapType.horizontalSpace.toInt()
                }
                lineWidth += view.measuredWidth
            }
            AppLogger.debug("addView lineWidth:$lineWidth ; currentMaxViewWidth:$maxViewWidth")
            views.add(view)
        }

        fun canAddView(view: View, lineMaxWidth: Int): Boolean {
            AppLogger.debug("canAddView mWrapType.equalPolicy:${wrapType.equalPolicy}")
            // Only the equal-width policy adds a check; otherwise fitting is judged by the
            // caller's width test alone.
            if (wrapType.equalPolicy != 0) {
                val viewCount = views.size + 1
                AppLogger.debug("canAddView 1 ${(view.measuredWidth <= maxViewWidth)}")
                if (view.measuredWidth <= maxViewWidth) {
                    if (lineWidth + maxViewWidth + wrapType.horizontalSpace > lineMaxWidth) {
                        return false
                    }
                } else {
                    // If the new view is wider than the current cell, every cell would grow to its
                    // width. Example: 3 cells 120 wide with a space of 10 need 380, and padding is
                    // not counted here.
                    val measureWidth =
                        (view.measuredWidth * viewCount + wrapType.horizontalSpace * (viewCount - 1)).toInt()
                    AppLogger.debug("canAddView 2 ${measureWidth <= lineMaxWidth}")
                    if (measureWidth > lineMaxWidth) {
                        return false
                    }
                }
            }
            return true
        }

        /**
         * Lines differ unless they are the same instance or share the very same views list, which
         * is compared by reference.
         */
        override fun equals(obj: Any?): Boolean {
            if (!super.equals(obj)) {
                if (obj !is Line) {
                    return false
                }
                if (this.maxHeight != obj.maxHeight || this.lineWidth != obj.lineWidth || this.views !== obj.views) {
                    return false
                }
            }

            return true
        }

        /**
         * The hash is built from mutable fields, so a Line must not change while it is stored in
         * displayLines or allLines.
         */
        override fun hashCode(): Int {
            var result = 17
            val v1 = 31 * (31 * result + this.maxHeight)
            result = v1 + this.lineWidth
            val v2 = 31 * result
            result = v2 + this.views.hashCode()
            return result
        }

        fun reset() {
            views.clear()
            // Policy 2 starts each row at the global widest child; other policies start from 0 and
            // grow as views are added.
            if (wrapType.equalPolicy == 2) {
                maxViewWidth = wrapType.maxViewWidth
            } else {
                maxViewWidth = 0
            }
            lineWidth = paddingLeft + paddingRight
            maxHeight = 0
        }
    }

    companion object {
        private const val TAG = "AutoNextLineLinearLayout->"
    }
}
