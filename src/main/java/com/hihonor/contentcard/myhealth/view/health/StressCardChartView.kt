/*
 * Draws a bar chart of stress values. setNewData trims the incoming list to the span from its
 * first to its last positive value, then prepends -1 placeholders so that short lists reach 8 bars
 * and longer ones usually reach a multiple of 4. It then records the last positive index and
 * invalidates the view. On redraw, drawXAxisLabels scales each bar against the list maximum and
 * sizes bars from the slot width. It colours the last valid bar by stress band; earlier bars stay
 * neutral unless they reach 60. drawList, lastValidIndex, valueScale, drawHeight, path and rect
 * are shared state that one step writes and the next one reads.
 */
package com.hihonor.contentcard.myhealth.view.health

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myhealth.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import unnamed.HealthChartConfig
import unnamed.StressColors

/**
 * 压力卡片图表
 */
class StressCardChartView : HnCommonCardChartView {
    /**
     * Size of drawList after trimming and padding; it is only written and logged.
     */
    private var filterDataSize: Int = 0

    private val mPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    /**
     * Values to draw, one bar slot per entry; -1 entries are placeholders that take a slot but
     * draw no bar.
     */
    private val drawList = ArrayList<Int>()
    /**
     * Index in drawList of the last positive value, whose bar gets a band colour instead of the
     * neutral line colour; it is only reassigned when drawList holds a positive value.
     */
    private var lastValidIndex: Int = 0

    private var lastValue: Int = 0
    /**
     * Pixels per stress unit, e.g. a height of 100 with a maximum of 80 gives 1.25.
     */
    private var valueScale = 0.0
    private var drawWidth: Float = 0f
    private var drawHeight: Float = 0f
    /**
     * Reused for every bar: buildBarPath rewrites rect and path, and drawBar paints the last path
     * built, so the two must be called in that order.
     */
    private val path = Path()
    private val rect = RectF()


    /**
     * In a right-to-left layout the whole view is mirrored horizontally, so the bars read from the
     * other side; this block runs for every constructor.
     */
    init {
        if (isRTL()) {
            Logger.d("StressCardChartView", "initView isRTL true")
            scaleX = -1f
        }
    }

