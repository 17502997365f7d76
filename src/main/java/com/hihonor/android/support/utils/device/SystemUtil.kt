package com.hihonor.android.support.utils.device

import com.hihonor.servicecore.utils.HnFrameworkUtils

/**
 * Device system helpers of the support library.
 */
object SystemUtil {
    /**
     * Reads system properties through the framework, giving the default when a property is unset
     * or can't be read.
     */
    object SystemPropertiesInvoke {
        @JvmStatic
        fun getInt(key: String, def: Int): Int = HnFrameworkUtils.getSystemPropertyInt(key, def)

        @JvmStatic
        fun getBoolean(key: String, def: Boolean): Boolean = HnFrameworkUtils.getSystemPropertyBoolean(key, def)
    }
}
