/*
 * Base view for chart cards that draws shared guide lines before handing the label area to a
 * subclass. Each draw first adds optional solid vertical lines at fractions of the width. When Y
 * values are on, it then adds solid top and bottom border lines plus dashed horizontal lines at
 * fractions of the chart height, and it finishes with the subclass's x-axis labels. The fractions
 * come from the two rate setters and the switches from the boolean setters, and all are read on
 * every draw. Line coordinates are kept in flat point arrays that are rebuilt when null or when
 * the view size differs from the stored size.
 */
package com.hihonor.contentcard.myhealth.view.health

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.hihonor.servicecore.utils.DensityUtils

/**
 * 通用图表基类
 *
 */
abstract class HnCommonCardChartView : View {
  /**
   * Size the point arrays were last built for, compared with the current width and height to
   * decide whether to rebuild them; it starts at -1, which no laid-out size matches.
   */
  private var cachedWidth = -1
  private var cachedHeight = -1
  /**
   * Space kept free at the bottom for labels: the bottom border and the lower ends of vertical
   * lines sit at height minus this value.
   */
  private var bottomInset = 0f
  private var drawXAxisLine = false

  private var drawCenterText = false

  /**
   * 是否绘制虚线(默认绘制)，若无虚线类图表可以设置为不绘制
   */
  private var drawDottedLine = true
  private var drawYValue = false

  /**
   * 虚线画笔
   */
  private val dottedPaintProvider: Paint by lazy {
    // Dashes of 5 px alternate with 5 px gaps; lazy creation defers reading the colour from the
    // context until the first draw.
    Paint(Paint.ANTI_ALIAS_FLAG).apply {
      color = ContextCompat.getColor(context, com.hihonor.uikit.hwcommon.R.color.magic_control_normal)
      strokeWidth = DensityUtils.dp2px(1f).toFloat()
      pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
    }
  }

  /**
   * 实线画笔
   */
  private val solidPaintProvider: Paint by lazy {
    Paint(Paint.ANTI_ALIAS_FLAG).apply {
      color = ContextCompat.getColor(context, com.hihonor.uikit.hwcommon.R.color.magic_control_normal)
      strokeWidth = DensityUtils.dp2px(1f).toFloat()
    }
  }
  /**
   * Flat arrays for Canvas.drawLines, where every four floats are one segment: x0, y0, x1, y1.
   */
  private var dottedLinePoints: FloatArray? = null
  private var xAxisLinePoints: FloatArray? = null
  private var axisLinePoints: FloatArray? = null

  /**
   * One dashed line per entry: 0 maps to the top padding and 1 to the bottom edge of the chart
   * area.
   */
  private val dottedLineRates = ArrayList<Float>()
  /**
   * One vertical line per entry as a fraction of view width; 0.5 on a 300 px wide view gives x =
   * 150.
   */
  private val xAxisLinesRates = ArrayList<Float>()

  constructor(context: Context?) : super(context)
  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
      context,
      attrs,
      defStyleAttr
  ) {
  }

  /**
   * Labels are drawn last, so they paint over any line they overlap.
   */
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // 绘制坐标轴
    drawXAxisLines(canvas)

    // 绘制背景
    drawGridLines(canvas)

    // 绘制x轴坐标文字
    drawXAxisLabels(canvas, width.toFloat(), height - bottomInset, bottomInset)
  }

  /**
   * Called last in each draw with the full width, the y of the chart's bottom edge and the inset
   * below it, so the subclass places labels inside that strip.
   */
  abstract fun drawXAxisLabels(
      canvas: Canvas, viewWidth: Float, viewBottom: Float, inset: Float,
  )

  private fun drawXAxisLines(canvas: Canvas) {
    if (drawXAxisLine) {
      if (xAxisLinePoints == null || cachedWidth != width || cachedHeight != height) {
        // One vertical segment per rate, running from the bottom edge up to the top padding.
        xAxisLinePoints = ArrayList<Float>().apply {
          for (p in xAxisLinesRates) {
            this.add(p * width)
            this.add(height - bottomInset)
            this.add(p * width)
            this.add(getTopPadding())
          }
        }.toFloatArray()
      }
      canvas.drawLines(xAxisLinePoints!!, solidPaintProvider)
    }
  }

  private fun drawGridLines(canvas: Canvas) {
    if (drawYValue) {
      if (axisLinePoints == null || cachedHeight != height || cachedWidth != width) {
        // Two horizontal segments: one along the top padding and one along the bottom edge.
        axisLinePoints = floatArrayOf(
            0f, getTopPadding(),
            width.toFloat(), getTopPadding(),
            0f, height - bottomInset,
            width.toFloat(), height - bottomInset
        )
      }
      canvas.drawLines(axisLinePoints!!, solidPaintProvider)
      if (drawDottedLine) {
        if (dottedLinePoints == null || cachedWidth != width || cachedHeight != height) {
          // Dashed lines are spread between top padding and bottom edge: with height 200, inset 20
          // and top padding 10, chartHeight is 170 and a rate of 0.5 gives y = 95.
          val startYNeedDraw = height - bottomInset
          val chartHeight = startYNeedDraw - getTopPadding()

          dottedLinePoints = ArrayList<Float>().apply {
            for (p in dottedLineRates) {
              add(0f)
              add(p * chartHeight + getTopPadding())
              add(width.toFloat())
              add(p * chartHeight + getTopPadding())
            }
          }.toFloatArray()
        }
        canvas.drawLines(dottedLinePoints!!, dottedPaintProvider)
      }
    }
  }

  /**
   * Subclasses override this to move the top border, the upper ends of vertical lines and rate 0
   * down from the view's top edge.
   */
  open fun getTopPadding(): Float {
    return 0f
  }

  /**
   * Copies the list, so later changes to the caller's list do not reach the chart.
   */
  fun setDottedLineRates(dottedLineRates: List<Float>) {
    this.dottedLineRates.clear()
    this.dottedLineRates.addAll(dottedLineRates)
  }

  fun setXAxisLinesRates(axisLineRates: List<Float>) {
    this.xAxisLinesRates.clear()
    this.xAxisLinesRates.addAll(axisLineRates)
  }

  fun setDrawCenterText(drawCenterText: Boolean) {
    this.drawCenterText = drawCenterText
  }

  fun setDrawDottedLine(drawDottedLine: Boolean) {
    this.drawDottedLine = drawDottedLine
  }

  fun setDrawXAxisLine(drawXAxisLine: Boolean) {
    this.drawXAxisLine = drawXAxisLine
  }

  fun setDrawYValue(drawYValue: Boolean) {
    this.drawYValue = drawYValue
  }

  companion object
}
