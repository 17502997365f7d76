/*
 * Draws one night's sleep as a row of rounded bars, one per stage, each as wide as its share of
 * the summed values. Attributes from the SleepCardView styleable are read once at construction.
 * Setting nightData triggers a redraw. Each draw fills the optional background colour, then lays
 * the bars out left to right with fixed gaps, reusing one Path and one Paint.
 */
package com.hihonor.contentcard.myhealth.view.health

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.FloatRange
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myhealth.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger

/**
 * 睡眠卡片
 *
 */
class SleepCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attrs, defStyle) {
    /**
     * One stage: the bar colour and its share of the night; entries with a value of 0 or less are
     * not drawn.
     */
    data class SleepData(
        val color: Int,
        @FloatRange(from = 0.0, to = 1.0)
        val value: Float
    )

    /**
     * Reused for every bar and rewound before each rounded rectangle is added.
     */
    private val barPath: Path
    private var barSpacing = DensityUtils.dp2px(4f)
    private var barBackground: Drawable? = null
    private var textSize = 0
    private var textColor = 0
    private var napLineColor = 0
    private val barHeight = DensityUtils.dp2px(24f).toFloat()
    private val cornerRadius = DensityUtils.dp2px(4f).toFloat()

    /**
     * Colour that fills the whole canvas before the bars; null leaves the canvas untouched. It is
     * read at the next draw.
     */
    private var bgColor: Int? = null

    private val paint: Paint by lazy {
        Paint().apply { isAntiAlias = true }
    }

    init {
        readAttributes(context, attrs)
        barPath = Path()
    }

    var nightData: List<SleepData>? = null
        set(value) {
            field = value
            invalidate()
        }

    fun setBgColor(color: Int) {
        bgColor = color
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // The catch only logs, so a failing read leaves that field and the ones after it at their
        // earlier values; recycle runs after the catch either way.
        val a = context.obtainStyledAttributes(attrs, R.styleable.SleepCardView)
        try {
            barBackground = a.getDrawable(R.styleable.SleepCardView_barBackground)
            textSize = a.getDimensionPixelSize(
                R.styleable.SleepCardView_textSize,
                context.resources.getDimensionPixelSize(R.dimen.ui_10_dip)
            )
            textColor = a.getColor(
                R.styleable.SleepCardView_textColor, ContextCompat.getColor(context,
                    R.color.health_magic_color_text_tertiary
                )
            )
            napLineColor = a.getColor(
                R.styleable.SleepCardView_napLineColor, ContextCompat.getColor(context,
                    R.color.magic_color_subheader_divider
                )
            )
        } catch (e: Exception) {
            Logger.e("SleepCardView", e.toString())
        }
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        drawBars(canvas)
    }

    private fun drawBars(canvas: Canvas?) {
        bgColor?.also { canvas?.drawColor(it) }
        if (canvas == null) {
            return
        }
        val list: List<SleepData> = nightData ?: return
        var currentX = 0f
        // Only positive values take width, so empty stages leave neither a bar nor an extra gap.
        val validList: MutableList<SleepData> = mutableListOf()
        list.forEach {
            if (it.value > 0f) {
                validList.add(it)
            }
        }

        val rect = RectF()
        val top = DensityUtils.dp2px(14f).toFloat()
        // Width left for bar data after reserving spacing: width − (2n − 1) × spacing for n valid
        // entries.
        val totalWidth = width - (validList.size - 1) * barSpacing - validList.size * barSpacing

        var totalPercent = 0f
        validList.forEach { totalPercent += it.value }
        validList.forEachIndexed { index, data ->
            paint.color = data.color

            // Each bar is drawn dataWidth plus one spacing wide and is followed by one spacing of
            // gap. Example: width 300, spacing 4 and values 0.5, 0.25, 0.25 give totalWidth 280
            // and widths 140, 70, 70, so the bars span 0–144, 148–222 and 226–300 and end exactly
            // at the right edge.
            val dataWidth = totalWidth * (data.value / totalPercent)
            rect.left = currentX
            // Clamps the bar to the view's right edge if its data width alone would pass it.
            rect.right = if (currentX + dataWidth > width) {
                width.toFloat()
            } else {
                currentX + dataWidth + barSpacing
            }

            rect.top = top
            rect.bottom = top + barHeight

            drawRoundedBar(canvas, rect)
            currentX += (barSpacing * 2 + dataWidth)
        }
    }

    private fun drawRoundedBar(canvas: Canvas, rect: RectF) {
        barPath.rewind()
        // All eight radii are equal, so every corner of each bar is rounded by cornerRadius.
        val rList: FloatArray = floatArrayOf(
            cornerRadius, cornerRadius, cornerRadius, cornerRadius,
            cornerRadius, cornerRadius, cornerRadius, cornerRadius,
        )
        barPath.addRoundRect(rect, rList, Path.Direction.CW)
        canvas.drawPath(barPath, paint)
    }

    companion object
}
