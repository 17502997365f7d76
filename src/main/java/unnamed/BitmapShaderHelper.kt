package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader

/**
 * Draws the system wallpaper into the board's wallpaper bitmap (the centred part of it with the
 * screen's aspect, in the current orientation) and keeps a shader over the board's current
 * wallpaper for views that paint with it.
 */
object BitmapShaderHelper {
    @Volatile
    var shader: BitmapShader? = null
        private set

    /** The part of a [wallpaperWidth] x [wallpaperHeight] wallpaper that the screen shows. */
    fun computeTransform(
        context: Context,
        wallpaperWidth: Int,
        wallpaperHeight: Int,
        screenMax: Int,
        screenMin: Int
    ): Rect {
        val portrait = context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        val screenWidth = if (portrait) screenMin else screenMax
        val screenHeight = if (portrait) screenMax else screenMin
        if (screenWidth <= 0 || screenHeight <= 0) return Rect(0, 0, wallpaperWidth, wallpaperHeight)
        val aspect = screenWidth.toFloat() / screenHeight
        var cropWidth = wallpaperWidth
        var cropHeight = (wallpaperWidth / aspect).toInt()
        if (cropHeight > wallpaperHeight) {
            cropHeight = wallpaperHeight
            cropWidth = (wallpaperHeight * aspect).toInt()
        }
        val left = (wallpaperWidth - cropWidth) / 2
        val top = (wallpaperHeight - cropHeight) / 2
        return Rect(left, top, left + cropWidth, top + cropHeight)
    }

    fun drawScaledBitmap(target: Bitmap, source: Bitmap, sourceRect: Rect) {
        Canvas(target).drawBitmap(source, sourceRect, Rect(0, 0, target.width, target.height), Paint(Paint.FILTER_BITMAP_FLAG))
    }

    fun updateShader(bitmap: Bitmap?) {
        shader = bitmap?.takeUnless { it.isRecycled }?.let { BitmapShader(it, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
    }

    fun refreshShader(bitmap: Bitmap) = updateShader(bitmap)
}
