/*
 * Wraps another drawable and draws it with clipPath cut out. Bounds, alpha and the color filter
 * are passed on to the wrapped drawable, and a new path redraws.
 */
package com.hihonor.express.qrcode.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * Draws the wrapped background everywhere except inside [clipPath], so the scan window of
 * [ScanLayout] stays clear over the camera preview.
 */
class ClipPathDrawable(private val drawable: Drawable?) : Drawable() {

    var clipPath: Path? = null
        set(value) {
            field = value
            invalidateSelf()
        }

    override fun draw(canvas: Canvas) {
        // Without a wrapped drawable nothing is drawn.
        val background = drawable ?: return
        // Saving and restoring keep the cut-out from affecting anything drawn on this canvas
        // afterwards.
        val saveCount = canvas.save()
        clipPath?.let { canvas.clipOutPath(it) }
        background.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    override fun onBoundsChange(bounds: Rect) {
        drawable?.bounds = bounds
    }

    override fun setAlpha(alpha: Int) {
        drawable?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable?.colorFilter = colorFilter
    }

    /**
     * Always translucent, because the hole shows what lies beneath, whatever the wrapped
     * drawable's own opacity.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
