package unnamed

import android.content.Context
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.UiModeUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The theme state that the application and the workspace wallpaper read.
 */
object ThemeUtils {
    /** The perfection (ZhiZhen) theme, which the board shows in dark colours. */
    fun isPerfectionTheme(): Boolean = DeviceUtils.isPerfectionTheme

    fun isDarkMode(): Boolean = UiUtils2.isDarkMode()

    @JvmStatic
    fun isDarkMode(context: Context): Boolean = UiModeUtils.isDarkMode(context)

    /** Whether a live wallpaper is set (kept up to date by the wallpaper-changed receiver). */
    fun wallpaperFlag(): AtomicBoolean = UiUtils2.getDynamicWallpaper()

    /**
     * Whether the theme asks for its default wallpaper in place of the live one. Only the maker's
     * theme engine sets that, and a plain device has none.
     */
    fun isDefaultWallpaperEnabled(): Boolean = false
}
