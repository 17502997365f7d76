/*
 * Draws blood-oxygen ranges as rounded vertical bars, one equal slot per entry, with optional
 * small triangle markers for flagged entries. setListData takes tuples of (high, low, marker flag)
 * and trims leading and trailing empty entries. It then pads with null slots according to the
 * 8-or-multiple-of-4 rules, records the last real entry and invalidates. The bars themselves are
 * drawn from the drawXAxisLabels override, which stores the given width and height for drawBar and
 * drawMarker, sizes bars from the slot count and picks each bar's color from its high value. In
 * RTL layouts the whole view is mirrored horizontally.
 */
package com.hihonor.contentcard.myhealth.view.health

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myhealth.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import unnamed.HealthChartConfig
import unnamed.Tuple3

class BloodOxygenCardChartView : HnCommonCardChartView {
    companion object {
        /**
         * valueScale divides the height left after the top padding by this, so 40 value units fill
         * the plot area; drawMarker also uses it to find the top of that area.
         */
        private const val MAX_VALUE = 40

        /**
         * log tag
         */
        private const val TAG = "BloodOxygenCardChartView"

        /**
         * 柱子顶部计算时减去的偏移值
         */
        private const val MIN_VALUE = 60

        //数据最大条数
        private const val MAX_INDEX = 48

        /**
         * marker图形大小(dp)
         */
        private const val MARKER_SIZE = 3
    }

    /**
     * Entries are (high, low, marker flag); a null entry is an empty slot that only advances the x
     * offset.
     */
    private val drawList = ArrayList<Tuple3<Int?, Int?, Boolean?>?>()
    private val mPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private var minValue: Double = 0.0
    private var valueScale: Double = 0.0
    private var viewWidth: Float = 0.0f
    private var viewHeight: Float = 0.0f
    private var halfBarWidth: Int = 0
    private var filterDataSize: Int = 0
    /**
     * When true, every bar except the one at lastIndex uses the chart line color instead of its
     * value color.
     */
    private var hasHignLight = false
    /**
     * Index of the last entry whose high value is non-null; drawXAxisLabels colors that bar by
     * separate rules.
     */
    private var lastIndex: Int = 0
    private var markerSize: Int = DensityUtils.dp2px(MARKER_SIZE.toFloat())

    /**
     * Reserves markerSize pixels above the 40-unit range so the markers drawn there stay on the
     * canvas.
     */
    override fun getTopPadding(): Float = markerSize.toFloat()

    constructor(context: Context?) : super(context) {
        // Flips the drawing horizontally, so the first entry appears at the right edge.
        if (isRTL()) {
            this.scaleX = -1f
        }
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        if (isRTL()) {
            this.scaleX = -1f
        }
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        if (isRTL()) {
            this.scaleX = -1f
        }
        init()
    }

    private fun init() {
        setDrawXAxisLine(false)
    }

