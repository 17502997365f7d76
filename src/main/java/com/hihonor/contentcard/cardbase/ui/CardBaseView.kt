/*
 * Paints a card background behind the children of a FrameLayout: first a solid fill from a color
 * resource, then an optional vertical gradient whose colors come from subclasses. The gradient
 * shader is rebuilt in onSizeChanged and in resetColor. onDraw paints the fill, then the gradient
 * only when a shader exists, and then lets the view draw its own content.
 */
package com.hihonor.contentcard.cardbase.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.hihonor.servicecore.cardbase.R

/**
 * 卡片UI基础View，业务调用简单的配置其它可继承
 */
open class CardBaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val commonPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.card_base_common_background)
        style = Paint.Style.FILL
    }

    private var gradientPaint = Paint()

    private val rect = RectF()

    init {
        // FrameLayout skips onDraw by default, so without this the fill and gradient would never
        // be painted.
        setWillNotDraw(false)
    }

    private fun setGradientShader() {
        // A null color pair clears the shader, which makes onDraw stop painting the gradient.
        val gradientColor = getGradientColor() ?: run {
            gradientPaint.shader = null
            return
        }
        // Before the first layout the size is zero, so the previous shader is left as it is and
        // onSizeChanged rebuilds it once a real size arrives.
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            return
        }
        // The gradient runs down the horizontal center. It fades from the first color at the top
        // to the second color at the getGradientHeight() fraction, then holds the second color to
        // the bottom. For example, TWO_THIRDS on a 300px tall view reaches the second color at
        // 200px.
        gradientPaint.shader = LinearGradient(
            measuredWidth / 2f,
            0f,
            measuredWidth / 2f,
            measuredHeight.toFloat(),
            intArrayOf(gradientColor.first, gradientColor.second, gradientColor.second),
            floatArrayOf(0f, getGradientHeight(), 1.0f),
            Shader.TileMode.CLAMP
        )
    }

    open fun getGradientColor(): Pair<Int, Int>? = null

    /**
     * 渐变高度
     */
    open fun getGradientHeight(): Float = GRADIENT_HEIGHT_FULL

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRect(rect, commonPaint)
        if (gradientPaint.shader != null) {
            canvas.drawRect(rect, gradientPaint)
        }
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setGradientShader()
    }

    /**
     * 调用视图相关方法之后需手动调用resetColor触发重新设置渐变色和重绘
     */
    fun resetColor() {
        setGradientShader()
        invalidate()
    }

    companion object {
        const val GRADIENT_HEIGHT_FULL = 1.0f
        const val GRADIENT_HEIGHT_TWO_THIRDS = 2f / 3f
    }
}
