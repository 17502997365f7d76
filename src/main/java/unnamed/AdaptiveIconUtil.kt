/*
 * Reports the drawing size of adaptive icons, using reflection to check whether a hidden resources
 * implementation class declares a bitmap-cutting method. getCutTransParentMethod looks that method
 * up and caches it in cutTransParentMethod, and isCutSupported just tests the lookup. When the
 * method exists, getAdaptiveWidth and getAdaptiveHeight take the size from the icon's background
 * bitmap. Otherwise they use the layer drawable's intrinsic size.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import com.hihonor.servicecore.utils.Logger
import java.lang.reflect.Method

object AdaptiveIconUtil {
    private const val TAG = "AdjustIconUtil "
    /**
     * Set only after a successful lookup. On a device without the class it stays null, so every
     * call repeats the reflection.
     */
    private var cutTransParentMethod: Method? = null

    @SuppressLint("PrivateApi")
    fun getCutTransParentMethod(): Method? {
        if (cutTransParentMethod != null) {
            return cutTransParentMethod
        }
        try {
            val resourcesImplClass = Class.forName("android.content.res.HwResourcesImpl")
            cutTransParentMethod =
                resourcesImplClass.getDeclaredMethod(
                    "cutTransParent",
                    Bitmap::class.java
                )
            // Making the method accessible lets callers invoke this non-public method through
            // Method.invoke.
            cutTransParentMethod?.let {
                it.isAccessible = true
            }
            Logger.i(TAG, " getCutMethod exist")
        } catch (e: ClassNotFoundException) {
            Logger.d("${TAG}getCutMethod ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            Logger.d("${TAG}getCutMethod NoSuchMethodException")
        }
        return cutTransParentMethod
    }

    fun isCutSupported(): Boolean {
        return getCutTransParentMethod() != null
    }

    fun getAdaptiveWidth(adaptiveIconDrawable: AdaptiveIconDrawable, layerDrawable: LayerDrawable): Int {
        if (!isCutSupported()) {
            return layerDrawable.intrinsicWidth
        }
        val bitmap = getBackgroundBitmap(adaptiveIconDrawable)
        // Example: cutting is supported and the background is a 192x192 BitmapDrawable, so this
        // returns 192. If the background is not a bitmap, it falls back to intrinsicWidth.
        return bitmap?.width ?: layerDrawable.intrinsicWidth
    }

    fun getAdaptiveHeight(adaptiveIconDrawable: AdaptiveIconDrawable, layerDrawable: LayerDrawable): Int {
        if (!isCutSupported()) {
            return layerDrawable.intrinsicHeight
        }
        val bitmap = getBackgroundBitmap(adaptiveIconDrawable)
        return bitmap?.height ?: layerDrawable.intrinsicHeight
    }

    fun getBackgroundBitmap(adaptiveIconDrawable: AdaptiveIconDrawable): Bitmap? {
        // AdaptiveIconDrawable only exists from API 26 (O). Older levels return null, which sends
        // the callers to their intrinsic-size fallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null
        }
        val backgroundDrawable: Drawable? = adaptiveIconDrawable.background
        if (backgroundDrawable is BitmapDrawable) {
            return backgroundDrawable.bitmap
        }
        return null
    }
}
