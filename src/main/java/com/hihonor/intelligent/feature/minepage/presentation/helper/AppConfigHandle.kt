/*
 * Reads one app config value for content cards, choosing how to read it from the runtime type of
 * the default value. String, Boolean and Int defaults use typed store reads. Any other default
 * makes the stored string be parsed as JSON with Moshi. Failures are logged and the default is
 * returned, or null if the outer block itself fails.
 */
package com.hihonor.intelligent.feature.minepage.presentation.helper

import com.hihonor.contentcard.cardbase.contract.IAppConfigHandle
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import kotlin.reflect.KClass

class AppConfigHandle : IAppConfigHandle {

    private class ObjectTypeToken : TypeToken<Any>()

    override fun getAppConfig(key: String, defaultValue: Any): Any? {
        val result = runCatching {
            var configValue: Any? = defaultValue
            runCatching {
                // An empty key skips the store and returns defaultValue unchanged.
                if (key.isNotEmpty()) {
                    val configStore = AppConfigManager.getConfigStore()
                    // The value is read as the runtime type of defaultValue
                    val valueType: KClass<*> = defaultValue::class
                    configValue = when (valueType) {
                        String::class -> configStore.getString(key, defaultValue as? String)
                        Boolean::class -> configStore.getConfig<Boolean>(key, defaultValue as Boolean)
                        Int::class -> configStore.getConfig<Int>(key, defaultValue as Int)
                        else -> {
                            // For example, with a map or list default the raw string is read. A
                            // missing key, a parse error or a JSON null all fall back to
                            // defaultValue.
                            val json = configStore.getString(key, null)
                            json?.let {
                                runCatching {
                                    MoshiUtils.moshiBuild.adapter<Any>(ObjectTypeToken().type).fromJson(it)
                                }.onFailure { error ->
                                    Logger.e(TAG, error)
                                }.getOrNull()
                            } ?: defaultValue
                        }
                    }
                }
            }.onFailure {
                // An exception during the read leaves configValue at defaultValue, since the
                // assignment happens only after the when finishes.
                Logger.e(TAG, it)
            }
            Logger.d("AppConfigHandle", "getAppConfig key = $key, result = $configValue")
            configValue
        }
        return result.getOrNull()
    }

    private companion object {
        private const val TAG = "AppConfigManager"
    }
}
