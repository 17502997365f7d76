/*
 * Fills the view with a vertical gradient: startColor at the top blending into centerColor by
 * two-thirds of the height, then solid centerColor to the bottom. The shader depends on the view's
 * size, so onSizeChanged and setGradientColors rebuild it, and onDraw only fills the bounds with
 * the current paint.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myphone.R

class GradientView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

  private var startColor: Int
  private var centerColor: Int
  /**
   * Built on first access, normally the first draw, so it captures width and height at that
   * moment. setGradientColors and size changes rebuild it.
   */
  private val gradientPaint by lazy {
    Paint().apply {
      shader = LinearGradient(
        width / 2f, 0f, // 起点（中心）
        width / 2f, height.toFloat(), // 终点（最下方）
        intArrayOf(
          startColor,
          centerColor,
          centerColor,
        ),
        floatArrayOf(
          0.0f,
          0.6666667f, // 中间颜色起始位置
          1.0f, // 渐变终点位置（最下方）
        ),
        Shader.TileMode.CLAMP,
      )
    }
  }

  init {
    // 初始化颜色
    startColor = ContextCompat.getColor(context, R.color.myphone_gradient_blue)
    centerColor = ContextCompat.getColor(context, R.color.myphone_white_black)
  }

  /**
   * Reused on every draw so no rectangle is allocated per frame.
   */
  private val rectF by lazy { RectF() }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    // 创建一个与视图大小相同的矩形
    rectF.set(0f, 0f, width.toFloat(), height.toFloat())

    // 绘制渐变
    canvas.drawRect(rectF, gradientPaint)
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // Rebuilds the shader for the new width and height and keeps the current start color.
    setGradientColors(startColor)
  }

  /**
   * Changes only the top color; centerColor stays as loaded in init. Example: at height 300 the
   * new color sits at y 0 and centerColor is reached at y 200.
   */
  fun setGradientColors(startColor: Int) {
    this.startColor = startColor

    // 更新渐变颜色
    gradientPaint.shader = LinearGradient(
      width / 2f, 0f, // 起点（中心）
      width / 2f, height.toFloat(), // 终点（最下方）
      intArrayOf(
        startColor,
        centerColor,
        centerColor,
      ),
      floatArrayOf(
        0.0f,
        0.6666667f, // 中间颜色起始位置
        1.0f, // 渐变终点位置（最下方）
      ),
      Shader.TileMode.CLAMP,
    )

    invalidate()
  }

  companion object
}
