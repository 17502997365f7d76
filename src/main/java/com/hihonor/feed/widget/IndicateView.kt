/*
 * Draws a small chevron whose bend follows a drag offset compared with an anchor: it bends up
 * while offset is below anchor and down above it. Setting offset redraws the view. onDraw calls
 * drawIndicator, which turns offset into a signed fraction and the matching content description,
 * and drawArrow turns that fraction into a filled path with rounded ends. The sizes come from
 * init, which runs at construction: radius 14dp, amplitude 6dp, stroke 4dp, corner 4dp.
 */
package com.hihonor.feed.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.hihonor.uikit.hwbottomsheet.R
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * 箭头
 */

@SuppressLint("AppCompatCustomView")
class IndicateView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private var radius = 0f
    private var amplitude = 0f
    private var strokeWidth = 0f
    private var cornerRadius = 0f

    private var foldText: String? = null
    private var halfText: String? = null
    private var fullText: String? = null

    var anchor = 0.5f // 收起和展开的边界
        set(value) { // 0.0 < anchor < 1.0
            // Values outside the open range (0, 1) fall back to 0.5, so 1.2 becomes 0.5.
            field = if (value.compareTo(1f) >= 0 || value.compareTo(0f) <= 0) 0.5f else value
        }
    var offset = 1f // 拖拽偏移量
        set(value) {
            field = value
            // postInvalidate works from any thread, and every offset change redraws the arrow.
            postInvalidate()
        }

    private val paint: Paint = Paint()
    private val path: Path = Path()

    //density
    private var density = 3f

    /**
     * Null or empty strings leave the previous description in place.
     */
    private fun setIndicateViewContentDescription(strId: String?) {
        if (!TextUtils.isEmpty(strId)) {
            contentDescription = strId
        }
    }

    /**
     * draw the arrow(up&down)
     */
    fun drawArrow(canvas: Canvas, fraction: Float, x: Float, y: Float) {
        // t = amplitude * fraction / radius acts as the sine of the arm's tilt. With the default
        // sizes and fraction 1, t is 6/14 ≈ 0.43. For offsets within [0, 1], |fraction| ≤ 1 keeps
        // |t| < 1, so sqrt(1 - t*t) stays real and nonzero.
        val r = radius
        val t = amplitude * fraction / r
        val g = cornerRadius * abs(t)
        val a = cornerRadius * sqrt(1 - t * t)
        val dx = sqrt(1 - t * t) * r
        val dy = amplitude * fraction
        // (sx, sy) and (ex, ey) are the two edges of the left arm's end, half a stroke either side
        // of its centre line; the right arm mirrors them through width - x.
        val sx = x - dx + strokeWidth / 2f * t
        val sy = y + dy + strokeWidth / 2f * sqrt(1 - t * t)
        val ex = sx - strokeWidth * t
        val ey = sy - strokeWidth * sqrt(1 - t * t)
        val centerY1 = (y - strokeWidth / 2f / sqrt(1 - t * t)) + a
        val centerY2 = (y + strokeWidth / 2f / sqrt(1 - t * t)) - a
        val cx1 = x - g
        val cx2 = x + g
        val cy = (ey + sy) / 2

        canvas.save()
        // Shifts the drawing up or down by half the gap between the arm ends' centre cy and y, so
        // the bent shape stays near the middle.
        canvas.translate(0f, -(cy - y) / 2f)
        path.reset()
        // A positive fraction draws the apex above the arm ends; zero gives a flat bar drawn by
        // the down branch.
        if (fraction > 0) { //draw arrow up
            path.moveTo(cx1, centerY2)
            path.lineTo(ex, ey)
            path.lineTo(sx, sy)
            path.lineTo(x, y + strokeWidth / 2f / sqrt(1 - t * t))
            path.lineTo(width - sx, sy)
            path.lineTo(width - ex, ey)
            path.lineTo(cx2, centerY2)
            // The quad curve closes the path through the apex, rounding the inner corner by
            // cornerRadius.
            path.quadTo(x, y + strokeWidth / 2f / sqrt(1 - t * t) - cornerRadius, cx1, centerY2)
        } else { //draw arrow down
            path.moveTo(cx1, centerY1)
            path.lineTo(sx, sy)
            path.lineTo(ex, ey)
            path.lineTo(x, y - strokeWidth / 2f / sqrt(1 - t * t))
            path.lineTo(width - ex, ey)
            path.lineTo(width - sx, sy)
            path.lineTo(cx2, centerY1)
            path.quadTo(x, y - strokeWidth / 2f / sqrt(1 - t * t) + cornerRadius, cx1, centerY1)
        }

        canvas.drawPath(path, paint)

        canvas.save()
        // The DIFFERENCE clip draws the two circles only outside the path, giving round caps of
        // diameter strokeWidth at the arm ends.
        canvas.clipPath(path, Region.Op.DIFFERENCE)
        canvas.drawCircle((ex + sx) / 2, cy, strokeWidth / 2f, paint)
        canvas.drawCircle(width - (ex + sx) / 2, cy, strokeWidth / 2f, paint)
        canvas.restore()

        canvas.restore()
    }

    fun drawIndicator(canvas: Canvas) {
        val x = width.toFloat() / 2f
        val y = height.toFloat() / 2f
        val fraction: Float
        val strId: String?
        if (anchor.compareTo(offset) > 0) { // offset < anchor
            fraction = (anchor - offset) / anchor
            strId = foldText
        } else {
            fraction = (anchor - offset) / (1f - anchor) // (anchor - offset <= 0)
            strId = fullText
        }
        drawArrow(canvas, fraction, x, y)
        setIndicateViewContentDescription(strId)
    }

    fun init(context: Context?) {
        paint!!.color = resources.getColor(R.color.bottom_sheet_indicate_view_color)
        paint.style = Paint.Style.FILL

        if (context != null) {
            // density stays at 3 when no context is given.
            density = context.resources.displayMetrics.density
        }

        radius = 14 * density
        amplitude = 6 * density
        strokeWidth = 4 * density
        cornerRadius = 4 * density

        foldText = resources.getString(R.string.hwbottomsheet_indicatearrow_fold)
        halfText = resources.getString(R.string.hwbottomsheet_indicatearrow_half)
        fullText = resources.getString(R.string.hwbottomsheet_indicatearrow_full)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (anchor.compareTo(1f) == 0 || anchor.compareTo(0f) == 0) {
            return
        }
        drawIndicator(canvas)
    }

    fun setColor(@ColorInt color: Int) {
        if (paint != null) {
            paint.color = color
        }
    }

    /**
     * Reports a plain View to accessibility services, so the view is not announced as an image.
     */
    override fun getAccessibilityClassName(): CharSequence {
        return View::class.java.name
    }

    /**
     * This block is declared after paint and path, so both exist when init runs.
     */
    init {
        init(context)
    }
}
