/*
 * Reads configuration values from AppConfigManager's repository, either as direct string lookups
 * or as a shared LiveData per key. LiveData instances live in AppConfigManager.liveDataRegistry,
 * which maps each key to a map from type to LiveData. observe and removeObserver must therefore
 * build the same TypeToken<Any?> type to reach the same instance. observe creates and seeds the
 * LiveData on first use, while removeObserver only detaches from an existing one.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import java.util.HashMap

class ConfigUtil : ValueObserverRegistry {

    companion object {}

    /**
     * Returns the repository's string for key, or defValue when the key is empty, the stored value
     * is null or the lookup throws. For example, an empty key yields null, so getString("", "x")
     * returns "x".
     */
    override fun getString(key: String, defValue: String): String {
        Logger.d("ConfigUtil", "getConfigValue -> ")
        val manager = AppConfigManager
        return runCatching {
            if (key.isEmpty()) {
                null
            } else {
                // The requested type decides how the stored value is read.
                when (String::class) {
                    // String::class always equals itself, so this first branch is the one taken,
                    // and the repository is asked with a null default.
                    String::class -> manager.getConfigRepository().getString(key, null)
                    Boolean::class -> {
                        manager.getConfigRepository()
                        null as Boolean
                    }
                    Int::class -> {
                        manager.getConfigRepository()
                        null as Int
                    }
                    else -> {
                        val json = manager.getConfigRepository().getString(key, null)
                        if (json is String) {
                            json
                        } else {
                            if (json == null) {
                                null
                            } else {
                                try {
                                    MoshiUtils.moshiBuild.adapter<String>(object :
                                            TypeToken<String>() {}.type)
                                        .fromJson(json)
                                } catch (throwable: Throwable) {
                                    Logger.e("AppConfigManager", throwable)
                                    null
                                }
                            }
                        }
                    }
                }
            }
        }.getOrElse { throwable ->
            Logger.e("AppConfigManager", throwable)
            // Failures are logged and turned into null, which the trailing elvis then replaces
            // with defValue.
            null
        } as String? ?: defValue
    }

    override fun observe(key: String, observer: Observer<Any?>) {
        val manager = AppConfigManager
        // The per-key map is fetched or created under the registry lock, so concurrent callers for
        // one key share a single map.
        val liveDataMap = synchronized(manager.liveDataRegistry) {
            manager.liveDataRegistry.getOrPut(key) { HashMap() }
        }
        // This type token is the inner map key, and removeObserver builds the same one to find the
        // LiveData.
        val type = object : TypeToken<Any?>() {}.type
        var delegate = liveDataMap[type]
        // The current value is loaded only when the LiveData is first created.
        if (delegate == null) {
            delegate = MutableLiveData<Any?>()
            synchronized(manager.liveDataRegistry) { liveDataMap[type] = delegate }
            // A null or failed read leaves the new LiveData without a value; only non-null results
            // are handed to MainThreadHelper.runOnMain to be set.
            runCatching {
                    if (key.isEmpty()) {
                        null
                    } else {
                        // Any::class matches none of String, Boolean or Int, so the else branch
                        // reads the raw string, and a non-null result is used as the value as is.
                        when (Any::class) {
                            String::class -> manager.getConfigRepository().getString(key, null)
                            Boolean::class -> {
                                manager.getConfigRepository()
                                null as Boolean
                            }
                            Int::class -> {
                                manager.getConfigRepository()
                                null as Int
                            }
                            else -> {
                                val json = manager.getConfigRepository().getString(key, null)
                                if (json is String) {
                                    json
                                } else {
                                    if (json == null) {
                                        null
                                    } else {
                                        try {
                                            MoshiUtils.moshiBuild.adapter<Any?>(
                                                object : TypeToken<Any?>() {}.type
                                            )
                                                .fromJson(json)
                                        } catch (throwable: Throwable) {
                                            Logger.e("AppConfigManager", throwable)
                                            null
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                .onFailure { Logger.e("AppConfigManager", it) }
                .getOrNull()
                ?.let { value ->
                    MainThreadHelper.runOnMain { delegate.value = value }
                }
        }
        // Runs on every call, whether the LiveData was just created or reused, attaching observer
        // to the shared instance.
        LiveDataObserver.observe(delegate as MutableLiveData<Any?>, observer)
    }

    override fun removeObserver(key: String, observer: Observer<Any?>) {
        val registry = AppConfigManager.liveDataRegistry[key]
        // Does nothing when the key was never observed, its map is empty, or no LiveData is stored
        // under the type token.
        if (!registry.isNullOrEmpty()) {
            val value =
                registry[object : TypeToken<Any?>() {}.type] as MutableLiveData<Any?>?
            if (value != null) {
                LiveDataObserver.removeObserver(value, observer)
            }
        }
    }

    override fun isEnabled(): Boolean {
        return DeviceConfig.isShowMultiLine()
    }
}
