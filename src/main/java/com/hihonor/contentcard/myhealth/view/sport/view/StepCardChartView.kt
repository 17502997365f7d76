/*
 * Draws a bar chart of at most eight step values on top of HnCommonCardChartView. setNewData trims
 * the input to the span between its first rise to a positive value and its last positive value,
 * and keeps the last eight entries. It pads the front with -1 when the span is short, marks the
 * last positive bar as the highlight, and rounds the scale top up to a multiple of ten before
 * invalidating. drawXAxisLabels then reads drawList, maxValue and highlightIndex to lay the bars
 * out in equal-width slots, so nothing shows until setNewData has run.
 */
package com.hihonor.contentcard.myhealth.view.sport.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.view.health.HnCommonCardChartView
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import java.util.Collections
import unnamed.DensityUtils2
import unnamed.Pair2

/**
 * 步数的自定义view
 *
 */
class StepCardChartView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    HnCommonCardChartView(context, attrs, defStyleAttr) {

    // viewWidth
    private var width: Float = 0f
    // viewHeight
    private var height: Float = 0f
    // 待绘制数据的list
    private val drawList: ArrayList<Int> = ArrayList()
    // 方格宽度
    private val barWidth: Int
    // 单位数值对应的高度
    private var scale = 0.0
    // 方格顶部4个点弧大小
    private val barRadius: Float = DensityUtils.dp2px(2F).toFloat()
    // 方块绘画路径
    private val path = Path()
    // 方块绘画矩形
    private val rect = RectF()
    // 画笔
    private val paintLazy = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }
    /**
     * Every access goes through the lazy holder, so one Paint is created on first use and shared
     * by all bars.
     */
    private val mPaint: Paint
        get() = paintLazy.value

    // 方块颜色
    private var highlightColor: Int = 0x00
    // 选中点下标
    private var highlightIndex: Int = 0
    // 纵坐标最大值
    private var maxValue: Int = 0
    // 绘画个数
    private var drawCount: Int = 0


    /**
     * 过滤和处理limit数据
     */
    private fun setAndFilterListData(list: List<Int>) {
        drawList.clear()
        if (list.isEmpty()) {
            // Adding an empty list leaves drawList empty, and drawCount and highlightIndex keep
            // their earlier values.
            drawList.addAll(list)
        } else {
            // Example: [0,5,0,3,0] gives start 1 and end 4, so filterList is [5,0,3].
            val listStartIndex = findListStartIndex(list)
            val listEndIndex = findListEndIndex(list)
            //过滤后的数据列表
            val filterList = list.subList(listStartIndex, listEndIndex)
            Logger.d(TAG, "filterList size ：${filterList.size}")
            // Only the last eight entries are kept, so a span longer than eight drops its first
            // values.
            val mDrawList = filterList.takeLast(8)
            drawList.addAll(mDrawList)
            //不足8个时在前面补充无效数据
            replenishDrawList(filterList, listStartIndex, listEndIndex)
            // 最后一个有数据的下标作为选中点
            drawList.forEachIndexed { index, i ->
                if (i > 0) highlightIndex = index
            }
            // The loop above leaves highlightIndex at the last positive slot, e.g. 7 for
            // [-1,-1,-1,-1,-1,5,0,3]; if no slot is positive it keeps its earlier value.
            drawCount = drawList.size
            Logger.d(TAG, "mDrawList replenishDrawList size ：${drawList.size}")
        }
        Logger.d(TAG, "mDrawList size： ${drawList.size}")
    }

    /**
     * 绘制柱状图
     *
     * @param canvas 画布
     * @param width  Chart宽度
     * @param height Chart高度
     */
    override fun drawXAxisLabels(canvas: Canvas, width: Float, height: Float, textY: Float) {
        Logger.i(TAG, "drawMain() , size = ${drawList.size} ")
        // Stored so drawBar can measure bar tops down from this chart height.
        this.width = width
        this.height = height

        // With no data, nothing is drawn and scale is left unchanged.
        if (drawList.isEmpty()) {
            return
        }
        //每单位数值对应的高度
        scale = height.toDouble() / maxValue
        //一格宽度
        val gridWidth = width / drawList.size
        //方块左侧留白
        val paddingLeft = (gridWidth - barWidth) / 2
        //方块右边界
        val paddingRight = paddingLeft + barWidth
        // Each bar is centred in its slot: a width of 400 over 8 slots gives gridWidth 50, so a 30
        // px bar spans 10 to 40 within each slot, shifted right by cx.
        var cx = 0f
        drawList.forEachIndexed { index, s ->
            //根据选中区间段和画笔颜色手段进行设置
            if (index != highlightIndex) {
                // Bars other than highlightIndex use the shared chart colour from resources;
                // padding slots still get a colour, but drawBar draws nothing for them.
                mPaint.color = ContextCompat.getColor(context, R.color.health_chart_line)
            } else {
                mPaint.color = highlightColor
            }
            drawBar(canvas, mPaint, s, cx, paddingLeft, paddingRight)
            // 容器宽度并叠加
            cx += gridWidth
        }
    }

    /*
        绘画一根方块
     */
    private fun drawBar(canvas: Canvas, paint: Paint, value: Int, offsetX: Float, l: Float, r: Float) {
        // Values of zero or below, including the -1 padding, leave their slot empty, so the
        // infinite scale from a maxValue of 0 is never used.
        if (value <= 0) {
            return
        }
        // Bars are lifted 40 px above their proportional height and clamped at the top edge:
        // height 200, scale 2.0 and value 50 give a top of 200-100-40 = 60.
        val t = height - (value * scale).toFloat() - 40
        val rT = if (t > 0) t else 0f
        val rB = height
        rect.left = l + offsetX
        rect.top = rT
        rect.right = r + offsetX
        rect.bottom = rB
        // Path and rect are reused for every bar, so rewind clears the previous outline first.
        path.rewind()
        // Only the top-left and top-right corners get barRadius; the bottom stays square on the
        // baseline.
        path.addRoundRect(
                rect,
                floatArrayOf(
                        barRadius, barRadius,
                        barRadius, barRadius,
                        0F, 0F, 0F, 0F
                ),
                Path.Direction.CW
        )
        canvas.drawPath(path, paint)
    }

    /**
     * 到非零数据结束截取
     */
    private fun findListEndIndex(list: List<Int>): Int {
        // Returns the index just past the last positive value, e.g. 4 for [0,5,0,3,0]; with no
        // positive value, the 48 default is capped to list.size and the whole list is kept.
        var lastPointIndex = 48
        list.forEachIndexed { index, d ->
            if (d > 0) {
                lastPointIndex = index + 1
            }
        }
        if (lastPointIndex > list.size) {
            lastPointIndex = list.size
        }
        Logger.d(TAG, "listEndIndex:$lastPointIndex")
        return lastPointIndex
    }

    /**
     * 从非零数据开始截取
     */
    private fun findListStartIndex(list: List<Int>): Int {
        // A list that starts positive gives 0; otherwise the result is the first index where a
        // value of zero or below is followed by a positive one, e.g. 2 for [0,0,7,0,4], or 0 if no
        // such rise exists.
        var hasPointIndex = 0
        var lastPointIndex = 0
        //从不含结尾点的数据集合中查找
        for (index in 0..list.size - 2) {
            if (list[0] > 0) {
                break
            } else {
                // Once set, hasPointIndex is at least 1, so only the first rise is kept.
                if (list[index] <= 0 && list[index + 1] > 0 && hasPointIndex == 0) {
                    hasPointIndex = index + 1
                }
            }
        }
        if (hasPointIndex <= list.size) {
            lastPointIndex = hasPointIndex
        }
        Logger.d(TAG, "listStartIndex:$lastPointIndex")
        return lastPointIndex
    }

    /**
     * 回填数据，不足8个时在前面补充无效数据
     */
    private fun replenishDrawList(list: List<Int>, listStartIndex: Int, listEndIndex: Int): Pair2<Int, Int> {
        var st = listStartIndex
        val ed = listEndIndex
        // Padding is counted from filterList rather than drawList; startCount is the room left
        // before position 48 after the span ends.
        if (list.size < 8) {
            val diffCount = 8 - list.size
            val startCount = 48 - listEndIndex
            // Example: a filterList of 3 ending at 4 needs 5 pads and has 44 slots of room, so
            // five -1 values go in front, giving 8 slots.
            if (startCount >= diffCount) {
                for (i in 0 until diffCount) {
                    // 添加表示无效的数据
                    drawList.add(0, -1)
                    st--
                }
            } else {
                // With less room, e.g. an end of 46 and 3 values, startDiff is 5-2 = 3, so three
                // pads are added and the chart shows 6 slots.
                val startDiff = diffCount - startCount
                for (i in 0 until startDiff) {
                    // 添加表示无效的数据
                    drawList.add(0, -1)
                    st--
                }
            }
        }
        return Pair2(st, ed)
    }

    /**
     * 给View设置新的数据
     */
    public fun setNewData(list : List<Int>) {
        //数据过滤
        setAndFilterListData(list)
        maxValue = if (drawList.isEmpty()) 0 else Collections.max(drawList);
        //纵坐标最大值向上取整到10的倍数
        if (maxValue / 10 * 10 != maxValue) {
            // Integer division rounds the top up, e.g. 47 becomes 50 while 50 stays; a max of 0
            // stays 0.
            maxValue = (maxValue / 10 + 1) * 10
        }
        invalidate()
    }

    /**
     * 设置View颜色
     */
    public fun setStepCardChartViewColor(color: Int) {
        // The next draw colours the highlighted bar with this value; the paint colour set here is
        // replaced for each bar during drawing.
        highlightColor = color
        mPaint.color = color
    }
    init {
        // The bar width is fixed at 10 dp in pixels, and drawXAxisLabels centres it in each slot.
        barWidth = DensityUtils2.dpToPx(context, 10f)
        // Turns off the base chart's dotted line, x-axis line, centre text and y values, so only
        // bars are drawn.
        setDrawDottedLine(false)
        setDrawXAxisLine(false)
        setDrawCenterText(false)
        setDrawYValue(false)
        // In right-to-left layouts the whole view is mirrored horizontally, so the last entry's
        // bar ends up on the left.
        if(isRTL()) scaleX =-1f
    }

    companion object {
        private const val TAG = "StepCardChartView"
    }
}