    override fun drawXAxisLabels(canvas: Canvas, width: Float, height: Float, spacing: Float) {
        val mealPassColor = ContextCompat.getColor(context, R.color.health_magic_color_4_400)
        val mealRingColor = ContextCompat.getColor(context, R.color.health_magic_color_10_400)
        val lineColor = ContextCompat.getColor(context, R.color.health_magic_color_8_400)

        Logger.i(TAG, "drawMain() , size =  ${drawList.size} ")

        this.viewWidth = width
        this.viewHeight = height

        if (drawList.isEmpty()) {
            return
        }

        // Example: height 200 and markerSize 6 give valueScale (200 − 6) / 40 = 4.85 px per unit.
        valueScale = ((viewHeight - getTopPadding()) / MAX_VALUE).toDouble()
        // Example: width 240 with 12 entries gives step 20 and barWidth 10 (more than 10 entries
        // uses half the step), so startOffset is 5, endOffset 15, and markerOffset 10, the slot
        // center.
        val step = viewWidth / drawList.size
        val barWidth = calcBarWidth(drawList.size, step)
        halfBarWidth = barWidth / 2
        var isSet = false //第一次切换颜色用
        val startOffset = (step - barWidth) / 2f //居中对齐
        val markerOffset = step / 2
        val endOffset = startOffset + barWidth
        var offset = 0.0f

        for (index in drawList.indices) {
            // A null entry leaves its slot empty.
            if (drawList[index] == null) {
                offset += step
                continue
            }

            // 最后一个有效数据条：此前未切换过颜色时按数值取色，否则用图表线颜色
            if (index == lastIndex) {
                // isSet turns true once any earlier bar is 89 or below. For highs 95, 75, 93 the
                // last bar therefore uses the chart line color, while for 95, 92, 80 it takes the
                // ring color from its own value of 80.
                if (!isSet) {
                    when {
                        drawList[index]!!.component1()!! > 89 -> {
                            Logger.d(TAG, "lastIndex hasHignLight false > 89")
                            mPaint.color = mealPassColor
                        }
                        drawList[index]!!.component1()!! > 69 -> {
                            Logger.d(TAG, "lastIndex hasHignLight false > 69")
                            mPaint.color = mealRingColor
                        }
                        else -> {
                            Logger.d(TAG, "lastIndex hasHignLight false else")
                            mPaint.color = lineColor
                        }
                    }
                } else {
                    Logger.d(TAG, "hasHignLight true")
                    mPaint.color = ContextCompat.getColor(context, R.color.health_chart_line)
                }
            } else {
                // Values above 89 use the pass color, 70 to 89 the ring color, and anything lower
                // the line color; hasHignLight then overrides this for all but the last bar.
                when {
                    drawList[index]!!.component1()!! > 89 -> {
                        Logger.d(TAG, "hasHignLight false > 89")
                        mPaint.color = mealPassColor
                    }

                    drawList[index]!!.component1()!! > 69 -> {
                        Logger.d(TAG, "hasHignLight false > 69")
                        mPaint.color = mealRingColor
                        isSet = true
                    }

                    else -> {
                        Logger.d(TAG, "hasHignLight false else")
                        mPaint.color = lineColor
                        isSet = true
                    }
                }
                if (hasHignLight) {
                    mPaint.color = ContextCompat.getColor(context, R.color.health_chart_line)
                }
            }

            drawBar(
                canvas,
                mPaint,
                drawList[index]!!.component1()!!,
                drawList[index]!!.component2()!!,
                offset,
                startOffset,
                endOffset
            )
            // The marker is always drawn in the ring color; the next bar sets its own color before
            // drawing.
            if (drawList[index]!!.component3() == true) {
                mPaint.color = mealRingColor
                drawMarker(canvas, mPaint, offset, markerOffset)
            }
            offset += step
        }
    }

    private fun drawBar(
        canvas: Canvas,
        paint: Paint,
        highValue: Int,
        lowValue: Int,
        offset: Float,
        startOffset: Float,
        endOffset: Float
    ) {
        // A bar with any negative value is skipped entirely.
        if (highValue < 0 || lowValue < 0) {
            return
        }

        val offsetMin = MIN_VALUE
        // The 60 offset applies to the high value only. With valueScale 4.85, height 200 and
        // minValue 0, a high of 98 gives top 200 − 38 × 4.85 ≈ 15.7.
        val top = viewHeight - ((highValue - offsetMin - minValue) * valueScale).toFloat()
        val bottom = viewHeight - ((lowValue - minValue) * valueScale).toFloat()
        val cornerRadius = getCornerRadius(drawList.size)
        val height: Float = bottom - top

        // A positive height draws a bar with rounded top corners and a square base. Equal top and
        // bottom draw a stub half a value unit tall. A negative height draws nothing.
        if (height > 0) {
            val path = Path()
            path.moveTo(offset + startOffset + cornerRadius, top)
            path.lineTo(offset + endOffset - cornerRadius, top)
            path.quadTo(offset + endOffset, top, offset + endOffset, top + cornerRadius)
            path.lineTo(offset + endOffset, bottom)
            path.lineTo(offset + startOffset, bottom)
            path.lineTo(offset + startOffset, top + cornerRadius)
            path.quadTo(
                offset + startOffset,
                top,
                offset + startOffset + cornerRadius,
                top
            )
            path.close()
            canvas.drawPath(path, paint)
        } else if (height == 0f) {
            canvas.drawRoundRect(
                offset + startOffset, top,
                offset + endOffset, (top + valueScale / 2).toFloat(),
                cornerRadius, cornerRadius, paint
            )
        }
    }

