/*
 * Reports dark mode two ways: from a given context's configuration, or from the
 * global_current_uimode system setting read through serviceCoreGlobalContext; each logs its
 * result.
 */
package com.hihonor.servicecore.utils

import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

/**
 * 系统深色模式工具类
 */
object UiModeUtils {
    private const val TAG = "UiModeUtils"


    const val GLOBAL_CURRENT_UIMODE = "global_current_uimode"


    /**
     * 判断是否时深色模式
     * @param context context
     */
    @Suppress("SimpleRedundantLet")
    fun isDarkMode(context: Context): Boolean {
        // The night bits are masked out of uiMode, so e.g. 0x21 becomes 0x20, which equals
        // UI_MODE_NIGHT_YES and gives true; a missing configuration gives false.
        return (context.resources?.configuration?.let {
            (it.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        } ?: false).also {
            Logger.i(TAG, "isDarkMode: $it")
        }
    }


    /**
     * 判断系统级别是否是深色模式
     */
    @Suppress("SimpleRedundantLet")
    fun isDarkModeFromSystem(): Boolean {
        // A missing setting falls back to 0, which masks to 0 and yields false.
        return Settings.System.getInt(
            serviceCoreGlobalContext.contentResolver,
            GLOBAL_CURRENT_UIMODE, 0
        ).let {
            (it and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }.also {
            Logger.i(TAG, "isDarkModeFromSystem: $it")
        }
    }
}
