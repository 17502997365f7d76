/*
 * Supplies a nullable Int read from the shared AppConfigManager instance, recomputed on every
 * invoke, so config changes show up on the next call.
 */
package com.hihonor.intelligent.feature.workspace.presentation.base

import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils

// Reads the "hiboard_delaygc" config value, falling back to -1 when the lookup fails.
object DelayGcConfigReader : () -> Int? {
    override fun invoke(): Int? {
        // The manager is fetched before the try, so an exception thrown here is not turned into
        // -1.
        val manager = AppConfigManager.instance
        return try {
            val key = "hiboard_delaygc"
            if (key.isEmpty()) {
                -1
            } else {
                // The subject is the constant Int::class, so the Int branch is the one that runs
                // and reads the value through getConfig.
                when (Int::class) {
                    String::class -> {
                        val value: Any? = manager.getString(key, null)
                        (value as? Int)
                    }
                    Boolean::class -> {
                        val value: Any? = manager.getConfig<Boolean>(key, null)
                        (value as? Int)
                    }
                    Int::class -> {
                        // The -1 passed here is the default that getConfig is given when it finds
                        // no usable value.
                        manager.getConfig<Int>(key, -1)
                    }
                    else -> {
                        val value: Any? = manager.getString(key, null)
                        if (value is Int) {
                            value
                        } else if (value != null) {
                            try {
                                val adapter = MoshiUtils.moshiBuild.adapter<Int?>(IntegerTypeToken().type)
                                adapter.fromJson(value as String)
                            } catch (e: Throwable) {
                                Logger.e("AppConfigManager", e)
                                null
                            }
                        } else {
                            null
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any Throwable from the lookup is logged under the "AppConfigManager" tag and not
            // rethrown.
            Logger.e("AppConfigManager", e)
            -1
        }
    }
}
