/*
 * Draws a ring gauge: a full background circle under a progress arc that starts at the 9 o'clock
 * position and runs clockwise. The view is mirrored when isRTL() is true. All geometry lives in a
 * logical box of mWidth by mHeight, which drawContent scales to the canvas. Configure the view
 * with setRingStyle or setColors and with setRingProgress; none of these invalidate, so the caller
 * must trigger the redraw.
 */
package com.hihonor.contentcard.myhealth.view.sport.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myhealth.R
import com.hihonor.servicecore.utils.isRTL
import unnamed.DensityUtils2

class RingProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * Both paints read strokeWidth only when first used, but the draw methods reset it each time.
     * A width changed later by setRingStyle therefore still applies.
     */
    private val mBgPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@RingProgressView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    }

    private val mRingPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@RingProgressView.strokeWidth
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    }

    private var ringProgress = 0f

    private var ringRadius =
        DensityUtils2.dpToPx(context, 24f)
            .toFloat()

    private var strokeWidth = DensityUtils2.dpToPx(context, RING_LINE_WIDTH).toFloat()

    private var bgColor = ContextCompat.getColor(context, R.color.three_ring_step_bg)

    private var startColor = ContextCompat.getColor(context, R.color.three_ring_step_ring_start)

    private var endColor = ContextCompat.getColor(context, R.color.three_ring_step_ring_end)

    private var startAngle = 180f

    private var sweepAngle = 360f

    /**
     * With the defaults (a 60 dp box, 24 dp radius and 12 dp stroke), the ring's outer edge sits
     * 24 + 6 = 30 dp from the center, so the ring exactly fills the box.
     */
    private var viewWidth = DensityUtils2.dpToPx(context, RING_WIDTH).toFloat()

    private var viewHeight = DensityUtils2.dpToPx(context, RING_HEIGHT).toFloat()

    val mWidth: Float
        get() = viewWidth

    val mHeight: Float
        get() = viewHeight

    init {
        if (isRTL()) {
            scaleX = -1f
        }
    }

    private fun drawBackground(canvas: Canvas) {
        val x = mWidth / BG_MEASURE_ACCURACY
        val y = mHeight / BG_MEASURE_ACCURACY
        mBgPaint.strokeWidth = strokeWidth
        mBgPaint.color = bgColor
        canvas.drawArc(
            x - ringRadius,
            y - ringRadius,
            x + ringRadius,
            y + ringRadius,
            startAngle,
            sweepAngle,
            false,
            mBgPaint,
        )
    }

    /**
     * Clears no flags and sets anti-aliasing, which forces smooth edges on every draw through the
     * canvas it is assigned to.
     */
    private val drawFilter = PaintFlagsDrawFilter(
        0,
        Paint.ANTI_ALIAS_FLAG,
    )

    /**
     * SRC makes each piece replace the pixels beneath it instead of blending with the background
     * arc or with the round cap of the piece before it.
     */
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)

    private fun drawRing(progress: Float, canvas: Canvas, startColor: Int, endColor: Int) {
        mRingPaint.strokeWidth = strokeWidth
        // The conversion truncates toward zero. Any positive progress below 1° is raised to 1° so
        // that tiny values still show; for example, 0.001 × 360 = 0.36 becomes 1.
        var angle = (sweepAngle * progress).toInt()
        if (angle < 1 && progress > 0) {
            angle = 1
        }
        if (angle == 0) return

        val usedAngle = angle.toFloat()
        val midLimit = sweepAngle * SWEEP_SPLIT_REGION_LIMIT
        // Example: progress 0.5 gives angle 180, midLimit 90 and blendBaseLimit 90. So 90° is
        // drawn solid and the loop then covers 90 through 180.
        val blendBaseLimit = usedAngle - midLimit * BLEND_RATIO
        mRingPaint.xfermode = xfermode
        // 进度不超过四分之一时只画起始色，否则最后一段逐度做颜色渐变
        if (progress <= SWEEP_SPLIT_REGION_LIMIT) {
            mRingPaint.color = startColor
            val x = mWidth / BG_MEASURE_ACCURACY
            val y = mHeight / BG_MEASURE_ACCURACY
            canvas.drawArc(
                x - ringRadius,
                y - ringRadius,
                x + ringRadius,
                y + ringRadius,
                startAngle,
                usedAngle,
                false,
                mRingPaint,
            )
        } else {
            mRingPaint.color = startColor
            val x = mWidth / BG_MEASURE_ACCURACY
            val y = mHeight / BG_MEASURE_ACCURACY

            canvas.drawArc(
                x - ringRadius,
                y - ringRadius,
                x + ringRadius,
                y + ringRadius,
                startAngle,
                blendBaseLimit,
                false,
                mRingPaint,
            )

            // Draws pieces of BLEND_RATIO degrees from blendBaseLimit through usedAngle inclusive,
            // each starting at startAngle + renderLimit. The blend fraction rises from 0 to 1 over
            // midLimit degrees.
            var renderLimit = blendBaseLimit
            while (renderLimit <= usedAngle) {
                val blendProgress = (renderLimit - blendBaseLimit) / midLimit
                mRingPaint.color = blendColor(blendProgress, startColor, endColor)
                canvas.drawArc(
                    mWidth / BG_MEASURE_ACCURACY - ringRadius,
                    mHeight / BG_MEASURE_ACCURACY - ringRadius,
                    mWidth / BG_MEASURE_ACCURACY + ringRadius,
                    mHeight / BG_MEASURE_ACCURACY + ringRadius,
                    startAngle + renderLimit,
                    BLEND_RATIO.toFloat(),
                    false,
                    mRingPaint,
                )
                renderLimit++
            }
        }
    }

    /**
     * Public, so the same drawing can target any canvas; clearing first removes the previous
     * frame.
     */
    fun drawContent(canvas: Canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // One factor scales both axes, mapping the logical width onto the canvas width so the ring
        // stays round.
        val mScale = canvas.width / mWidth
        canvas.scale(mScale, mScale)
        canvas.drawFilter = drawFilter

        drawBackground(canvas)
        if (ringProgress > 0) {
            drawRing(ringProgress, canvas, startColor, endColor)
        }
    }

    /**
     * Interpolates each ARGB channel linearly and truncates the result; for example, red 0 to 200
     * at fraction 0.5 gives 100. Fractions above 1 are capped at 1.
     */
    fun blendColor(fraction: Float, startValue: Int, endValue: Int): Int {
        if (startValue == endValue) {
            return startValue
        }
        val realFraction = if (fraction > 1) 1f else fraction
        return Color.argb(
            (
                Color.alpha(startValue) +
                    realFraction * (Color.alpha(endValue) - Color.alpha(startValue))
                ).toInt(),
            (
                Color.red(startValue) +
                    realFraction * (Color.red(endValue) - Color.red(startValue))
                ).toInt(),
            (
                Color.green(startValue) +
                    realFraction * (Color.green(endValue) - Color.green(startValue))
                ).toInt(),
            (
                Color.blue(startValue) +
                    realFraction * (Color.blue(endValue) - Color.blue(startValue))
                ).toInt(),
        )
    }

    fun setColors(bgColor: Int, startColor: Int, endColor: Int) {
        this.bgColor = bgColor
        this.startColor = startColor
        this.endColor = endColor
    }

    /**
     * Sets both logical dimensions to diameter, while radius and width are independent. The ring
     * stays inside the box only while radius plus half of width is at most half the diameter.
     */
    fun setRingStyle(
        diameter: Float,
        radius: Float,
        width: Float,
        bgColor: Int,
        startColor: Int,
        endColor: Int,
    ) {
        viewWidth = diameter
        viewHeight = diameter
        ringRadius = radius
        strokeWidth = width
        this.bgColor = bgColor
        this.startColor = startColor
        this.endColor = endColor
    }

    /**
     * Takes effect on the next onDraw. A value of zero or below leaves only the background circle.
     */
    fun setRingProgress(progress: Float) {
        ringProgress = progress
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawContent(canvas)
    }

    companion object {
        /**
         * Dividing the logical size by BG_MEASURE_ACCURACY gives the ring center; BLEND_RATIO is
         * the span in degrees of each blended piece.
         */
        private const val BG_MEASURE_ACCURACY = 2
        private const val SWEEP_SPLIT_REGION_LIMIT = 0.25f
        private const val BLEND_RATIO = 1
        private const val RING_LINE_WIDTH = 12f
        private const val RING_WIDTH = 60f
        private const val RING_HEIGHT = 60f
    }
}