    /**
     * Unlike the other two constructors, this one does not call initChartStyle, so the base
     * chart's style options are left untouched.
     */
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initChartStyle()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initChartStyle()
    }

    /**
     * Turns off the base chart's dotted line, x-axis line, y values and centre text, and puts
     * x-axis lines at each quarter of the width.
     */
    private fun initChartStyle() {
        setDrawDottedLine(false)
        setDrawXAxisLine(false)
        setDrawYValue(false)
        setDrawCenterText(false)
        setXAxisLinesRates(listOf(0.0f, 0.25F, 0.5f, 0.75f, 1.0f))
    }

    /**
     * Rebuilds drawList from scratch; an empty input leaves it empty, so nothing is drawn.
     * Example: [0, 0, 5, 7, 0] trims to [5, 7] and gets six -1 placeholders in front, and
     * lastValidIndex becomes 7.
     */
    private fun setAndFilterListData(list: List<Int>) {
        drawList.clear()
        if (list.isNotEmpty()) {
            val listStartIndex = findListStartIndex(list)
            val listEndIndex = findListEndIndex(list)
            val filterList = list.subList(listStartIndex, listEndIndex)
            Logger.d("StressCardChartView", "filterList size ：" + filterList.size + ", filterDataSize = " + filterDataSize)
            drawList.addAll(filterList)
            padDrawList(filterList, listStartIndex, listEndIndex)
            for (index in drawList.indices) {
                Logger.d("StressCardChartView","mDrawList[index]" + drawList[index])
                if (drawList[index] > 0) {
                    lastValidIndex =  index
                }
            }
            filterDataSize = drawList.size
            Logger.d("StressCardChartView", "mDrawList replenishDrawList size ：" + drawList.size)
        } else {
            drawList.addAll(list)
        }
        Logger.d("StressCardChartView","mDrawList size： " + drawList.size)
    }

    /**
     * Returns 0 when list[0] is positive, when there is no positive value, or when the list has
     * fewer than two elements; otherwise it returns the index of the first positive value.
     * Example: [0, -1, 4, 0, 6] gives 2, and the listStartIndex == 0 check stops the later rise at
     * 4 from replacing it.
     */
    private fun findListStartIndex(list : List<Int>) : Int {
        //获取到集合中有值的开始位置
        var listStartIndex = 0
        for (index in 0..list.size-2) {
            //第一个值有效时从头开始
            if (list[0] > 0) {
                break;
            }else if (list[index] <= 0 && list[index+1] > 0 && listStartIndex == 0) {
                listStartIndex = index+1
            }
        }
        if (listStartIndex > list.size) {
            listStartIndex = 0
        }
        Logger.d("StressCardChartView", "listStartIndex:$listStartIndex")
        return listStartIndex
    }

    /**
     * Returns one past the last positive value, so it works as an exclusive subList end, e.g. [0,
     * 5, 7, 0] gives 3; with no positive value the 48 default stands, clamped to the list size.
     */
    private fun findListEndIndex(list : List<Int>) :Int {
        //获取到集合中有值的结束位置
        var listEndIndex = 48
        for (index in list.indices) {
            if (list[index] > 0) {
                listEndIndex = index+1
            }
        }
        if (listEndIndex > list.size) {
            listEndIndex = list.size
        }
        Logger.d("StressCardChartView", "listEndIndex:$listEndIndex")
        return listEndIndex
    }

    /**
     * Prepends placeholders to drawList, which already holds list, so the real bars stay at the
     * right end. Fewer than 8 values are padded up to 8. From 8 values up, a size that is not a
     * multiple of 4 gets 4 - size % 4 (10 values get 2, for 12). If fewer than that many of the 48
     * slots remain after endIndex, it gets padSize - (48 - endIndex) instead. Multiples of 4 are
     * left as they are.
     */
    private fun padDrawList(list: List<Int>, listStartIndex: Int, listEndIndex: Int):Pair<Int, Int>{
        var startIndex = listStartIndex
        var endIndex = listEndIndex
        //补齐集合中的值，填充到前方
        val padSize = if (list.size < 8) { //不足8个点,需要补齐8
            8 - list.size
        } else { //超过8个点，需要补齐的点数为4的倍数
            4 - (list.size % 4)
        }
        if (list.size < 8) { //小于8个点的情况需要增加点
            for (index in 0..< padSize) {
                drawList.add(0, -1)
                startIndex -= 1
            }
        } else if (list.size % 4 != 0) { //大于8个点，不为4的倍数的情况
            //结束位置之后剩余的点数不足时，只补齐差值
            if ((48 - endIndex) >= padSize) {
                for (index in 0..< padSize) {
                    drawList.add(0, -1)
                    startIndex -= 1
                }
            } else {
                val paddingCount = padSize - (48 - endIndex)
                for (index in 0..< paddingCount) {
                    drawList.add(0, -1)
                    startIndex -= 1
                }
            }
        }
        return Pair(startIndex, endIndex)
    }

    /**
     * Overrides the base chart's x-axis label step to paint the bars, each centred in an equal
     * slot of width / size. Example: a width of 240 with 12 entries gives 20 px slots and 10 px
     * bars (more than 10 entries), leaving 5 px margins. The first two bars then span 5–15 and
     * 25–35.
     */
    override fun drawXAxisLabels(canvas: Canvas, width: Float, height: Float, xAxisHeight: Float) {
        Logger.d("StressCardChartView", "drawMain() , size =  ${drawList.size} ")
        // Kept in fields because buildBarPath reads drawHeight as the bars' baseline.
        this.drawWidth = width
        this.drawHeight = height
        if (drawList.isEmpty()) {
            return
        }
        // The largest value in the list fills the full height, so no bar rises above the view.
        // With no positive value the scale may be infinite or negative, but no bar is drawn.
        lastValue = drawList.maxOrNull() ?: 0
        valueScale = height.toDouble() / lastValue
        // 计算柱状图尺寸
        val drawUnitWidth = drawWidth / drawList.size.toFloat()
        val barWidth = calcBarWidth(drawList.size, drawUnitWidth)
        // 计算两边间距
        val margin = (drawUnitWidth - barWidth) / 2
        val nextRight = margin + barWidth
        val cornerRadius = getCornerRadius(drawList.size)
        // Radius pairs for the top-left, top-right, bottom-right and bottom-left corners: only the
        // top is rounded, so bars sit flat on the baseline.
        val radius = floatArrayOf(cornerRadius,cornerRadius,cornerRadius,cornerRadius,0f,0f,0f,0f)
        var nextLeft = 0f
        // Set once a bar before the last valid one reaches 60 or more; the last valid bar then
        // gets the neutral line colour instead of its band colour.
        var highestFlag = false
        drawList.forEachIndexed { index, latestStress ->
            if (index == lastValidIndex) { // 最后有效值
                if (!highestFlag) {
                    // Bands: up to 29, 30–59, 60–79, and 80 or more.
                    when {
                        latestStress <= 29 -> mPaint.color = StressColors.relaxColor
                        latestStress <= 59 -> mPaint.color = StressColors.normalColor
                        latestStress <= 79 -> mPaint.color = StressColors.mediumColor
                        else -> mPaint.color = StressColors.highColor
                    }
                } else {
                    mPaint.color = ContextCompat.getColor(context, R.color.health_chart_line)
                }
            } else {
                // Bars below 60 share the neutral line colour; -1 placeholders land here too but
                // draw nothing.
                when {
                    latestStress <= 29 -> mPaint.color = ContextCompat.getColor(context, R.color.health_chart_line)
                    latestStress <= 59 -> mPaint.color = ContextCompat.getColor(context, R.color.health_chart_line)
                    latestStress <= 79 -> {
                        mPaint.color = StressColors.mediumColor
                        highestFlag = true
                    }
                    else -> {
                        mPaint.color = StressColors.highColor
                        highestFlag = true
                    }
                }
            }
            // Values of 0 or less build no path and are skipped, but nextLeft still advances, so
            // their slot stays empty.
            if (buildBarPath(latestStress, nextLeft, margin, nextRight, radius)) {
                drawBar(canvas, mPaint)
            }
            nextLeft += drawUnitWidth
        }
    }

    /**
     * 根据数据个数计算柱状图上方圆角的大小
     */
    private fun getCornerRadius(count: Int): Float {
        // More than 10 bars get the narrow radius and 1–10 bars the wide one; drawXAxisLabels
        // returns early on an empty list, so it never passes 0.
        return when {
            count == 0 -> {
                2f
            }
            count > 10 -> {
                HealthChartConfig.getNarrowCornerRadius()
            }
            else -> {
                HealthChartConfig.getWideCornerRadius()
            }
        }
    }

    /**
     * 根据数据个数计算柱状图宽度
     */
    private fun calcBarWidth(count: Int, barUnitWidth: Float): Int {
        val defaultWidth = HealthChartConfig.getDefaultBarWidth()
        // Above 10 bars a bar fills half its slot; otherwise it fills 1.6/2.6 of it, e.g. a 26 px
        // slot gives 16 px. The result is truncated to whole pixels.
        return when {
            count == 0 -> {
                defaultWidth
            }
            count > 10 -> {
                (barUnitWidth / 2).toInt()
            }
            else -> {
                (barUnitWidth * 1.6 / 2.6).toInt()
            }
        }
    }

    /**
     * offsetX is the slot's left edge, and the nextLeft/nextRight parameters receive the caller's
     * margin and margin + barWidth within the slot. Example: height 100, scale 1.25 and value 40
     * give a top of 100 - 50 = 50.
     */
    private fun buildBarPath(value: Int, offsetX: Float, nextLeft: Float, nextRight: Float, radius: FloatArray) : Boolean{
        if (value <= 0) {
            return false
        }
        val top = drawHeight - (value * valueScale).toFloat()
        rect.left = nextLeft + offsetX
        rect.top = top
        rect.right = nextRight + offsetX
        rect.bottom = drawHeight
        // rewind drops the previous bar's shape, so each drawn path holds exactly one rounded
        // rectangle.
        path.rewind()
        path.addRoundRect(rect, radius, Path.Direction.CW)
        return true
    }

    private fun drawBar(canvas: Canvas, paint: Paint) {
        canvas.drawPath(path, paint)
    }

    /**
     * Refilters synchronously, then invalidate schedules a redraw that reads the new drawList.
     */
    fun setNewData(list: List<Int>) {
        setAndFilterListData(list)
        invalidate()
    }
}
