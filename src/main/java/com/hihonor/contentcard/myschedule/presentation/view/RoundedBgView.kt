/*
 * Image view that clips everything it draws to a curvature-rounded rectangle the size of the view,
 * using the UI kit's rounding utility. The clip rectangle is rebuilt only when the view's size
 * changes, and the radius comes from a theme dimension.
 */
package com.hihonor.contentcard.myschedule.presentation.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils
import com.hihonor.uikit.hwresources.R
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

class RoundedBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HwImageView(context, attrs, defStyle) {

    /**
     * Reused on every draw and handed to the utility to hold the clip shape.
     */
    private val clipPath = Path()

    /**
     * Read from resources once, on first draw; the pixel offset is an integer converted to float.
     */
    private val radius by lazy { context.resources.getDimensionPixelOffset(R.dimen.magic_corner_radius_mediums).toFloat() }

    private var clipRect = RectF()
    override fun draw(canvas: Canvas) {
        // Example: a 300×200 view with an empty rect sets it to (0, 0, 300, 200); later draws at
        // the same size skip this.
        if (clipRect.width() != this.width.toFloat() || clipRect.height() != this.height.toFloat()) {
            Logger.d(
                TAG,
                "rect.width() = ${clipRect.width()}， width = $width, rect.height() = ${clipRect.height()}， height = $height"
            )
            // Kotlin's indexed-set operator here calls RectF.set(0, 0, width, height).
            this.clipRect[0F, 0F, this.width.toFloat()] = this.height.toFloat()
        }
        // 按曲率圆角裁剪画布，裁剪类型为 1
        HnCurvatureRoundUtils.clipCanvasWithType(
            context,
            canvas,
            clipPath,
            1,
            this.clipRect,
            radius
        )
        // Drawn after clipping so the image and background stay inside the rounded shape.
        super.draw(canvas)
    }

    companion object {
        private const val TAG: String = "RoundedBgView"
    }
}
