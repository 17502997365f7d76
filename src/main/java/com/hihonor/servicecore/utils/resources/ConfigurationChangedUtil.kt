/*
 * Keeps a remembered Configuration and a BaseConfigurationChanged handler for each source name,
 * and passes save and check calls for icon colour, corner and theme, language and dark mode to
 * that source's handler. addConfigurationChanged must run first for a source: every later call
 * except removal goes through check(), which throws IllegalStateException when no handler is
 * stored under that name. Both maps are plain HashMaps on a shared singleton with no locking.
 */
package com.hihonor.servicecore.utils.resources

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import com.hihonor.servicecore.utils.Logger
import java.util.HashMap

/**
 * 屏幕参数变化的处理类.
 */
object ConfigurationChangedUtil {
    private const val TAG = "ConfigurationChangedUtil"
    /**
     * Last Configuration seen for each source; it is the baseline for diff() and is overwritten in
     * place after each check.
     */
    private val oldConfigMap = HashMap<String, Configuration>()
    private val configurationChangedMap = HashMap<String, BaseConfigurationChanged>()

    @SuppressLint("HardCodeDetector")
    const val CONFIG_CHANGE_RES_MASK = 0x80000000L

    /**
     * 三个参数分别表示来源名，该来源当前的Configuration配置以及对应的Configuration变化处理对象.
     */
    fun addConfigurationChanged(
        sourceForm: String,
        config: Configuration,
        configurationChanged: BaseConfigurationChanged
    ) {
        // The given object itself is stored, and updateFrom later writes into it. A repeat call
        // for the same source replaces both entries.
        oldConfigMap[sourceForm] = config
        configurationChangedMap[sourceForm] = configurationChanged
    }

    /** 移除Configuration变化的对象. */
    fun removeConfigurationChanged(sourceForm: String) {
        oldConfigMap.remove(sourceForm)
        configurationChangedMap.remove(sourceForm)
    }

    /**
     * 保存颜色、圆角以及主题信息.
     */
    fun saveIconColorCornerAndTheme(
        context: Context,
        sourceForm: String,
        level: Int,
        config: Configuration
    ) {
        // Throws IllegalStateException with this message if the source was never added or has been
        // removed.
        check(configurationChangedMap[sourceForm] != null) {
            "ConfigurationChangedUtil configurationChanged is null"
        }
        configurationChangedMap[sourceForm]?.let {
            it.saveIconColorCornerAndTheme(context, level, config)
        } ?: Logger.i(TAG, "saveIconColorCornerAndTheme no find deal $sourceForm")
    }

    fun checkIconColorCornerAndThemeChanged(
        context: Context,
        sourceForm: String,
        newConfig: Configuration
    ): Pair<Int, Int> {
        check(configurationChangedMap[sourceForm] != null) {
            "ConfigurationChangedUtil configurationChanged is null"
        }
        var changedLevel = 0
        configurationChangedMap[sourceForm]?.let {
            changedLevel = it.checkIconColorCornerAndThemeChanged(context, newConfig)
        } ?: Logger.i(
            TAG,
            "checkIconColorCornerAndThemeChanged no find deal $sourceForm"
        )

        // diff returns a bitmask of the fields that differ; for example, a change of orientation
        // alone sets only the CONFIG_ORIENTATION bit. A source with no stored baseline gives 0.
        val differ = oldConfigMap[sourceForm]?.diff(newConfig) ?: 0

        // This runs after the diff so that the next check compares against this configuration;
        // updating first would make differ 0 here.
        oldConfigMap[sourceForm]?.updateFrom(newConfig)
        Logger.i(
            TAG,
            "$sourceForm checkIconColorCornerAndThemeChanged differ $differ " +
                    "changedLevel $changedLevel"
        )
        // first is the Configuration diff mask, second is the level returned by the handler.
        return Pair(differ, changedLevel)
    }

    fun saveLanguage(sourceForm: String, newConfig: Configuration) {
        check(configurationChangedMap[sourceForm] != null) {
            "ConfigurationChangedUtil configurationChanged is null"
        }
        configurationChangedMap[sourceForm]?.let {
            it.saveLanguage(newConfig)
        } ?: Logger.i(TAG, "saveLanguage no find MagicLibraryConfigurationChanged")
    }

    fun checkLanguageIsChanged(sourceForm: String, newConfig: Configuration): Boolean {
        check(configurationChangedMap[sourceForm] != null) {
            "ConfigurationChangedUtil configurationChanged is null"
        }
        var languageChanged = false
        configurationChangedMap[sourceForm]?.let {
            languageChanged = it.checkLanguageIsChanged(newConfig)
        } ?: Logger.i(TAG, "checkLanguageIsChanged no find MagicLibraryConfigurationChanged")
        return languageChanged
    }

    fun checkDarkModeIsChanged(sourceForm: String): Boolean {
        check(configurationChangedMap[sourceForm] != null) {
            "ConfigurationChangedUtil configurationChanged is null"
        }
        var mode = false
        configurationChangedMap[sourceForm]?.let {
            mode = it.checkDarkModeIsChanged()
        } ?: Logger.i(TAG, "checkDarkModeIsChanged no find MagicLibraryConfigurationChanged")
        return mode
    }

    fun saveDarkMode(sourceForm: String, darkMode: Boolean) {
        check(configurationChangedMap[sourceForm] != null) {
            "ConfigurationChangedUtil configurationChanged is null"
        }
        configurationChangedMap[sourceForm]?.let {
            it.saveDarkMode(darkMode)
        } ?: Logger.i(TAG, "saveDarkMode no find MagicLibraryConfigurationChanged")
    }
}
