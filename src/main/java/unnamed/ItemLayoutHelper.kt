/*
 * Works out an item card's height and padding in pixels from the locale, display density and font
 * scale. getItemCardHeight picks a base height in dp through getCardBaseHeight and converts it
 * with DensityUtils.dp2px. That choice depends on the default locale, the context's first locale,
 * and isLargeDisplayOrFont, which compares the current densityDpi with the display's initial
 * density. The initial density is fetched once by reflection and kept in cachedDisplayDensity, so
 * later calls skip the lookup, including after a failure.
 */
package unnamed

import android.content.Context
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import java.util.Locale

object ItemLayoutHelper {

    private const val TAG = "HealthCardUxUtil"
    private const val LANG_CODE_CHINESE = "zh"
    private const val LANG_CODE_TIBETAN = "bo"
    private const val LANG_CODE_UYGHUR = "ug"
    private const val DEFAULT_DISPLAY_DENSITY = 480

    /**
     * -1 means not fetched yet; after the first getDefaultDisplayDensity call it holds the fetched
     * density or the fallback and is never reset.
     */
    private var cachedDisplayDensity: Int = -1

    /**
     * Checks run in order and the first match wins, so the default-locale Chinese test beats
     * Tibetan and both beat the display/font test. For example, an English locale with fontScale
     * 1.15 gets 130 dp, while fontScale 1.0 with unchanged density gets 118 dp.
     */
    private fun getCardBaseHeight(context: Context): Float {
        val height = when {
            isChineseLocale() -> { 114f }
            isTibetanLocale(context) -> { 150f }
            isLargeDisplayOrFont(context) -> { 130f }
            else -> { 118f }
        }
        return height
    }

    fun getItemCardHeight(context: Context): Int {
        val height = getCardBaseHeight(context)
        Logger.d(TAG, "getItemCardHeight height=$height")
        return DensityUtils.dp2px(height)
    }

    /**
     * Reads the first locale of the context's configuration, which can differ from the
     * Locale.getDefault value used by isChineseLocale.
     */
    fun isTibetanLocale(context: Context): Boolean {
        val currentLocale = context.resources.configuration.locales[0]
        return LANG_CODE_TIBETAN == currentLocale.language
    }

    fun isUyghurLocale(context: Context): Boolean {
        val currentLocale = context.resources.configuration.locales[0]
        return LANG_CODE_UYGHUR == currentLocale.language
    }

    private fun isChineseLocale(): Boolean {
        val systemLanguage = Locale.getDefault().language
        return systemLanguage.equals(LANG_CODE_CHINESE, ignoreCase = true)
    }

    /**
     * Asks the window manager service for the default display's initial density and caches it; any
     * exception caches DEFAULT_DISPLAY_DENSITY instead, so the reflection is not retried.
     */
    fun getDefaultDisplayDensity(): Int {
        if (cachedDisplayDensity != -1) {
            return cachedDisplayDensity // 已获取过密度，直接返回缓存结果
        }
        try {
            val windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal")
            val getWindowManagerServiceMethod = windowManagerGlobalClass
                .getMethod("getWindowManagerService")
            getWindowManagerServiceMethod.isAccessible = true
            // The class object is passed as the receiver; Method.invoke ignores the receiver when
            // the method is static.
            val wmsInstance = getWindowManagerServiceMethod.invoke(windowManagerGlobalClass)
            val getInitialDisplayDensityMethod = wmsInstance.javaClass
                .getMethod("getInitialDisplayDensity", Int::class.javaPrimitiveType)
            getInitialDisplayDensityMethod.isAccessible = true
            // The cast expects an Int; a ClassCastException is caught below like any other
            // failure.
            val initialDensity = getInitialDisplayDensityMethod.invoke(
                wmsInstance,
                Display.DEFAULT_DISPLAY
            ) as  Int
            cachedDisplayDensity = initialDensity
            return initialDensity
        } catch (e: Exception) {
            Logger.e(TAG, "getDefaultDisplayDensity Exception:$e")
        }
        cachedDisplayDensity = DEFAULT_DISPLAY_DENSITY
        return DEFAULT_DISPLAY_DENSITY
    }

    /**
     * True when the current densityDpi is above the initial density or fontScale exceeds 1.0; for
     * example, initial 480 and current 540 give true even at fontScale 1.0.
     */
    private fun isLargeDisplayOrFont(context: Context): Boolean {
        val defaultDisplayDensity = getDefaultDisplayDensity()
        val currentDensity = DisplayMetrics().apply {
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getMetrics(this)
        }.densityDpi
        val fontScale = context.resources.configuration.fontScale
        return defaultDisplayDensity < currentDensity || fontScale > 1.0f
    }

    /**
     * Only the default-locale Chinese test matters here: 12 dp there, 16 dp otherwise, returned in
     * pixels.
     */
    fun getCardPadding(): Int {
        return if (isChineseLocale()) {
            DensityUtils.dp2px(12f)
        } else {
            DensityUtils.dp2px(16f)
        }
    }
}
