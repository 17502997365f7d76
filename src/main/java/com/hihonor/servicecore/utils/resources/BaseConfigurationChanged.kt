/*
 * Base for handling configuration changes to the icon colour, icon corner and theme. A subclass
 * reports what changed as a bit mask from checkIconColorCornerAndThemeChanged.
 * saveIconColorCornerAndTheme then turns each set bit into a call to the matching abstract save
 * method. Helpers read the icon colour and corner from the androidhnext package's resources, the
 * theme number from the configuration's text and the language from its first locale.
 */
package com.hihonor.servicecore.utils.resources

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color

import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV

abstract class BaseConfigurationChanged {

    abstract fun checkIconColorCornerAndThemeChanged(
        context: Context,
        newConfig: Configuration
    ): Int

    companion object {
        const val STYLE_THEME_PKG_HN = "androidhnext"
        const val STYLE_THEME_ICON_COLOR_NAME = "magic_appicon_light_fg_color1"
        const val STYLE_THEME_ICON_RADIUS_NAME = "cube_round_level_overlay"

        const val MMKV_MAGIC_LIBRARY_FILE = "mmkv_magicLibrary"

        const val THEME_NAME_GROUP_INDEX = 1
    }

    val sTAG = this.javaClass.simpleName
    private val HONOR_THEME_REGEX = "hwt:(\\d+)".toRegex()
    /**
     * Every instance opens the same MMKV ID in multi-process mode, so MMKV must be initialised
     * before any subclass is built.
     */
    val mmkv = MMKV.mmkvWithID(MMKV_MAGIC_LIBRARY_FILE, MMKV.MULTI_PROCESS_MODE)


    open fun checkLanguageIsChanged(newConfig: Configuration): Boolean {
        return false
    }

    open fun checkDarkModeIsChanged(): Boolean {
        return false
    }

    fun getAppLanguage(config: Configuration): String {
        val locale = config.locales[0]
        // Other languages drop region and script, so en-US yields en.
        return if (locale.language == "zh") {
            locale.toLanguageTag() //新加坡 zh-Hans-SG
        } else locale.language
    }

    open fun saveLanguage(config: Configuration) {}
    open fun saveDarkMode(isDarkModeOn: Boolean) {}

    abstract fun saveTheme(config: Configuration)
    fun getHonorTheme(config: Configuration): String? {
        // Searches the configuration's toString text: text containing hwt:12 yields 12, and no
        // match yields null.
        return HONOR_THEME_REGEX.find(config.toString())?.groups?.elementAtOrNull(
            THEME_NAME_GROUP_INDEX
        )?.value
    }

    abstract fun saveIconColor(context: Context)
    abstract fun saveIconCorner(context: Context)

    /**
     * 获取图标颜色
     */
    fun getIconColor(context: Context): Int {
        return try {
            // getIdentifier returns 0 when the resource is absent, getColor then throws, and the
            // catch falls back to white.
            context.resources.getColor(
                context.resources.getIdentifier(
                    STYLE_THEME_ICON_COLOR_NAME,
                    "color",
                    STYLE_THEME_PKG_HN
                )
            )
        } catch (e: Exception) {
            Logger.e(sTAG, "$e")
            Color.WHITE
        }
    }

    fun getIconCorner(context: Context): String {
        return try {
            context.resources.getString(
                context.resources.getIdentifier(
                    STYLE_THEME_ICON_RADIUS_NAME,
                    "string",
                    STYLE_THEME_PKG_HN
                )
            )
        } catch (e: Exception) {
            Logger.e(sTAG, "$e")
            ""
        }
    }

    fun saveIconColorCornerAndTheme(
        context: Context,
        changedLevel: Int,
        config: Configuration
    ) {
        Logger.d(sTAG, "saveIconColorOrCorner changedLevel $changedLevel")

        // Bits are tested in the order theme, corner, colour, so changedLevel 6 saves the theme
        // then the corner and skips the colour.
        if (changedLevel and ConfigurationChangedEvent.CONFIGURATION_CHANGED_EVENT_THEME != 0) {
            saveTheme(config)
        }

        if (changedLevel and ConfigurationChangedEvent.CONFIGURATION_CHANGED_EVENT_CORNER != 0) {
            saveIconCorner(context)
        }

        if (changedLevel and ConfigurationChangedEvent.CONFIGURATION_CHANGED_EVENT_COLOR != 0) {
            saveIconColor(context)
        }

    }
}
