/*
 * Persists the last seen theme, icon color, icon corner, language and dark-mode state in the
 * inherited mmkv store, and compares them with the current configuration to detect changes. Each
 * check reads the stored value and computes the current one through inherited helpers. Only the
 * dark-mode check writes a new value back whenever it differs, so after the other checks report a
 * change the matching save method must be called.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.resources.BaseConfigurationChanged

class AppConfigWatcher : BaseConfigurationChanged() {

    companion object {
        private const val THEME_KEY = "magic_library_app_theme_content"
        private const val COLOR_KEY = "magic_library_app_color_content"
        private const val CORNER_KEY = "magic_library_app_corner_content"
        private const val LANGUAGE_KEY = "magic_library_app_language_content"
        private const val DARK_MODE_KEY = "magic_library_dark_mode_content"
    }
    override fun saveTheme(config: Configuration) {
        mmkv.encode(THEME_KEY, getHonorTheme(config))
    }

    /**
     * The result is a 3-bit mask, so the caller can tell which aspects changed. For example, a
     * changed theme and color with the same corner gives 4 or 0 or 1 = 5, and 0 means nothing
     * changed. Nothing is stored here.
     */
    override fun checkIconColorCornerAndThemeChanged(context: Context, newConfig: Configuration): Int {
        val oldTheme = mmkv.decodeString(THEME_KEY)
        val oldColor = mmkv.decodeInt(COLOR_KEY)
        val oldCorner = mmkv.decodeString(CORNER_KEY)
        val newTheme = getHonorTheme(newConfig)
        val newColor = getIconColor(context)
        val newCorner = getIconCorner(context)
        val isThemeChanged = oldTheme != newTheme
        Logger.d(sTAG, "checkThemeIsChanged isThemeChanged $isThemeChanged " +
                "oldTheme is $oldTheme, newTheme is $newTheme")
        val isColorChanged = oldColor != newColor
        Logger.d(sTAG, "checkThemeIsChanged isColorChanged $isColorChanged " +
                "oldColor is $oldColor, newColor is $newColor")
        val isCornerChanged = oldCorner != newCorner
        Logger.d(sTAG, "checkThemeIsChanged isCornerChanged $isCornerChanged " +
                "oldCorner is $oldCorner, newCorner is $newCorner")
        // bit 2: theme, bit 1: corner, bit 0: color
        return (isThemeChanged.toInt() shl 2) or
                (isCornerChanged.toInt() shl 1) or
                isColorChanged.toInt()
    }

    override fun saveIconColor(context: Context) {
        val iconColor = getIconColor(context)
        mmkv.encode(COLOR_KEY, iconColor)
    }

    override fun saveIconCorner(context: Context) {
        val iconCorner = getIconCorner(context)
        mmkv.encode(CORNER_KEY, iconCorner)
    }

    /**
     * A missing or empty stored language counts as a first run: the current language is saved and
     * false is returned, so the first call never reports a change. A real difference returns true
     * but saves nothing, which is left to saveLanguage.
     */
    override fun checkLanguageIsChanged(newConfig: Configuration): Boolean {
        val oldLanguage = mmkv.decodeString(LANGUAGE_KEY)
        val newLanguage = getAppLanguage(newConfig)
        Logger.i(sTAG, "checkLanguageIsChanged oldLanguage is $oldLanguage, newLanguage is $newLanguage")
        if (oldLanguage.isNullOrEmpty()) {
            saveLanguage(newConfig)
        } else if (oldLanguage != newLanguage) {
            return true
        }
        return false
    }

    override fun saveLanguage(config: Configuration) {
        val newLanguage = getAppLanguage(config)
        mmkv.encode(LANGUAGE_KEY, newLanguage)
        Logger.d(sTAG, "language is change to $newLanguage")
    }

    /**
     * A detected difference is written back at once, so a second call right after returns false.
     */
    override fun checkDarkModeIsChanged(): Boolean {
        val oldMode = mmkv.decodeBool(DARK_MODE_KEY)
        val newMode = UiUtils3.isDarkMode()
        Logger.i(sTAG, "checkDarkModeIsChanged oldDarkMode is $oldMode, newDarkMode is $newMode")
        return if (oldMode != newMode) {
            saveDarkMode(newMode)
            true
        } else {
            false
        }
    }

    override fun saveDarkMode(isDarkMode: Boolean) {
        mmkv.encode(DARK_MODE_KEY, isDarkMode)
        Logger.d(sTAG, "isDarkMode is change to $isDarkMode")
    }
}
