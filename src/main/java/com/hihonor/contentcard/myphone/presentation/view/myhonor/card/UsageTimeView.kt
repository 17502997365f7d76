/*
 * Draws a ring chart for up to three fractions of a whole, each segment with its own two-colour
 * sweep gradient and a dot at its end. Callers use one of the update methods: setProgress turns
 * fractions into sweep angles and their total, then buildGradients makes one SweepGradient per
 * segment centred on the view and requests a redraw. onDraw reads timeValues, sweepAngles,
 * totalAngle and gradients together, so all of them must come from the same update. onSizeChanged
 * rebuilds the gradients because their centre depends on the view size.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

import com.hihonor.contentcard.myphone.R
import com.hihonor.servicecore.utils.NumberUtils

import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class UsageTimeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
) {
    //时间值数组
    private var timeValues: List<Double> = emptyList()

    private var totalAngle: Float = 0f//总的角度
    private var sweepAngles: MutableList<Float> = mutableListOf() // 弧长角度列表
    private var ringScale: Float = 0.95f //圆环系数
    /**
     * One shader per segment, in segment order; onDraw picks it by the same index it uses for
     * sweepAngles.
     */
    private val gradients = mutableListOf<SweepGradient>()

    /**
     * Consecutive pairs are the start and end colours of segments 0, 1 and 2, so index i * 2 + 1
     * is the end colour of segment i.
     */
    private val colors = intArrayOf(
        ContextCompat.getColor(context, R.color.myphone_usage_blue_start),  // 蓝色渐变起点
        ContextCompat.getColor(context, R.color.myphone_usage_blue_end),  // 蓝色渐变终点
        ContextCompat.getColor(context, R.color.myphone_usage_yellow_start),  // 黄色渐变起点
        ContextCompat.getColor(context, R.color.myphone_usage_yellow_end),  // 黄色渐变终点
        ContextCompat.getColor(context, R.color.myphone_usage_green_start),  // 绿色渐变起点
        ContextCompat.getColor(context, R.color.myphone_usage_green_end)   // 绿色渐变终点
    )
    private val blueColors: IntArray = intArrayOf(colors[0], colors[1])
    private val yellowColors: IntArray = intArrayOf(colors[2], colors[3])
    private val greenColors: IntArray = intArrayOf(colors[4], colors[5])
    /**
     * Starts and ends on the same colour, so the full-circle gradient has no visible seam where
     * 360° meets 0°.
     */
    private val singleColors: IntArray = intArrayOf(colors[0], colors[1], colors[0])


    private val backgroundPaint: Paint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(context, R.color.magic_control_normal)  // 背景颜色
            style = Paint.Style.STROKE
            strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics
            )  // 背景宽度
        }
    }

    private val progressPaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics
            )  // 进度宽度
            // Butt caps end each arc flat at its exact angle; the dots drawn in onDraw give the
            // joins and ends a round look.
            strokeCap = Paint.Cap.BUTT  // 末端平滑
        }
    }

    private val startCirclePaint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(context, R.color.myphone_usage_blue_start)
            style = Paint.Style.FILL
        }
    }

    //设置进度条宽度
    private fun setCircleWidth(progressWidth: Float) {
        // Converts dp to pixels for the current screen (4 dp at density 2.75 is 11 px) and applies
        // the result to both paints, so the background and the segments keep the same thickness.
        val circleWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, progressWidth, context.resources.displayMetrics
        )

        backgroundPaint.strokeWidth = circleWidth
        progressPaint.strokeWidth = circleWidth
        ringScale = 0.95f
        invalidate()
    }

    //更新进度值
    private fun setProgress(timeData: List<Double>) {
        //不超过三个值
        timeValues = timeData.take(3).toList()
        sweepAngles.clear()
        totalAngle = 0f

        // 动态计算角度
        for (i in 0 until minOf(timeData.size, 3)) {
            // Each fraction becomes degrees: [0.5, 0.3, 0.2] gives 180, 108 and 72, a total of
            // 360. Fractions that sum below 1 leave part of the background ring uncovered.
            val angle: Float = NumberUtils.toFloatSafely((timeData.get(i) * 360).toString()) ?: 0f
            sweepAngles.add(angle)
        }

        // 计算总角度
        for (angle in sweepAngles.indices) {
            totalAngle += sweepAngles.get(angle)
        }
    }

    //绘制渐变
    fun buildGradients(timeData: List<Double>) {
        // Positions are fractions of a full turn taken from sweepAngles, so setProgress must run
        // first. While the width or height is still 0 the centre is 0,0, and onSizeChanged
        // rebuilds the gradients later.
        gradients.clear()
        val centerX: Float = width / 2f
        val centerY: Float = height / 2f

        when (timeData.size) {
            1 -> {
                // Null positions spread the three colours evenly around the whole circle.
                gradients.add(SweepGradient(centerX, centerY, singleColors, null))
            }

            2 -> {
                // For fractions 0.6 and 0.4, blue runs from 0 to 0.6 of the turn and yellow from
                // 0.6 to 1.0. Outside its range each gradient holds its edge colour, and that part
                // is never drawn by its arc.
                val firstRatio = (sweepAngles.getOrNull(0) ?: 0f) / 360
                val positions = floatArrayOf(0f, firstRatio)
                val positionBlue = floatArrayOf(firstRatio, totalAngle / 360)
                gradients.add(SweepGradient(centerX, centerY, blueColors, positions))
                gradients.add(SweepGradient(centerX, centerY, yellowColors, positionBlue))
            }

            else -> {
                // Also taken for an empty list, where every range collapses to 0 and onDraw draws
                // no arcs.
                val firstRatio = (sweepAngles.getOrNull(0) ?: 0f) / 360
                val secondRatio = firstRatio + (sweepAngles.getOrNull(1) ?: 0f) / 360
                val position1 = floatArrayOf(0f, firstRatio)
                val position2 = floatArrayOf(firstRatio, secondRatio)
                val position3 = floatArrayOf(secondRatio, totalAngle / 360)
                gradients.add(SweepGradient(centerX, centerY, blueColors, position1))
                gradients.add(SweepGradient(centerX, centerY, yellowColors, position2))
                gradients.add(SweepGradient(centerX, centerY, greenColors, position3))
            }
        }
        // 重绘
        invalidate()
    }

    fun updateTimes(timeArray: List<Double>) {
        setProgress(timeArray)
        buildGradients(timeValues)
    }

    fun updateTimesWide(timeArray: List<Double>) {
        // Only the wide and narrow variants change the stroke; updateTimes keeps the current
        // width, which is 4 dp unless changed.
        setCircleWidth(6f)
        setProgress(timeArray)
        buildGradients(timeValues)
    }

    fun updateTimesNarrow(timeArray: List<Double>) {
        setCircleWidth(4f)
        setProgress(timeArray)
        buildGradients(timeValues)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width == 0 || height == 0) {
            buildGradients(timeValues)
        }

        // 这圆心和半径决定绘图范围
        val centerX: Float = width / 2f
        val centerY: Float = height / 2f
        //用偏移量调节圆环的大小
        val radius: Float = (width.coerceAtMost(height) / 2f - backgroundPaint.strokeWidth / 2)

        // 背景渲染
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint)

        // 进度渲染
        canvas.save()
        when (timeValues.size) {
            1 -> {
                // A single value is drawn as a full circle whatever its fraction, with no rotation
                // and no end dots.
                progressPaint.shader = gradients.getOrNull(0)
                canvas.drawArc(
                    centerX - radius,
                    centerY - radius,
                    centerX + radius,
                    centerY + radius,
                    0f, 360f, false, progressPaint
                )
            }

            else -> {
                //从12点钟开始逆时针旋转
                canvas.rotate(-90f, centerX, centerY)
                // Segments are drawn last to first with negative sweeps. For 180, 108 and 72 the
                // arcs cover 288–360, 180–288 and 0–180, so segment i spans its share clockwise
                // from 12 o'clock in the rotated canvas, matching its gradient range.
                var currentAngle = totalAngle
                var sweptAngle = 0f
                if (timeValues.size > 0) {
                    val segmentsCount = timeValues.size
                    for (i in min(segmentsCount, 3).minus(1) downTo 0) {
                        progressPaint.shader = gradients[i]
                        canvas.drawArc(
                            centerX - radius,
                            centerY - radius,
                            centerX + radius,
                            centerY + radius,
                            currentAngle - sweptAngle,
                            -sweepAngles.get(i),
                            false, // 不填充，只描边
                            progressPaint
                        )
                        sweptAngle += sweepAngles.get(i)
                    }
                }
                //绘制起始点
                var angle = totalAngle
                var arcLength = 0f
                if (timeValues.isNotEmpty()) {
                    // Angle 0 in the rotated canvas is 12 o'clock. This dot takes the first
                    // segment's start colour, and its diameter equals the stroke width.
                    val x0 = centerX + radius * cos(Math.toRadians(0.0)).toFloat()
                    val y0 = centerY + radius * sin(Math.toRadians(0.0)).toFloat()
                    startCirclePaint.color = colors[0]
                    canvas.drawCircle(x0, y0, backgroundPaint.strokeWidth / 2, startCirclePaint)
                    val count = timeValues.size
                    for (i in min(count, 3).minus(1) downTo 0) {
                        // Subtracting arcLength from the total visits each segment's end (360,
                        // 288, then 180 in the example above), and each dot uses that segment's
                        // end colour.
                        val x = centerX + radius * cos(Math.toRadians((angle - arcLength).toDouble())).toFloat()
                        val y = centerY + radius * sin(Math.toRadians((angle - arcLength).toDouble())).toFloat()
                        startCirclePaint.color = colors[i * 2 + 1]
                        canvas.drawCircle(x, y, backgroundPaint.strokeWidth / 2, startCirclePaint)
                        arcLength += sweepAngles.get(i)
                    }
                }
                canvas.restore()
            }

        }

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Gradient centres are fixed when they are built, so a size change must rebuild them from
        // the current values.
        buildGradients(timeValues)
    }
}
