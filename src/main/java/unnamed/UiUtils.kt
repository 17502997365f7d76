/*
 * UI helpers. One creates an optional toolbar through reflection, one checks whether the
 * navigation bar is hidden, and the rest forward theme, UI-mode, wallpaper and blur queries to
 * UiUtils2. getHwToolbar passes a class name and a single Context parameter type to
 * createInstance. That method returns null on any Exception, so the toolbar is null when the class
 * cannot be loaded or constructed, or is not a Toolbar.
 */
package unnamed

import android.content.Context
import android.widget.Toolbar
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object UiUtils {
    fun getHwToolbar(context: Context): Toolbar? {
        Logger.d("UiUtils", "Method getHwToolBar invoked start")

        return createInstance(
            "com.hihonor.android.widget.HwToolbar",
            arrayOf(Context::class.java),
            context
        ) as? Toolbar
    }

    fun createInstance(className: String, paramType: Array<Class<*>>?, vararg initArgs: Any?): Any? {
        return try {
            val cls = Class.forName(className)
            // With a null paramType the no-argument constructor is used and initArgs are ignored.
            // Otherwise the constructor must match paramType exactly, and initArgs must fit it, or
            // newInstance throws and the catch below returns null.
            paramType?.let {
                cls.getConstructor(*paramType).newInstance(*initArgs)
            } ?: run {
                cls.getConstructor().newInstance()
            }
        } catch(e: Exception) {
            Logger.d("UiUtils", "RuntimeException in getInstance:className=$className", e)
            null
        }
    }

    fun isNavigationBarHidden(context: Context?): Boolean {
        // A null context counts as hidden without calling BarUtils: isNavigationBarHidden(null) is
        // true.
        return context == null || !BarUtils.hasNavigationBar(context)
    }

    // The theme and wallpaper state of UiUtils2, in the forms that UiUtils' callers use.
    val isDarkMode: Boolean
        /**
         * The JVM getter of a property named isDarkMode would be isDarkMode(), clashing with the
         * function below, so it is renamed to getIsDarkMode.
         */
        @JvmName("getIsDarkMode") get() = UiUtils2.isDarkMode()

    fun isDarkMode(): Boolean = UiUtils2.isDarkMode()

    val initialUiMode: Int
        get() = UiUtils2.getInitialUiMode()

    val dynamicWallpaper: AtomicBoolean
        get() = UiUtils2.getDynamicWallpaper()

    fun getDynamicWallpaperFlag(): AtomicBoolean = UiUtils2.getDynamicWallpaper()

    fun isBackgroundBlurSupported(): Boolean = UiUtils2.isBackgroundBlurSupported()

    /** [cacheKey] is the version and animation key that ends the file name. */
    fun getWallpaperCacheFileName(
        wallpaperId: AtomicInteger? = null,
        displayNotchStatus: Boolean,
        cacheKey: String
    ): String = UiUtils2.getWallpaperCacheFileName(
        wallpaperId, displayNotchStatus = displayNotchStatus, versionCode = cacheKey
    )
}
