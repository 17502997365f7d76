/*
 * Draws a horizontal storage bar: the used share is filled with a two-colour gradient, and the
 * rest with a flat control colour, inside a rectangle with rounded corners. Either setter stores
 * the used and available amounts, rebuilds the gradient and requests a redraw. onDraw rebuilds the
 * gradient if it is missing or flagged, then splits the width by the used ratio, mirrored in
 * right-to-left layouts.
 */
package com.hihonor.contentcard.myphone.presentation.view.myhonor.card

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myphone.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger

class StorageSpaceView : View {
    private val radius: Float by lazy {
        DensityUtils.dp2px(6f).toFloat()
    }
    private var storageUsed: Float = 0f
    private var storageAvailable: Float = 0f
    /**
     * The eight values are the x and y radii of the four corners, so every corner of the clip is
     * rounded by the same 6dp.
     */
    private val radii: FloatArray by lazy {
        floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
    }
    private val leftPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
        }
    }
    /**
     * Set when usage crosses 90% in either direction; while true, onDraw rebuilds the gradient
     * before drawing.
     */
    private var shaderDirty: Boolean = false
    private val rightPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.magic_control_normal)
        }
    }
    private val path: Path by lazy {
        Path()
    }
    private val leftRectF: RectF by lazy {
        RectF()
    }
    private val rightRectF: RectF by lazy {
        RectF()
    }
    private val allRectF: RectF by lazy {
        RectF()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Clears any earlier crossing flag first, so only this call's comparison decides the flag. If
     * the stored total is zero, the old ratio is NaN, both comparisons are false and the flag
     * stays false.
     */
    fun setStorageValues(available: Float, used: Float) {
        shaderDirty = false
        // The gradient colours change when usage crosses the 90% mark
        if (storageUsed / (storageUsed + storageAvailable) >= 0.9f && used / (used + available) < 0.9f ||
            storageUsed / (storageUsed + storageAvailable) < 0.9f && used / (used + available) >= 0.9f
        ) {
            shaderDirty = true
        }
        storageUsed = used
        storageAvailable = available
        updateGradient()
        invalidate()
    }

    fun updateGradient() {
        // Before layout the width is zero, so no gradient is made here; onDraw builds it later
        // because the shader is still null.
        if (width == 0) {
            return
        }
        val allStorage = storageUsed + storageAvailable
        val usedWidth = storageUsed / allStorage * width
        // In right-to-left layouts the gradient starts at the right edge and ends at width minus
        // usedWidth, matching the mirrored segment drawn in onDraw.
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        // The gradient runs horizontally across the used segment from its anchored edge, and CLAMP
        // repeats the end colours beyond it.
        val gradient = LinearGradient(
            if (isRtl) width.toFloat() else 0f, 0f, if (isRtl) width - usedWidth else usedWidth, 0f,
            if (storageUsed / allStorage >= 0.9f) {
                0xffffc803.toInt()
            } else {
                0xff51c4f2.toInt()
            },
            if (storageUsed / allStorage >= 0.9f) {
                0xffff9700.toInt()
            } else {
                0xff1587ff.toInt()
            },
            Shader.TileMode.CLAMP
        )
        leftPaint.shader = gradient
        invalidate()
    }

    /**
     * Unlike setStorageValues, this does not clear the flag, so a crossing seen by an earlier call
     * still forces a rebuild.
     */
    fun updateStorageValues(available: Float, used: Float) {
        if (storageUsed / (storageUsed + storageAvailable) >= 0.9f && used / (used + available) < 0.9f ||
            storageUsed / (storageUsed + storageAvailable) < 0.9f && used / (used + available) >= 0.9f
        ) {
            shaderDirty = true
        }
        storageUsed = used
        storageAvailable = available
        updateGradient()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        Logger.d("StorageSpaceView", "onDraw -> storageUsed = %s, storageAvailable = %s",
            storageUsed, storageAvailable)
        if (leftPaint.shader == null || shaderDirty) {
            updateGradient()
        }
        val all = storageUsed + storageAvailable
        // The negated comparison makes a total of zero, a negative total or NaN all skip drawing.
        if (!(all > 0f)) {
            return
        }
        // Example: used 60, available 40 and width 200 give usedWidth 120, so the gradient covers
        // 0..120 and the flat colour 120..200; right-to-left, the gradient covers 80..200.
        val usedWidth = storageUsed / all * width
        Logger.d("StorageSpaceView", "onDraw -> usedWidth = %s, width = %s", usedWidth, width)
        allRectF.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(allRectF, radii, Path.Direction.CW)
        // Both segments are plain rectangles, so this clip is what rounds their outer corners.
        canvas.clipPath(path)
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            leftRectF.set(width - usedWidth, 0f, width.toFloat(), height.toFloat())
        } else {
            leftRectF.set(0f, 0f, usedWidth, height.toFloat())
        }
        canvas.drawRect(leftRectF, leftPaint)
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            rightRectF.set(0f, 0f, width - usedWidth, height.toFloat())
        } else {
            rightRectF.set(usedWidth, 0f, width.toFloat(), height.toFloat())
        }
        canvas.drawRect(rightRectF, rightPaint)
    }
}