    /** 绘制markerPath  */
    private fun drawMarker(canvas: Canvas, paint: Paint, offset: Float, markerOffset: Float) {
        val path = Path()
        // With minValue 0 this is viewHeight − (viewHeight − markerSize) = markerSize. The
        // triangle therefore points down at the top of the plot area, with its roughly bar-wide
        // base along y = 0 inside the reserved padding.
        val bottom = viewHeight - ((MAX_VALUE - minValue) * valueScale).toFloat()
        path.moveTo(offset + markerOffset, bottom)
        path.lineTo(offset + halfBarWidth + markerOffset, bottom - markerSize)
        path.lineTo(offset - halfBarWidth + markerOffset, bottom - markerSize)
        path.close()
        canvas.drawPath(path, paint)
    }

    /** 根据 日期数量判断 圆角度数  */
    private fun getCornerRadius(size: Int): Float {
        // Size 0 is never reached from drawXAxisLabels, which returns early on an empty list; more
        // than 10 entries use the narrow radius.
        return when {
            size == 0 -> 2.0f
            size > 10 -> HealthChartConfig.getNarrowCornerRadius()
            else -> HealthChartConfig.getWideCornerRadius()
        }
    }

    /** 根据dataSize 调整柱子宽度  */
    private fun calcBarWidth(dataSize: Int, step: Float): Int {
        val defaultBarWidth = HealthChartConfig.getDefaultBarWidth()
        // Up to 10 entries give bars 1.6/2.6 of the step wide, about 62% (step 26 gives 16); above
        // 10 entries the bar is half the step.
        return when {
            dataSize == 0 -> defaultBarWidth
            dataSize > 10 -> (step / 2).toInt()
            else -> (step * 1.6 / 2.6).toInt()
        }
    }

    /**
     * 初始化数据，截取有效数据区间并补齐空数据
     */
    private fun setAndFilterListData(list: List<Tuple3<Int?, Int?, Boolean?>?>) {
        // Cleared first, so each setListData call replaces the drawn data rather than appending to
        // it.
        drawList.clear()
        if (list.isNotEmpty()) {
            val listStartIndex = getListStartIndex(list)
            val listEndIndex = getListEndIndex(list)
            // Example with 48 entries holding data at 10..20: start is 10 and end is 21, giving an
            // 11-entry subList. getPaddingCount gives 4 − 11 % 4 = 1, so lastListEndIndex 22 stays
            // within 48 and padListStart prepends one null, for 12 slots.
            val filterList = list.subList(listStartIndex, listEndIndex)
            filterDataSize = filterList.size
            drawList.addAll(filterList)
            Logger.i(
                TAG,
                "listfilter size ： ${drawList.size}, filterDataSize = $filterDataSize"
            )
            val lastListEndIndex = listEndIndex + getPaddingCount(filterList)
            // Padding that would run past 48 goes to the front instead. Data at 30..46 gives 17
            // entries, padding 3 and lastListEndIndex 50, so fillGapEntries appends one null
            // (index 47) and prepends 50 − 48 = 2, for 20 slots.
            if (lastListEndIndex > MAX_INDEX) {
                fillGapEntries(listEndIndex, listStartIndex, lastListEndIndex - MAX_INDEX)
            } else {
                padListStart(filterList)
            }
            Logger.i(TAG, "lastListEndIndex = $lastListEndIndex")
            Logger.i(TAG, "replenListData size： ${drawList.size}")
        } else {
            drawList.addAll(list)
        }

        // lastIndex ends at the last entry with a non-null high value, counted after padding.
        drawList.forEachIndexed { index, item ->
            if (item?.component1() != null) {
                lastIndex = index
            }
        }
        Logger.i(TAG, "mDrawList size： ${drawList.size}")
    }

