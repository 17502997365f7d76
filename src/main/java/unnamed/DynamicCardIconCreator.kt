/*
 * Turns an icon drawable into a round badge bitmap. The badge is a circle filled with a palette
 * color chosen by index, with a vertical gradient over it and the icon tinted white and centered
 * on top. The badge diameter is the icon's intrinsic height divided by 0.54, so the icon spans
 * about 54 percent of it. redrawIcon builds badges for other drawables but returns animated vector
 * drawables only tinted. redrawAnimatedIcon draws animated vector drawables into a badge and
 * returns null for any other type.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.DrawableCompat

import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.Logger

public object DynamicCardIconCreator {

    /**
     * Index 0 is also the fallback for any index outside these 13 entries.
     */
    private val colorPalette = intArrayOf(
        R.color.magic_functional_blue,
        R.color.magic_color_1,
        R.color.magic_color_2,
        R.color.magic_color_3,
        R.color.magic_color_4,
        R.color.magic_color_5,
        R.color.magic_color_6,
        R.color.magic_color_7,
        R.color.magic_color_8,
        R.color.magic_color_9,
        R.color.magic_color_10,
        R.color.magic_color_11,
        R.color.magic_color_12,
    )


    private fun drawSolidCircle(canvas: Canvas, color: Int, radius: Int) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
        }
        canvas.drawCircle(radius.toFloat(), radius.toFloat(), radius.toFloat(), paint)
    }

    private fun drawGradientCircle(canvas: Canvas, radius: Int) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = LinearGradient(
                0f,
                0f,
                0f,
                (radius * 2).toFloat(),
                0x4DFFFFFF,
                0x26000000,
                Shader.TileMode.CLAMP,
            )
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        canvas.drawCircle(radius.toFloat(), radius.toFloat(), radius.toFloat(), paint)
    }

    private fun drawCenteredIcon(
        drawable: Drawable,
        canvas: Canvas,
        canvasSize: Int,
        scaleDrawableSize: Int
    ) {
        // Integer halving of the free space centers the icon: for a 100 px canvas and a 54 px
        // icon, left and top are both 23. The width is taken from the same size argument, so the
        // icon is always drawn square.
        val left = ((canvasSize - scaleDrawableSize) / 2)
        val top = left
        drawable.setBounds(left, top, left + scaleDrawableSize, top + scaleDrawableSize)
        drawable.draw(canvas)
    }

    public fun redrawAnimatedIcon(icon: Drawable, colorIndex: Int): Drawable? {
        if (icon !is AnimatedVectorDrawable) {
            Logger.i(TAG, "redrawIcon icon is null")
            return null
        }
        val scaleRatio = 0.54f
        // The drawable must report a positive intrinsic height. Otherwise the diameter is not
        // positive and Bitmap.createBitmap throws.
        val diameter = (icon.intrinsicHeight / scaleRatio).toInt()
        val originBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)

        val bgColor = getColorForIndex(colorIndex)
        val canvas = Canvas(originBitmap)
        val radius = (diameter / 2)
        drawSolidCircle(canvas, bgColor, radius)
        drawGradientCircle(canvas, radius)
        // The tint is set on the passed drawable itself, so the caller's icon stays white
        // afterwards.
        DrawableCompat.setTint(icon, Color.WHITE)
        drawCenteredIcon(icon, canvas, diameter, icon.intrinsicHeight)
        canvas.save()
        return BitmapDrawable(originBitmap)
    }

    private fun getColorForIndex(colorIndex: Int): Int {
        // An index such as -1 or 13 picks the first palette entry. If the resource cannot be
        // resolved, Color.GREEN is used instead.
        val resId = if (colorIndex in colorPalette.indices) {
            colorPalette[colorIndex]
        } else {
            R.color.magic_functional_blue
        }
        return try {
            AppContext.globalContext.getColor(resId)
        } catch (e: Exception) {
            Logger.i(TAG, "$resId color not found")
            Color.GREEN
        }
    }

    public fun redrawIcon(drawable: Drawable?, colorIndex: Int): Drawable? {
        if (drawable == null) {
            Logger.i(TAG, "redrawIcon icon is null")
            return null
        }
        // Animated vector drawables come back as the same instance, tinted white but without a
        // badge.
        if (drawable is AnimatedVectorDrawable) {
            return tintWhite(drawable)
        }

        val scaleRatio = 0.54f
        val diameter = (drawable.intrinsicHeight / scaleRatio).toInt()
        val originBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)

        DrawableCompat.setTint(drawable, Color.WHITE)

        val bgColor = getColorForIndex(colorIndex)
        val canvas = Canvas(originBitmap)
        // For a 54 px icon, the truncated diameter is about 100 px, giving a radius of about 50.
        // Both circles then fill the bitmap edge to edge.
        val radius = (diameter / 2)
        drawSolidCircle(canvas, bgColor, radius)
        drawGradientCircle(canvas, radius)
        drawCenteredIcon(drawable, canvas, diameter, drawable.intrinsicHeight)

        canvas.save()
        return BitmapDrawable(originBitmap)
    }

    private fun tintWhite(drawable: Drawable): Drawable {
        drawable.setTint(Color.WHITE)
        return drawable
    }

    private const val TAG = "DynamicCardIconCreator"
}
