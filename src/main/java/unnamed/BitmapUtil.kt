/*
 * Turns drawables into bitmaps and finds the left edge of a sticker image. An adaptive icon with
 * both layers is built into a two-layer LayerDrawable: background plus foreground, or a tinted
 * background plus the monochrome layer when the monochrome theme is on. That drawable is then
 * drawn into a new bitmap or into a bitmap the caller supplies. Any other drawable is drawn at 80%
 * of its size. drawAdaptiveIcon and drawableToBitmap call each other: each hands off any drawable
 * the other one handles. Every bitmap-creating wrapper catches any Throwable, logs it and returns
 * null.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build

import com.hihonor.servicecore.utils.Logger

object BitmapUtil {
    /**
     * Calls drawAdaptiveIcon with intrinsicSize false and logs any throwable. Callers therefore
     * get null both on failure and when drawAdaptiveIcon itself yields null.
     */
    fun adaptiveIconToBitmapOrNull(icon: Drawable?, background: Bitmap?): Bitmap? {
        var newIcon: Bitmap? = null
        try {
            newIcon = drawAdaptiveIcon(icon, background, false)
        } catch (e: RuntimeException) {
            Logger.d("BitmapUtil ", "adaptiveIconToBitmap, runtimeException = " + e.message)
        } catch (e: Throwable) {
            Logger.d("BitmapUtil ", "adaptiveIconToBitmap, exception = " + e.message)
        }
        return newIcon
    }

    /**
     * A null background makes drawAdaptiveIcon allocate a new bitmap at the layer size instead of
     * drawing into an existing one.
     */
    fun adaptiveIconToBitmap(icon: Drawable?): Bitmap? {
        return adaptiveIconToBitmapOrNull(icon, null)
    }

    /**
     * 打开单色主题时，使用单色图层，并将其与背景分别染色
     */
    fun drawAdaptiveIcon(
        icon: Drawable?,
        background: Bitmap?,
        intrinsicSize: Boolean
    ): Bitmap? {
        val themeConfig = ThemeConfig
        val isDistortion = themeConfig.isMonochromeEnabled
        // A drawable that is not adaptive, or an adaptive one missing a layer, is drawn by
        // drawableToBitmap at 80% scale, and the background argument is ignored.
        if (!isAdaptiveIconWithLayers(icon)) {
            return drawableToBitmap(icon)
        }
        // Below API 26 the caller's background is returned as it was, which may be null.
        if (Build.VERSION_CODES.O > Build.VERSION.SDK_INT) {
            return background
        }
        // Slot 0 is drawn first and slot 1 on top of it, so the background always lies beneath the
        // foreground or monochrome glyph.
        val layers = arrayOfNulls<Drawable>(2)
        val adaptiveIcon = icon as AdaptiveIconDrawable
        val backgroundDrawable = adaptiveIcon.background
        val foregroundDrawable = adaptiveIcon.foreground
        // The monochrome path needs both the theme flag and API 33, which adds
        // AdaptiveIconDrawable.getMonochrome. An icon without a monochrome layer keeps its normal
        // foreground.
        if (isDistortion && Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
            val monochromeDrawable = adaptiveIcon.monochrome
            val tintColor = TintPalette.tintColors

            //将图标和背景分别染色
            if (monochromeDrawable != null) {
                // The palette must hold at least two colours: index 1 tints the glyph and index 0
                // tints the background.
                monochromeDrawable.setTint(tintColor[1])
                backgroundDrawable.setTint(tintColor[0])
                layers[0] = backgroundDrawable
                layers[1] = monochromeDrawable
            } else {
                layers[0] = backgroundDrawable
                layers[1] = foregroundDrawable
            }
        } else {
            layers[0] = backgroundDrawable
            layers[1] = foregroundDrawable
        }
        val adaptiveDrawable = LayerDrawable(layers)
        // By default the size comes from the LayerDrawable's layers; with intrinsicSize true,
        // AdaptiveIconUtil supplies the width and height instead.
        var w = adaptiveDrawable.intrinsicWidth
        var h = adaptiveDrawable.intrinsicHeight
        if (intrinsicSize) {
            w = AdaptiveIconUtil.getAdaptiveWidth(icon, adaptiveDrawable)
            h = AdaptiveIconUtil.getAdaptiveHeight(icon, adaptiveDrawable)
        }
        val canvas = Canvas()
        if (null == background) {
            // If allocation fails, for example because w or h is 0, createBitmap has already
            // logged the error and null is returned.
            val bitmap = createBitmap(w, h, Bitmap.Config.ARGB_8888)
            canvas.setBitmap(bitmap)
            adaptiveDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight())
            adaptiveDrawable.draw(canvas)
            return bitmap
        }
        // A supplied background is reused: CLEAR wipes its pixels to transparent before drawing.
        // The icon is stretched to the background's size, not to w by h, and the same bitmap
        // object is returned.
        canvas.setBitmap(background)
        canvas.drawColor(0, PorterDuff.Mode.CLEAR)
        adaptiveDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight())
        adaptiveDrawable.draw(canvas)
        return background
    }

    /**
     * Drawable To Bitmap
     *
     * @param drawable
     * @return
     */
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        }
        var bitmap: Bitmap? = null
        try {
            // The source bitmap is scaled by 0.8 with filtering, so 100x100 becomes 80x80. A
            // recycled bitmap is refused because reading its pixels would throw.
            if (drawable is BitmapDrawable) {
                val bd = drawable
                bitmap = bd.bitmap
                if (bitmap == null || bitmap.isRecycled) {
                    Logger.d(
                        "BitmapUtil ",
                        "drawableToBitmap, bitmap is null or Recycled, bitmap = $bitmap"
                    )
                    return null
                }
                val scale = 0.8f
                val sizeMatrix = Matrix()
                sizeMatrix.setScale(scale, scale)
                bitmap =
                    createBitmapTransformed(
                        bitmap,
                        0,
                        0,
                        bitmap.width,
                        bitmap.height,
                        sizeMatrix,
                        true
                    )
                return bitmap
            } else if (isAdaptiveIconWithLayers(drawable)) {
                // Adaptive icons go through adaptiveIconToBitmap, so they are drawn at layer size
                // without the 0.8 scale.
                return adaptiveIconToBitmap(drawable)
            } else {
                val scale = 0.8f
                // The size truncates toward zero, so 96x47 gives 76x37. A drawable reporting -1
                // for no intrinsic size gives 0, so createBitmap fails and null is returned.
                val w = (scale * drawable.intrinsicWidth).toInt()
                val h = (scale * drawable.intrinsicHeight).toInt()
                bitmap = createBitmap(w, h, Bitmap.Config.ARGB_8888)
                if (bitmap == null) {
                    return null
                }

                val canvas = Canvas(bitmap)
                // setBounds stays on the drawable after this call, so the drawable keeps these
                // bounds when drawn elsewhere.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight())
                drawable.draw(canvas)
                return bitmap
            }
        } catch (e: RuntimeException) {
            Logger.d(
                "BitmapUtil ",
                "drawableToBitmap, runtimeException = " + e.message
            )
        } catch (e: Throwable) {
            Logger.d("BitmapUtil ", "drawableToBitmap, exception = " + e.message)
        }
        return null
    }

    /**
     * Create Bitmap
     *
     * @param width
     * @param height
     * @param config
     * @return Bitmap
     */
    fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // Bitmap.createBitmap throws for sizes of 0 or less, and running out of memory raises
            // an Error. The Throwable catch covers both cases and null is returned.
            bitmap = Bitmap.createBitmap(width, height, config)
        } catch (e: RuntimeException) {
            Logger.d(
                "BitmapUtil ",
                "createBitmap, runtimeException = " + e.message
            )
        } catch (e: Throwable) {
            Logger.d("BitmapUtil ", "createBitmap, exception = " + e.message)
        }
        return bitmap
    }

    /**
     * Create Bitmap With Region
     *
     * @param source
     * @param x
     * @param y
     * @param width
     * @param height
     * @return Bitmap
     */
    fun createBitmapRegion(
        source: Bitmap, x: Int, y: Int, width: Int,
        height: Int
    ): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // The region must lie inside source; coordinates out of range throw and give null. The
            // log text matches the other wrappers, so the log does not say which wrapper failed.
            bitmap = Bitmap.createBitmap(source, x, y, width, height)
        } catch (e: RuntimeException) {
            Logger.d(
                "BitmapUtil ",
                "createBitmap, runtimeException = " + e.message
            )
        } catch (e: Throwable) {
            Logger.d("BitmapUtil ", "createBitmap, exception = " + e.message)
        }
        return bitmap
    }

    fun createBitmapTransformed(
        source: Bitmap, x: Int, y: Int, width: Int,
        height: Int,
        m: Matrix, filter: Boolean
    ): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // Applies matrix m to the chosen region of source; with filter true, scaled pixels are
            // smoothed.
            bitmap = Bitmap.createBitmap(source, x, y, width, height, m, filter)
        } catch (e: RuntimeException) {
            Logger.d(
                "BitmapUtil ",
                "createBitmap, runtimeException = " + e.message
            )
        } catch (e: Throwable) {
            Logger.d("BitmapUtil ", "createBitmap, exception = " + e.message)
        }
        return bitmap
    }

    /**
     * True only on API 26 or later for an AdaptiveIconDrawable whose background and foreground are
     * both non-null. This test decides which branch drawAdaptiveIcon and drawableToBitmap take.
     */
    private fun isAdaptiveIconWithLayers(drawable: Drawable?): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            false
        } else if (drawable !is AdaptiveIconDrawable) {
            false
        } else {
            val adaptiveDrawable = drawable
            adaptiveDrawable.background != null && adaptiveDrawable.foreground != null
        }
    }

    fun cutStickerBitmap(bitmap: Bitmap): Int {
        var left = 0
        val start = System.currentTimeMillis()
        // The result is the column from findOpaqueLeftEdge; the elapsed milliseconds go to the
        // log.
        left = findOpaqueLeftEdge(bitmap)
        Logger.d("BitmapUtil ", "cutStickerBitmap cost time:" + (System.currentTimeMillis() - start) + "ms")
        return left
    }

    // Scans the middle row over the left half for the first non-zero pixel
    private fun findOpaqueLeftEdge(bitmap: Bitmap): Int {
        val width = bitmap.width

        // Only the single row at half the height is read; for height 1 that is row 0.
        val middleY = bitmap.height / 2

        var x = 0
        while (x < (width / 2)) {
            val pixel = bitmap.getPixel(x, middleY)
            // getPixel returns packed ARGB, so any non-zero value counts as a hit, including a
            // transparent pixel whose colour bits are non-zero.
            if (pixel != 0) {
                // Steps one column back from the hit: a hit at x=5 returns 4, and a hit at x=0
                // returns 0.
                return if ((x - 1) >= 0) (x - 1) else x
            }
            x++
        }
        // With no hit, the scan stops at width/2, so width 101 returns 50.
        return x
    }
}
