/*
 * Builds a bitmask of what changed by comparing the current theme, icon corner and icon colour
 * with the values last saved under three keys, OR-ing one flag for each difference. If theme and
 * colour both differ, the result is THEME or COLOR. The save methods store the new values, so a
 * check run after a save compares against them and reports no change for what was saved.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import com.hihonor.servicecore.utils.resources.BaseConfigurationChanged
import com.hihonor.servicecore.utils.resources.ConfigurationChangedEvent

/**
 * The quick-app icons' watch on the configuration (source "FastApp"): keeps the theme, icon colour
 * and icon corner last seen in MMKV and reports which of them changed.
 */
class FastAppConfigurationListener : BaseConfigurationChanged() {

    override fun checkIconColorCornerAndThemeChanged(context: Context, newConfig: Configuration): Int {
        // Starts at NOTHING, so an unchanged configuration returns NOTHING.
        var changed = ConfigurationChangedEvent.CONFIGURATION_CHANGED_EVENT_NOTHING
        if (mmkv.decodeString(THEME_KEY) != getHonorTheme(newConfig)) {
            changed = changed or ConfigurationChangedEvent.CONFIGURATION_CHANGED_EVENT_THEME
        }
        if (mmkv.decodeString(CORNER_KEY) != getIconCorner(context)) {
            changed = changed or ConfigurationChangedEvent.CONFIGURATION_CHANGED_EVENT_CORNER
        }
        if (mmkv.decodeInt(COLOR_KEY) != getIconColor(context)) {
            changed = changed or ConfigurationChangedEvent.CONFIGURATION_CHANGED_EVENT_COLOR
        }
        return changed
    }

    /**
     * Each save writes only its own key, so a value that is not saved keeps being reported as
     * changed.
     */
    override fun saveTheme(config: Configuration) {
        mmkv.encode(THEME_KEY, getHonorTheme(config))
    }

    override fun saveIconColor(context: Context) {
        mmkv.encode(COLOR_KEY, getIconColor(context))
    }

    override fun saveIconCorner(context: Context) {
        mmkv.encode(CORNER_KEY, getIconCorner(context))
    }

    private companion object {
        const val THEME_KEY = "fast_app_theme_content"
        const val COLOR_KEY = "fast_app_color_content"
        const val CORNER_KEY = "fast_app_corner_content"
    }
}