    /**
     * 获取数据部分截取结束index
     */
    private fun getListEndIndex(list: List<Tuple3<Int?, Int?, Boolean?>?>): Int {
        // Starts at 48, so with no non-null entry the result is capped to the list size; otherwise
        // it is one past the last non-null entry.
        var listEndIndex = MAX_INDEX
        for (index in list.indices) {
            if (list[index] != null) listEndIndex = index + 1
        }
        Logger.i(TAG, " listEndIndex:$listEndIndex")
        return if (listEndIndex > list.size) list.size else listEndIndex
    }

    /**
     * 获取数据部分截取开始index
     */
    private fun getListStartIndex(list: List<Tuple3<Int?, Int?, Boolean?>?>): Int {
        var listStartIndex = 0
        // Returns 0 when the first entry is present; otherwise it returns the index just after the
        // first null-to-data transition, or 0 if no entry is non-null.
        for (index in 0..list.size - 2) {
            if (list[0] != null) break
            else if (list[index] == null && list[index + 1] != null && listStartIndex == 0) listStartIndex =
                index + 1
        }
        Logger.i(TAG, " listStartIndex:$listStartIndex")
        return if (listStartIndex > list.size) 0 else listStartIndex
    }

    /**
     * 计算拼凑完整的补齐数量(因为补齐是以真实数据开头，即不补齐的左侧是空数据)
     */
    private fun getPaddingCount(filterList: List<Tuple3<Int?, Int?, Boolean?>?>): Int {
        // Fewer than 8 entries pad up to 8 (5 gives 3); otherwise they pad up to the next multiple
        // of 4 (13 gives 3, 12 gives 0).
        return when {
            filterList.size < 8 -> 8 - filterList.size
            filterList.size % 4 != 0 -> 4 - filterList.size % 4
            else -> 0
        }
    }

    /**
     * 补齐左侧空点，补齐到真实数据条出现
     * @param filterList
     */
    private fun padListStart(filterList: List<Tuple3<Int?, Int?, Boolean?>?>) {
        // For 8 or more entries that are already a multiple of 4 this yields 4, but neither branch
        // below adds anything then. For example, 4 entries take the second branch and gain 4 nulls
        // to reach 8.
        val paddingCount: Int = when {
            filterList.size < 8 -> 8 - filterList.size
            else -> 4 - filterList.size % 4
        }
        when {
            filterList.size % 4 != 0 -> {
                for (i in 0 until paddingCount) drawList.add(0, null)
            }
            filterList.size < 8 -> {
                for (i in 0 until paddingCount) drawList.add(0, null)
            }
        }
    }

    /**
     * 填充空数据，由listEndIndex到MAX_INDEX之间全部填充为空
     * 然后，在列表开头补paddingCount个空数据
     * @param listEndIndex
     * @param listStartIndex
     * @param paddingCount
     */
    private fun fillGapEntries(listEndIndex: Int, listStartIndex: Int, paddingCount: Int) {
        // Appends nulls up to 48, then inserts paddingCount nulls at the head; the loop range only
        // counts, so no source entries before listStartIndex are copied.
        for (index in listEndIndex until MAX_INDEX) drawList.add(null)
        if (paddingCount > 0) {
            var insertIndex = 0
            for (index in listStartIndex - paddingCount until listStartIndex) {
                drawList.add(insertIndex, null)
                insertIndex++
            }
        }
    }

    /**
     * 设置数据并做补齐操作
     *
     * @param listData       全部数据
     * @param hasTwoHighLigh 是否高亮
     */
    fun setListData(listData: List<Tuple3<Int, Int, Boolean>?>, hasTwoHighLigh: Boolean) {
        // The highlight flag is stored before filtering so the next draw sees both; invalidate
        // requests that redraw.
        hasHignLight = hasTwoHighLigh
        // Widens each tuple to the nullable form the filter works on; null entries stay null.
        setAndFilterListData(listData.map { it?.let { t -> Tuple3<Int?, Int?, Boolean?>(t.first, t.second, t.third) } })
        invalidate()
    }
}
