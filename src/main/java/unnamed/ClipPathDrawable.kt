/*
 * Draws a wrapped drawable with the area inside a path erased to transparency. draw gives the
 * inner drawable this drawable's bounds; with no path or an empty one it draws the inner drawable
 * as is. Otherwise it opens an offscreen layer, draws the inner drawable, clears the path with a
 * CLEAR transfer mode, then merges the layer back. Alpha, color filter and opacity go straight to
 * the inner drawable.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable

/**
 * 使用Porterduff方式抠出背景 画一个镂空Path的内容
 *
 */
class ClipPathDrawable(private val innerDrawable: Drawable): Drawable() {
    private val paintLazy = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }
    private val paint: Paint get() {
        return paintLazy.value
    }

    /**
     * Stores the Path reference itself, so later edits to that Path object show on the next draw;
     * null until setClipPath is called.
     */
    private var clipPath: Path? = null

    init {
        paint.color = Color.WHITE
    }

    override fun draw(canvas: Canvas) {
        // 设置Bounds
        innerDrawable.bounds = bounds
        // Read once into a local so the null check and the drawing use the same path.
        val cp = clipPath
        if (cp == null || cp.isEmpty) {
            // 如果ClipPath不可用或者为空，直接画资源Drawable
            innerDrawable.draw(canvas)
        } else {
            // 创建 离屏缓冲区
            val saveCount = canvas.saveLayer(0F, 0F, bounds.width().toFloat(), bounds.height().toFloat(), paint)
            // 画内部资源
            innerDrawable.draw(canvas)
            // 设置Mode
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            // 画ClipPath
            canvas.drawPath(cp, paint)
            // 移除Mode
            paint.xfermode = null
            // 提交离屏缓冲区
            canvas.restoreToCount(saveCount)
        }
    }

    fun setClipPath(srcPath: Path) {
        clipPath = srcPath
    }

    override fun setAlpha(alpha: Int) {
        innerDrawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        innerDrawable.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return innerDrawable.opacity
    }
}
