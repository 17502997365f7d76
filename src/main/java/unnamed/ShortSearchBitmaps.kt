/*
 * Produces a bitmap of the search bar strip of the screen. When isMagicApiBelow36 is false,
 * takeSnapshot calls a reflective screen capture that leaves out given window layer types, copies
 * the result to RGB_565 and crops it with cropForSingleHand. Otherwise captureViewBitmap draws the
 * view hierarchy over a page background, and the strip is cut at top. The two lazy layer types are
 * read by reflection from WindowManager.LayoutParams, with fixed fallbacks. Any exception during
 * capture gives null.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.provider.Settings
import android.view.View
import com.hihonor.servicecore.utils.FoldableState
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.logicScreenWidth

object ShortSearchBitmaps {
    private const val TAG = "ShortSearchUtils"

    /**
     * Reads a static field of the last nested class named LayoutParams; a reflection error or a
     * missing class or field falls back to 2019.
     */
    val navigationBarType by lazy {
        try {
            val windowManagerClass = Class.forName("android.view.WindowManager")
            val layoutParamsClass =
                windowManagerClass.declaredClasses?.findLast { it.simpleName == "LayoutParams" }
            layoutParamsClass?.getDeclaredField("TYPE_NAVIGATION_BAR")?.getInt(null)
        } catch (error: Throwable) {
            Logger.e(TAG, "get TYPE_NAVIGATION_BAR error=$error, use default value")
            null
        } ?: 2019
    }

    /**
     * Same reflective lookup as navigationBarType, but of the navigation bar panel field; the
     * fallback is 2024.
     */
    val navigationPanelOffset by lazy {
        try {
            val windowManagerClass = Class.forName("android.view.WindowManager")
            val layoutParamsClass =
                windowManagerClass.declaredClasses?.findLast { it.simpleName == "LayoutParams" }
            layoutParamsClass?.getDeclaredField("TYPE_NAVIGATION_BAR_PANEL")?.getInt(null)
        } catch (error: Throwable) {
            Logger.e(TAG, "get NAVIGATION_BAR_PANEL_OFFSET error=$error, use default value")
            null
        } ?: 2024
    }

    /**
     * Returns null when either display dimension is zero, when capture gives nothing, or when an
     * exception is thrown.
     */
    fun takeSnapshot(searchBarHeight: Int, top: Int, mainView: View): Bitmap? {
        val width = AppGlobals.context.getDisplayRealSize().x
        val height = AppGlobals.context.getDisplayRealSize().y
        if (width == 0 || height == 0) {
            Logger.i(TAG, "snapshot width or height is zero")
            return null
        }
        try {
            return if (!AndroidUtil3.isMagicApiBelow36()) {
                val clazz = Class.forName("com.hihonor.android.screenrecorder.activities.SurfaceControlEx")
                // If the class or this (int, int, float, int, int[]) method is missing, the
                // exception is caught below and null is returned.
                val method = clazz.getDeclaredMethod(
                    "captureLayersExcluded",
                    Int::class.java,
                    Int::class.java,
                    Float::class.java,
                    Int::class.java,
                    IntArray::class.java
                )
                // Screen capture that leaves out the layer types listed in the array
                val bitmap =
                    method?.invoke(
                        null,
                        width,
                        height,
                        1.0f,
                        1,
                        intArrayOf(
                            2000,
                            navigationBarType,
                            navigationPanelOffset
                        )
                    )
                (bitmap as? Bitmap)?.copy(
                    Bitmap.Config.RGB_565,
                    true
                ).also {
                    (bitmap as? Bitmap)?.recycle()
                }?.let {
                    // The capture is copied to a mutable RGB_565 bitmap, and the original is
                    // recycled before cropping; cropForSingleHand then recycles the copy.
                    cropForSingleHand(it, searchBarHeight, top)
                }
            } else {
                captureViewBitmap(mainView)?.let {
                    // Cuts a full-width strip of searchBarHeight rows starting at top; a strip
                    // that runs past the bitmap makes createBitmap throw, and that exception is
                    // caught below.
                    Bitmap.createBitmap(it, 0, top, it.width, searchBarHeight)
                }
            }
        } catch (e: Exception) {
            // Failures are only logged and fall through to return null.
            Logger.i(TAG, "systemSupport=false ,error=${e.message}")
        }
        return null
    }

    /**
     * Crops the search bar strip from a full-screen bitmap, adjusting for the one-handed mode read
     * from a global setting, and recycles the input afterwards, so callers must not use it again.
     */
    fun cropForSingleHand(
        bitmap: Bitmap?,
        searchBarHeight: Int,
        top: Int
    ): Bitmap? {
        if (bitmap == null) return null
        val SINGLE_HAND_MODE_VALUE = "single_hand_mode"
        val contentResolver = AppGlobals.context.contentResolver
        val singleHandMode =
            Settings.Global.getString(contentResolver, SINGLE_HAND_MODE_VALUE)
        // The left and right crops assume the content is scaled by 0.75 and aligned to the bottom
        // edge. For example, a 1080x2400 bitmap with top 100 and bar height 200 gives w 810, h
        // 1800, t 75 and hb 150, so the crop starts at y = 2400 - 1800 + 75 = 675.
        val ratio = 0.75f
        val reduceBitmap: Bitmap?
        val w = (bitmap.width * ratio).toInt()
        val h = (bitmap.height * ratio).toInt()
        val hb = (searchBarHeight * ratio).toInt()
        val t = (top * ratio).toInt()
        Logger.i(
            TAG,
            "cropBitmapBySingleHandMode SingleHandMode: $singleHandMode, " +
                "bitmap.width=${bitmap.width}, bitmap.height=${bitmap.height}, searchBarHeight=$searchBarHeight"
        )
        // Any other value, including null when the setting is absent, crops the unscaled strip at
        // top across the full width.
        when (singleHandMode) {
            "left" -> {
                reduceBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    bitmap.height - h + t,
                    w,
                    hb
                )
            }

            "right" -> {
                reduceBitmap = Bitmap.createBitmap(
                    bitmap,
                    bitmap.width - w,
                    bitmap.height - h + t,
                    w,
                    hb
                )
            }

            else -> {
                reduceBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    top,
                    bitmap.width,
                    searchBarHeight
                 )
            }
        }
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        return reduceBitmap
    }

    /**
     * Draws the grandparent of mainView onto a screen-sized ARGB_8888 bitmap, painting a page
     * background first when animLevel is 1. Returns null if allocation fails or drawing throws.
     */
    fun captureViewBitmap(mainView: View): Bitmap? {
        val width = AppGlobals.context.logicScreenWidth(FoldableState.displayNotchStatus)
        val height = AppGlobals.context.getScreenHeight(FoldableState.displayNotchStatus)
        try {
            val isRealScrollAnim = PageSlideAnimUtil.animLevel
            val bitmap: Bitmap? = BitmapUtil.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            if (null == bitmap) {
                Logger.i(TAG, "bitmap is null")
                return null
            }
            val canvas = Canvas(bitmap)
            if (isRealScrollAnim == 1) {
                val pagerBitmap = obtainPagerBitmap(width, height)
                Logger.d(TAG, "createBlurViewBitmap pagerBitmap: "
                    + "${pagerBitmap.width}-${pagerBitmap.height}, ${canvas.width}-${canvas.height}")
                // The background is stretched to fill the canvas, so a provider bitmap of a
                // different size is scaled.
                canvas.drawBitmap(
                    pagerBitmap,
                    Rect(0, 0, pagerBitmap.width, pagerBitmap.height),
                    Rect(0, 0, canvas.width, canvas.height),
                    null
                )
            }
            // If the grandparent is missing or is not a View, the bitmap keeps only what was drawn
            // before this point.
            val parent = mainView.parent?.parent
            if (parent is View) {
                parent.draw(canvas)
            }
            return bitmap
        } catch (e: Exception) {
            Logger.e(TAG, "initBlurView: ${e.message}")
        }
        return null
    }

    fun obtainPagerBitmap(width: Int, height: Int): Bitmap {
        // Falls back to a fresh tinted bitmap when the host gives no page background.
        return ResultHolder.bitmapProvider?.getBitmap() ?: createBlackBitmap(width, height)
    }

    /**
     * Allocates a new bitmap on every call, filled with one of two fixed colors chosen by dark
     * mode.
     */
    fun createBlackBitmap(width: Int, height: Int): Bitmap {
        Logger.i(TAG, "initBitmap DarkMode black BG")
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
            val backgroundColor = Color.parseColor(
                if (UiUtils.isDarkMode()) "#800D0D0D" else "#4D262626"
            )
            bitmap.eraseColor(backgroundColor)
        }
    }
}
