/*
 * Keeps several key-value configuration caches, fills them from a repository and from server
 * fetches, and answers typed lookups over them. Each fetch method (getAppConfig,
 * getHonorBoardConfig, getGrayPlacementConfig, getHosConfig) first checks a refresh-time record
 * for expiry. It then replaces a multi-process MMKV store with the fetched map, merges the map
 * into memory, records the fetch time and posts a cross-process LiveEventBus event. Observers
 * registered through setConfigListener answer those events by reloading the MMKV store into
 * memory, so an instance in another process can pick up the same data. Lookups use the primary
 * maps while any of the first three holds data and fall back to three secondary maps otherwise,
 * and pushed app config items are accepted by version number.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import com.hihonor.intelligent.appconfig.data.network.model.ConfigList
import com.hihonor.intelligent.appconfig.data.network.model.PullNoticeContent
import com.hihonor.intelligent.appconfig.data.network.model.SpaceCodeRequestStatus
import com.hihonor.intelligent.appconfig.data.network.model.VersionCode
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.TypeToken
import com.squareup.moshi.JsonAdapter
import com.tencent.mmkv.MMKV
import kotlin.reflect.KClass
import org.json.JSONException

/**
 * Config read and write use case
 */
@SuppressLint("LogDetector")
internal class ConfigUseCase(
    private val configRepository: SpaceCodeSource
) {
    /**
     * Primary in-memory caches, loaded lazily by hasCachedConfig from the repository and then
     * updated in place by mergeAndNotifyChanges; null means not yet loaded.
     */
    private var appConfigMap : MutableMap<String, String>? = null
    private var clientConfigMap : MutableMap<String, String>? = null
    private var spaceCodeMap : MutableMap<String, String>? = null
    private var configValuesMap : MutableMap<String, String>? = null
    /**
     * Secondary maps, loaded by hasGrayConfig and read by the getters only when none of the app,
     * client or space code maps holds data.
     */
    private var grayConfigMap : MutableMap<String, String>? = null
    private var honorBoardConfigMap : MutableMap<String, String>? = null
    private var hosConfigMap : MutableMap<String, String>? = null
    /**
     * Version string per app config key. It is replaced as a whole after each full app config
     * fetch, and applyConfigItem uses it to reject pushed items that are not newer.
     */
    private var configVersionMap : MutableMap<String, String>? = null

    /**
     * When one of these is true, the matching expiry check reports expired whatever the recorded
     * time.
     */
    private var forceAppConfigRefresh = false
    private var forceClientConfigRefresh = false
    private var forceHonorBoardRefresh = false
    private var forceGrayConfigRefresh = false
    /**
     * Receives every non-empty change set found by mergeAndNotifyChanges and the value map from
     * handleAppConfigPush; whether it is null also decides if the LiveEventBus observers stay
     * registered.
     */
    private var configListener : ((Map<String, String>) -> Unit)? = null

    /**
     * Starts true, so the first getAppConfig call with checkLoading set goes ahead even when the
     * record is fresh; that call clears it before loading.
     */
    @Volatile
    private var configLoaded : Boolean = true
    /**
     * Cleared by the first getHosConfig call that passes the expiry check, so
     * shouldRefreshSpaceCode can return true at most once per instance.
     */
    private var spaceInfoFirstLoad = true
    /**
     * In-memory copy of the pull notice; while it is empty, getPullNotice reads it from the
     * SPUtils store again.
     */
    private var pullNoticeContent : String = ""

    /**
     * Fetch times in epoch milliseconds. -1 means the value has not yet been read from the
     * REFRESH_CONFIG_FILE store, so the matching getter reloads it on next use.
     */
    private var appConfigRefreshTime = -1L
    private var clientConfigRefreshTime = -1L
    private var spaceInfoRefreshTime = -1L
    private var grayConfigRefreshTime = -1L

    /**
     * Observers for the four LiveEventBus channels. Each reloads its MMKV store into the matching
     * in-memory map when a change is posted; the event payload itself is ignored.
     */
    private val appConfigObserver = Observer<String> { onAppConfigChanged(it) }
    private val clientConfigObserver = Observer<String> { onClientConfigChanged(it) }
    private val spaceCodeObserver = Observer<String> { onSpaceCodeChanged(it) }
    private val configValuesObserver = Observer<String> { onConfigValuesChanged(it) }

    private fun onConfigValuesChanged(it : String?) {
        // Merging from MMKV only adds or updates keys, so a key missing from the store stays in
        // configValuesMap.
        loadCacheFromMmkv("config_values_id", configValuesMap)
        setGrayConfigRefreshTime(-1L)
    }

    private fun onSpaceCodeChanged(it : String?) {
        loadCacheFromMmkv("SPACE_CODE_FILE", spaceCodeMap)
        // Resetting to -1 makes the next expiry check read again the time that the fetching
        // instance wrote to MMKV.
        setSpaceInfoRefreshTime(-1L)
    }

    private fun onAppConfigChanged(it : String?) {
        loadCacheFromMmkv("APP_CONFIG_FILE", appConfigMap)
        // The version map is read again from the repository and replaces the old reference instead
        // of being merged.
        configVersionMap = configRepository.getOverrideMap() as MutableMap<String, String>?
        setAppConfigRefreshTime(-1L)
    }

    private fun onClientConfigChanged(it : String?) {
        loadCacheFromMmkv("APP_CLIENT_CONFIG_FILE", clientConfigMap)
        setClientConfigRefreshTime(-1L)
    }

    /**
     * Loads each null primary map and the version map from the repository. It then reports whether
     * the app, client or space code map holds at least one entry; configValuesMap and
     * configVersionMap do not affect the result. If the repository returns null, the field stays
     * null and is requested again on the next call.
     */
    fun hasCachedConfig(): Boolean {
        if(appConfigMap == null) {
            appConfigMap = configRepository.getHeaderMap() as MutableMap<String, String>?
        }
        if(clientConfigMap == null) {
            clientConfigMap = configRepository.getExtraMap() as MutableMap<String, String>?
        }
        if(spaceCodeMap == null) {
            spaceCodeMap = configRepository.getLocalMap() as MutableMap<String, String>?
        }
        if(configValuesMap == null) {
            configValuesMap = configRepository.getCacheMap() as MutableMap<String, String>?
        }
        if(configVersionMap == null) {
            configVersionMap = configRepository.getOverrideMap() as MutableMap<String, String>?
        }
        return appConfigMap?.isNotEmpty() == true ||
                clientConfigMap?.isNotEmpty() == true ||
                spaceCodeMap?.isNotEmpty() == true
    }

    /**
     * Loads the three secondary maps on first use and returns true if any of them is non-null,
     * even when all are empty.
     */
    private fun hasGrayConfig(): Boolean {
        if(grayConfigMap == null) {
            grayConfigMap = configRepository.getDefaultMap() as MutableMap<String, String>?
        }
        if(honorBoardConfigMap == null) {
            honorBoardConfigMap = configRepository.getParamMap() as MutableMap<String, String>?
        }
        if(hosConfigMap == null) {
            hosConfigMap = configRepository.getRemoteMap() as MutableMap<String, String>?
        }
        return grayConfigMap != null || honorBoardConfigMap != null || hosConfigMap != null
    }

    /**
     * Save app config data
     */
    private fun saveAppConfig(config: Map<String, String>?, version: Map<String, String>?) {
        // Both stores are cleared before writing so that keys dropped by the server do not
        // survive. The casts need HashMap instances and throw otherwise, which getAppConfig
        // catches.
        MMKV.mmkvWithID("APP_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE).clearAll()
        MMKV.mmkvWithID("APP_CONFIG_FILE_VERSION", MMKV.MULTI_PROCESS_MODE).clearAll()
        MMKV.mmkvWithID("APP_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE).putAll(config as HashMap<String, String>?)
        MMKV.mmkvWithID("APP_CONFIG_FILE_VERSION", MMKV.MULTI_PROCESS_MODE).putAll(version as HashMap<String, String>?)
    }

    /**
     * Set app config refresh record time
     * @param refreshTime time
     */
    internal fun setAppConfigRefreshTime(refreshTime: Long) {
        // Only a changed value is applied. -1 resets the in-memory copy and is never written, so
        // the stored record keeps the last real fetch time.
        if (appConfigRefreshTime != refreshTime) {
            appConfigRefreshTime = refreshTime
            Logger.i(TAG, "REFRESH_CONFIG_FILE REFRESH_CONFIG_RECORD_KEY update sp cache:$refreshTime")
            if (appConfigRefreshTime != -1L) {
                MMKV.mmkvWithID("REFRESH_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE)
                    .encode("REFRESH_CONFIG_RECORD_KEY", appConfigRefreshTime)
            }
        }
    }

    /**
     * Set client config refresh record time
     * @param refreshTime time
     */
    private fun setClientConfigRefreshTime(refreshTime: Long) {
        // Same rule as setAppConfigRefreshTime, stored under CLIENT_CONFIG_RECORD_KEY.
        if (clientConfigRefreshTime != refreshTime) {
            clientConfigRefreshTime = refreshTime
            Logger.i(TAG, "REFRESH_CONFIG_FILE CLIENT_CONFIG_RECORD_KEY update sp cache:$refreshTime")
            if (clientConfigRefreshTime != -1L) {
                MMKV.mmkvWithID("REFRESH_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE)
                    .encode("CLIENT_CONFIG_RECORD_KEY", clientConfigRefreshTime)
            }
        }
    }

    /**
     * Set config listener
     * @param it callback
     */
    internal fun setConfigListener(it: ((Map<String, String>) -> Unit)?) {
        // A non-null listener subscribes the four observers with observeForever, which needs no
        // lifecycle owner. Passing null is the only path in this class that removes them.
        configListener = it
        if (configListener == null) {
            LiveEventBus.get("APP_CONFIG_FILE", String::class.java).removeObserver(appConfigObserver)
            LiveEventBus.get("APP_CLIENT_CONFIG_FILE", String::class.java).removeObserver(clientConfigObserver)
            LiveEventBus.get("SPACE_CODE_FILE", String::class.java).removeObserver(spaceCodeObserver)
            LiveEventBus.get("config_values_id", String::class.java).removeObserver(configValuesObserver)
        } else {
            LiveEventBus.get("APP_CONFIG_FILE", String::class.java).observeForever(appConfigObserver)
            LiveEventBus.get("APP_CLIENT_CONFIG_FILE", String::class.java).observeForever(clientConfigObserver)
            LiveEventBus.get("SPACE_CODE_FILE", String::class.java).observeForever(spaceCodeObserver)
            LiveEventBus.get("config_values_id", String::class.java).observeForever(configValuesObserver)
        }
    }

    /**
     * Set gray config refresh record time
     * @param refreshTime time
     */
    private fun setGrayConfigRefreshTime(refreshTime: Long) {
        // Unlike the other setters, this one skips -1 entirely, leaving grayConfigRefreshTime
        // unchanged.
        if (grayConfigRefreshTime != refreshTime && -1L != refreshTime) {
            grayConfigRefreshTime = refreshTime
            Logger.i(TAG, "REFRESH_CONFIG_FILE last_config_time update sp cache:$refreshTime")
            if (grayConfigRefreshTime != -1L) {
                MMKV.mmkvWithID("REFRESH_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE)
                    .encode("last_config_time", grayConfigRefreshTime)

            }
       }
    }

    /**
     * Set space info refresh record time
     * @param refreshTime time
     */
    private fun setSpaceInfoRefreshTime(refreshTime: Long) {
        // Same rule as setAppConfigRefreshTime, stored under SPACE_INFO_REFRESH_RECORD_KEY.
        if (spaceInfoRefreshTime != refreshTime) {
            spaceInfoRefreshTime = refreshTime
            Logger.i(TAG, "REFRESH_CONFIG_FILE SPACE_INFO_REFRESH_RECORD_KEY update sp cache:$refreshTime")
            if (spaceInfoRefreshTime != -1L) {
                MMKV.mmkvWithID("REFRESH_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE)
                    .encode("SPACE_INFO_REFRESH_RECORD_KEY", spaceInfoRefreshTime)
            }
        }
    }

    /**
     * Dispatch server pushed config message
     * @param configType pull notice
     * @param pushNoticeContent PullNoticeContent
     */
    internal fun handlePullNoticeContent(configType: String,
                                         pushNoticeContent: PullNoticeContent) {
        // The whole body is guarded, so a storage failure is only logged.
        try {
            // Only the "pullNotice" type is handled; any other type is logged and dropped.
            if ("pullNotice" != configType) {
                Logger.i(TAG, "DispatcherConfigMessage configType is not correct")
                return
            }
            val configValue = pushNoticeContent.value
            // A null or blank value leaves the current notice unchanged.
            if (configValue == null || configValue.isBlank()) {
                return
            }
            pullNoticeContent = configValue
            // The notice is persisted so that an instance whose pullNoticeContent is empty can
            // recover it through getPullNotice.
            SPUtils.save(AppContext.application, "pullNotice", "configPullNotice", pullNoticeContent)
            // pullNoticeContent is non-empty at this point, so this call returns it without
            // reading the store.
            getPullNotice()
        } catch (e: Exception) {
            Logger.e(TAG, "DispatcherConfigMessage updateConfigNotice error Throwable")
        }
    }

    /**
     * Handle server pushed config message
     * @param configListBean server list
     */
    internal fun handleAppConfigPush(configListBean: List<ConfigList>?) {
        try {
            if (configListBean == null || configListBean.isEmpty()) {
                return
            }
            // These two maps collect only items that pass both the app version filter and the
            // version check, and they become the write set for MMKV.
            val configValueMap = HashMap<String, String>()
            val configVersionMap = HashMap<String, String>()
            for (configList in configListBean) {
                // Items without a filter or key are skipped. getPushValue returns an empty string
                // when the running version code lies outside every range, so those items are
                // skipped as well.
                val filter = configList.filter ?: continue
                val newConfigValue = getPushValue(filter.versionCodeList, filter.value)
                if (newConfigValue.isNullOrEmpty()) {
                    continue
                }
                val configKey = configList.key ?: continue
                val configVersion = configList.version
                applyConfigItem(configKey, newConfigValue, configVersion, configValueMap, configVersionMap)
            }
            // If no item qualified, nothing is written, called or posted.
            if (configValueMap.isEmpty() && configVersionMap.isEmpty()) {
                return
            }
            // Unlike saveAppConfig, pushed items are added without clearing the stores, so other
            // keys keep their values.
            MMKV.mmkvWithID("APP_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE)
                .putAll(configValueMap)
            MMKV.mmkvWithID("APP_CONFIG_FILE_VERSION", MMKV.MULTI_PROCESS_MODE)
                .putAll(configVersionMap)
            // The listener gets the value map even when only versions changed, in which case the
            // map is empty.
            configListener?.invoke(configValueMap)
            // The payload is only a hash; receivers reload the whole store.
            LiveEventBus.get("APP_CONFIG_FILE", String::class.java).postAcrossProcess(configValueMap.hashCode().toString())
        } catch (e: JSONException) {
            Logger.e(TAG, "appConfigPushUpdate error Throwable")
        } catch (t: Throwable) {
            Logger.e(TAG, "appConfigPushUpdate error Throwable")
        }
    }

    /**
     * Clears both the in-memory and the persisted notice, so isHonorBoardConfigExpired no longer
     * sees a pending "spaceInfo" notice.
     */
    internal fun clearPullNotice() {
        pullNoticeContent = ""
        SPUtils.deleteAll(AppContext.application, "pullNotice")
    }

    /**
     * Writes every entry of data into existedMap and returns the entries whose value differs from
     * the previous one, calling the listener when that set is not empty. Example: existed {a=1,
     * b=2} and data {a=1, b=3, c=4} give the diff {b=3, c=4}, and existed becomes {a=1, b=3, c=4}.
     * When existedMap is null, nothing is stored and every entry counts as changed. When data is
     * null, the result is null and the listener is not called. Keys absent from data are never
     * removed.
     */
    internal fun mergeAndNotifyChanges(data: Map<String, String>?,
                                       existedMap: MutableMap<String, String>?): Map<String, String>? {
        var diffMap: LinkedHashMap<String, String>? = null
        if (null != data) {
            diffMap = LinkedHashMap()
            for ((key, value) in data) {
                val tmp = existedMap?.get(key)
                if (value != null) {
                    existedMap?.set(key, value)
                }
                if (value != tmp) {
                    diffMap[key] = value
                }
            }
        }
        if (!diffMap.isNullOrEmpty()) {
            configListener?.invoke(diffMap)
        }
        return diffMap
    }

    /**
     * Applies one pushed item only when its numeric version is strictly greater than the stored
     * one; a missing or non-numeric version counts as -1. Example: stored "3" with pushed "5"
     * passes, while a pushed "3", "abc" or null is rejected. The version is then recorded, but the
     * value enters the write set only if it differs from appConfigMap.
     */
    private fun applyConfigItem(key: String,
                                newValue: String,
                                versionCode: String?,
                                configValueMap: HashMap<String, String>,
                                configVersionMap: HashMap<String, String>) {
        val localValue = appConfigMap?.get(key)
        val versionMapCode = this.configVersionMap?.get(key)?.toIntOrNull() ?: -1
        val pushedVersionCode = versionCode?.toIntOrNull() ?: -1
        if (pushedVersionCode <= versionMapCode) {
            return
        }
        if (null != versionCode) {
            configVersionMap[key] = versionCode
            // The in-memory version map is updated too, so a repeat of the same push in this
            // instance is rejected.
            this.configVersionMap?.set(key, versionCode)
        }
        if (newValue != localValue) {
            appConfigMap?.set(key, newValue)
            configValueMap[key] = newValue
        }
    }

    /**
     * Fetches all app config maps when the record has expired, when forceRefresh is set, or when
     * checkLoading is set while configLoaded is still true. It returns true only when a fetch was
     * stored, and any thrown error yields false.
     */
    suspend fun getAppConfig(forceRefresh : Boolean, checkLoading : Boolean) : Boolean {
        if(!isAppConfigExpired() && !forceRefresh && !(checkLoading && configLoaded)) {
            return false
        }
        configLoaded = false
        try {
            val map = configRepository.loadAllMaps()
            if (null == map) {
                return false
            }
            // The values are persisted first and then merged into memory, so the diff is computed
            // against the old cached values.
            saveAppConfig(map["config_value_key"], map["config_version_key"])
            val diffMap = mergeAndNotifyChanges(map["config_value_key"], appConfigMap)
            // The non-null cast throws if the version entry is missing. The catch below then
            // returns false, but only after the values were already stored and merged.
            configVersionMap = map["config_version_key"] as MutableMap<String, String>
            // Recording the time after storing keeps further fetches from running until the record
            // expires.
            setAppConfigRefreshTime(System.currentTimeMillis())
            // A null diff hashes to 0, so an event is posted even when nothing changed.
            LiveEventBus.get("APP_CONFIG_FILE", String::class.java).postAcrossProcess(diffMap.hashCode().toString())
            return true
        } catch (t: Throwable) {
            t.toString()
        }
        return false
    }

    /**
     * Reads the record from MMKV once, defaulting to 0 when it is absent. A time later than now,
     * as after a clock change, is removed and treated as 0, so the config counts as expired.
     */
    private fun getAppConfigRefreshTime(): Long {
        if (appConfigRefreshTime == -1L) {
            appConfigRefreshTime =  MMKV.mmkvWithID("REFRESH_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE).decodeLong("REFRESH_CONFIG_RECORD_KEY", 0L)
            Logger.i(TAG, "REFRESH_CONFIG_FILE REFRESH_CONFIG_RECORD_KEY obtain sp cache:$appConfigRefreshTime")
            val now = System.currentTimeMillis()
            if (appConfigRefreshTime > now) {
                MMKV.mmkvWithID("REFRESH_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE).remove("REFRESH_CONFIG_RECORD_KEY")
                appConfigRefreshTime = 0L
                Logger.e(TAG, "REFRESH_CONFIG_FILE appConfigTimeRecord record illegal, reset")
            }
        }
        return appConfigRefreshTime
    }

    /**
     * Looks up the key in the app, client, space code and config values maps, in that order, when
     * any of the first three has data or the key is "is_gray"; the first non-null value wins.
     * Otherwise it reads the secondary maps, returning default when none of them is loaded.
     */
    fun getString(key : String, default : String?) : String? {
        if (hasCachedConfig() || key == "is_gray") {
            return appConfigMap?.get(key)
                ?: clientConfigMap?.get(key)
                ?: spaceCodeMap?.get(key)
                ?: configValuesMap?.get(key)
                ?: default
        }
        if (!hasGrayConfig()) {
            return default
        }
        val json = grayConfigMap?.get(key)
            ?: honorBoardConfigMap?.get(key)
            ?: hosConfigMap?.get(key)
        // convert the raw value to the requested type
        val ret = try {
            // The subject is always String::class, so the String branch returns the raw secondary
            // value.
            when (String::class as KClass<*>) {
                String::class -> json
                Boolean::class -> json?.toBoolean() as? String
                Int::class -> NumberUtils.toIntSafely(json) as? String
                else -> (json as Any?) as? String ?: json?.let {
                    try {
                        val adapter: JsonAdapter<String> = MoshiUtils.moshiBuild.adapter(StringTypeToken().type)
                        adapter.fromJson(it)
                    } catch (t: Throwable) {
                        Logger.e("AppConfigManager", t)
                        null
                    }
                }
            }
        } catch (t : Throwable) {
            null
        } ?: default

        return if (ret == null) {
            return default
        } else {
            ret
        }
    }

    /**
     * Same loading and reset rules as getAppConfigRefreshTime, for CLIENT_CONFIG_RECORD_KEY.
     */
    private fun getClientConfigRefreshTime(): Long {
        if (clientConfigRefreshTime == -1L) {
            clientConfigRefreshTime =  MMKV.mmkvWithID("REFRESH_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE).decodeLong("CLIENT_CONFIG_RECORD_KEY", 0L)
            Logger.i(TAG, "REFRESH_CONFIG_FILE CLIENT_CONFIG_RECORD_KEY obtain sp cache:$clientConfigRefreshTime")
            val now = System.currentTimeMillis()
            if (clientConfigRefreshTime > now) {
                MMKV.mmkvWithID("REFRESH_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE).remove("CLIENT_CONFIG_RECORD_KEY")
                clientConfigRefreshTime = 0L
                Logger.e(TAG, "REFRESH_CONFIG_FILE clientConfigTimeRecord record illegal, reset")
            }
        }
        return clientConfigRefreshTime
    }

    /**
     * Merges the contents of the named multi-process store into cacheMap through
     * mergeAndNotifyChanges, so the listener sees only the changed keys.
     */
    private fun loadCacheFromMmkv(name : String, cacheMap : MutableMap<String, String>?) {
        val mmkv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE)
        mergeAndNotifyChanges(mmkv.toMap() as? Map<String, String>, cacheMap)
    }

    /**
     * Returns the stored version for the key, or default when it is absent. While no primary map
     * has data, "0" is returned instead of default.
     */
    fun getConfigVersion(key : String, default : String?) : String? {
        return if (hasCachedConfig()) {
            configVersionMap?.get(key) ?: default
        } else {
            "0"
        }
    }

    /**
     * Fetches the gray placement map when its three-hour record has expired or forceRefresh is
     * set. The map replaces the config_values_id store and is merged into configValuesMap.
     */
    suspend fun getGrayPlacementConfig(forceRefresh : Boolean) : Boolean {
        if(!isGrayConfigExpired() && !forceRefresh) {
            return false
        }
        try {
            val map = configRepository.fetchCodeMap()
            if (null == map) {
                return false
            }
            // The key is removed before storing so it enters neither the store nor the cache; the
            // removal happens only when the map is a HashMap.
            if (map.containsKey("foldable_pad_ui_style")) {
                (map as? HashMap<String, String>)?.remove("foldable_pad_ui_style")
            }
            Logger.i(TAG, "ConfigUseCase configResponse ${map}")
            MMKV.mmkvWithID("config_values_id", MMKV.MULTI_PROCESS_MODE).clearAll()
            MMKV.mmkvWithID("config_values_id", MMKV.MULTI_PROCESS_MODE).putAll(map as HashMap<String, String>)
            val diffMap = mergeAndNotifyChanges(map, configValuesMap)
            setGrayConfigRefreshTime(System.currentTimeMillis())
            LiveEventBus.get("config_values_id", String::class.java).postAcrossProcess(diffMap.hashCode().toString())
            return true
         } catch (t: Throwable) {
             t.toString()
         }
        return false
    }

    /**
     * Gray placement config refresh time record
     * @return Long record time
     */
    private fun getGrayConfigRefreshTime(): Long {
        // Unlike the other records, a missing value defaults to -1. The field then stays -1, so
        // every call reads MMKV again until a fetch is recorded, and the expiry check treats that
        // as expired.
        if (grayConfigRefreshTime == -1L) {
            grayConfigRefreshTime = MMKV.mmkvWithID("REFRESH_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE).decodeLong("last_config_time", -1L)
            Logger.i(TAG, "REFRESH_CONFIG_FILE last_config_time obtain sp cache:$grayConfigRefreshTime")
            val now = System.currentTimeMillis()
            if (grayConfigRefreshTime > now) {
                MMKV.mmkvWithID("REFRESH_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE)
                    .remove("last_config_time")
                grayConfigRefreshTime = 0L
                Logger.e(TAG, "REFRESH_CONFIG_FILE grayPlacementConfigTimeRecord record illegal, reset")
            }
        }
        return grayConfigRefreshTime
    }

    /**
     * @brief 获取荣耀看板配置
     */
    suspend fun getHonorBoardConfig(forceRefresh : Boolean) : Boolean {
        // Follows the same sequence as getAppConfig, but is driven by the client config record and
        // writes APP_CLIENT_CONFIG_FILE and clientConfigMap.
        if(!isClientConfigExpired() && !forceRefresh) {
            return false
        }
        try {
            val map = configRepository.loadDefaultMap()
            if (null == map) {
                return false
            }
            MMKV.mmkvWithID("APP_CLIENT_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE).clearAll()
            MMKV.mmkvWithID("APP_CLIENT_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE).putAll(map as HashMap<String, String>)
            val diffMap = mergeAndNotifyChanges(map, clientConfigMap)
            setClientConfigRefreshTime(System.currentTimeMillis())
            LiveEventBus.get("APP_CLIENT_CONFIG_FILE", String::class.java).postAcrossProcess(diffMap.hashCode().toString())
            return true
        } catch (t: Throwable) {
            t.toString()
        }
        return false
    }

    /**
     * Is space info refresh time record expired or a space info pull notice pending
     * @return Boolean expired
     */
    private fun isHonorBoardConfigExpired(): Boolean {
        // Expired when a day or more has passed since the space info fetch, when the difference is
        // negative, when no positive record exists, or when the stored pull notice is exactly
        // "spaceInfo".
        val duration = System.currentTimeMillis() - getSpaceInfoRefreshTime()
        val expired = duration >= RefreshConfig.getOneDayTime() || duration < 0
        val forced = getPullNotice() == "spaceInfo"
        getSpaceInfoRefreshTime()
        return forceHonorBoardRefresh || getSpaceInfoRefreshTime() <= 0 || expired || forced
    }

    suspend fun getHosConfig(forceRefresh : Boolean,
                             callback : ((SpaceCodeRequestStatus) -> Unit)?,
                             triggerAction : () -> Unit,
                             afterRequest : (Boolean) -> Unit,
                             actionFail : () -> Unit) : Boolean {
        if(!isHonorBoardConfigExpired() && !forceRefresh) {
            return false
        }
        try {
                // triggerAction runs before any fetch work. afterRequest runs only after a stored
                // fetch, and actionFail runs on a null response or a thrown error.
                triggerAction()
                val recommendSwitchStats = getRecommendSwitchStats()
                // Read before setSpaceInfoRefreshTime below, so it reflects whether any earlier
                // fetch was recorded.
                val hasTimeRecord = hasSpaceInfoRecord()
                // True only when no record exists and this is the first fetch attempt in this
                // instance; the result is handed to afterRequest.
                val ret = shouldRefreshSpaceCode(hasTimeRecord, spaceInfoFirstLoad)
                spaceInfoFirstLoad = false
                val hosordResponse = configRepository.fetchSpaceCodeStatus(recommendSwitchStats, callback)
                if (null == hosordResponse) {
                    actionFail()
                    return false
                }
                MMKV.mmkvWithID("SPACE_CODE_FILE", MMKV.MULTI_PROCESS_MODE).clearAll()
                MMKV.mmkvWithID("SPACE_CODE_FILE", MMKV.MULTI_PROCESS_MODE).putAll(hosordResponse as HashMap<String, String>)
                val diffMap = mergeAndNotifyChanges(hosordResponse, spaceCodeMap)
                setSpaceInfoRefreshTime(System.currentTimeMillis())
                LiveEventBus.get("SPACE_CODE_FILE", String::class.java).postAcrossProcess(diffMap.hashCode().toString())
                afterRequest(ret)
                // Clearing the notice after success stops a "spaceInfo" notice from forcing the
                // next check.
                clearPullNotice()
                return true
        } catch (t: Throwable) {
            actionFail()
            t.toString()
        }
        return false
    }

    /**
     * Same loading and reset rules as getAppConfigRefreshTime, for SPACE_INFO_REFRESH_RECORD_KEY.
     */
    private fun getSpaceInfoRefreshTime(): Long {
        if (spaceInfoRefreshTime == -1L) {
            spaceInfoRefreshTime =  MMKV.mmkvWithID("REFRESH_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE).decodeLong("SPACE_INFO_REFRESH_RECORD_KEY", 0L)
            Logger.i(TAG, "REFRESH_CONFIG_FILE SPACE_INFO_REFRESH_RECORD_KEY obtain sp cache:$spaceInfoRefreshTime")
            val now = System.currentTimeMillis()
            if (spaceInfoRefreshTime > now) {
                MMKV.mmkvWithID("REFRESH_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE).remove("SPACE_INFO_REFRESH_RECORD_KEY")
                spaceInfoRefreshTime = 0L
                Logger.e(TAG, "REFRESH_CONFIG_FILE hosConfigTimeRecord record illegal, reset")
            }
        }
        return spaceInfoRefreshTime
    }

    /**
     * Supplies the type for the Moshi adapter lookup in getInt.
     */
    internal class IntegerTypeToken : TypeToken<Int>()
    /**
     * On the primary path, the first non-null value among the app, client and space code maps is
     * parsed, and an unparsable value yields default without trying the later maps. Example: app
     * "x" with client "5" returns default, not 5. configValuesMap is not consulted here.
     */
    @SuppressLint("NumberDetector")
    fun getInt(key : String, default : Int) : Int {
        when {
            hasCachedConfig() -> {
                return try {
                    (appConfigMap?.get(key)
                        ?: clientConfigMap?.get(key)
                        ?: spaceCodeMap?.get(key))?.toInt()
                } catch (t : Throwable) {
                    null
                } ?: default
            }
            !hasGrayConfig() -> {
                return default
            }
            else -> {
                val json = grayConfigMap?.get(key)
                    ?: honorBoardConfigMap?.get(key)
                    ?: hosConfigMap?.get(key)
                // convert the raw value to the requested type
                val ret = try {
                    // The subject is always Int::class, so NumberUtils.toIntSafely converts the
                    // secondary value.
                    when (Int::class as KClass<*>) {
                        String::class -> json as? Int
                        Boolean::class -> json?.toBoolean() as? Int
                        Int::class -> NumberUtils.toIntSafely(json)
                        else -> (json as Any?) as? Int ?: json?.let {
                            try {
                                val adapter: JsonAdapter<Int> = MoshiUtils.moshiBuild.adapter(IntegerTypeToken().type)
                                adapter.fromJson(it)
                            } catch (t: Throwable) {
                                Logger.e("AppConfigManager", t)
                                null
                            }
                        }
                    }
                } catch (t : Throwable) {
                    null
                } ?: default

                return if (ret == null) {
                    return default
                } else {
                    ret
                }
            }
        }
    }

    /**
     * Returns the in-memory notice, loading it from the SPUtils "pullNotice" store when it is
     * empty. An empty stored value keeps it empty, so the store is read on each call.
     */
    fun getPullNotice(): String {
        if (pullNoticeContent.isEmpty()) {
            val pullNoticeJson = SPUtils.getString(AppContext.application, "pullNotice", "configPullNotice", "") ?: ""
            Logger.i(TAG, "pullNoticeValue get value from local cache configValue=%s", pullNoticeJson)
            pullNoticeContent = pullNoticeJson
        }
        return pullNoticeContent
    }

    /**
     * Check push config condition
     * @param filterValueList push config filter
     * @param configValue new config value
     * @return configValue when the app version matches a filter, else empty
     */
    internal fun getPushValue(filterValueList: List<VersionCode>?, configValue: String?): String? {
        // Returns configValue when filterValueList is null or empty, or when any entry's inclusive
        // range contains AppUtils.APP_VERSION_CODE; a missing or non-numeric bound is open.
        // Example: with version code 120, ranges (100, none) and (none, 130) match, while (130,
        // 200) does not. If no entry matches or an error is thrown, the empty string is returned.
        try {
            if (filterValueList.isNullOrEmpty()) return configValue
            for (collectionContent in filterValueList) {
                val versionBegin = collectionContent.beginVersion?.toIntOrNull()
                val versionEnd = collectionContent.endVersion?.toIntOrNull()
                when {
                    versionBegin == null && versionEnd == null -> {
                        return configValue
                    }
                    versionBegin == null && versionEnd != null && AppUtils.APP_VERSION_CODE <= versionEnd -> {
                        return configValue
                    }
                    versionBegin != null && versionEnd == null && versionBegin <= AppUtils.APP_VERSION_CODE -> {
                        return configValue
                    }
                    versionBegin != null && versionEnd != null && versionBegin <= AppUtils.APP_VERSION_CODE && AppUtils.APP_VERSION_CODE <= versionEnd -> {
                        return configValue
                    }
                    else -> continue
                }
            }
        } catch (throwable: Throwable) {
            Logger.e(TAG, "getPushValue error Throwable")
        }
        return ""
    }

    /**
     * Get recommended switch on-off status
     * "hiboard_recommendationSwitch" ->
     * on->1 otherwise 0
     * @return String "1":on "0":off
     */
    private suspend fun getRecommendSwitchStats(): String {
        // Maps "on", ignoring case, to "1" and any other status to "0".
        val recommendSwitchStats = SwitchFacade.fetchSwitchStatus("hiboard_recommendationSwitch")
        return if ("on".equals(recommendSwitchStats, ignoreCase = true)) {
            "1"
        } else {
            "0"
        }
    }

    private fun shouldRefreshSpaceCode(hasSpaceInfoRecord: Boolean, spaceInfoFirstLoad: Boolean): Boolean {
        return if (hasSpaceInfoRecord) {
            false
        } else {
            spaceInfoFirstLoad
        }
    }



    /**
     * Whether a space info refresh time has been recorded
     * @return Boolean record present
     */
    fun hasSpaceInfoRecord(): Boolean {
        // True only when the loaded record is non-zero; a record reset for lying in the future
        // also counts as absent.
        return getSpaceInfoRefreshTime() != 0L
    }

    internal class StringTypeToken : TypeToken<String>()

    internal class BooleanTypeToken : TypeToken<Boolean>()

    /**
     * String.toBoolean is true only for "true", ignoring case. Any other present value, such as
     * "1", gives false and ends the lookup at that map, so default is used only when no primary
     * map has the key.
     */
    internal fun getBoolean(key: String, default: Boolean): Boolean {
        when {
            hasCachedConfig() -> {
                return appConfigMap?.get(key)?.toBoolean()
                    ?: clientConfigMap?.get(key)?.toBoolean()
                    ?: spaceCodeMap?.get(key)?.toBoolean()
                    ?: default
            }
            !hasGrayConfig() -> {
                return default
            }
             else -> {
                val json = grayConfigMap?.get(key)
                    ?: honorBoardConfigMap?.get(key)
                    ?: hosConfigMap?.get(key)
                // convert the raw value to the requested type
                val ret = try {
                    // The subject is always Boolean::class, so the secondary value goes through
                    // toBoolean.
                    when (Boolean::class as KClass<*>) {
                        String::class -> json as? Boolean
                        Boolean::class -> json?.toBoolean()
                        Int::class -> NumberUtils.toIntSafely(json) as? Boolean
                        else -> (json as Any?) as? Boolean ?: json?.let {
                            try {
                                val adapter: JsonAdapter<Boolean> = MoshiUtils.moshiBuild.adapter(BooleanTypeToken().type)
                                adapter.fromJson(it)
                            } catch (t: Throwable) {
                                Logger.e("AppConfigManager", t)
                                null
                            }
                        }
                    }
                } catch (t : Throwable) {
                    null
                } ?: default

                return if (ret == null) {
                    return default
                } else {
                    ret
                }
            }
        }
    }

    /**
     * Expired when forced, when no positive record exists, when a day or more has elapsed, or when
     * the record is ahead of the clock.
     */
    private fun isAppConfigExpired(): Boolean {
        val duration = System.currentTimeMillis() - getAppConfigRefreshTime()
        val expired = duration >= RefreshConfig.getOneDayTime() || duration < 0
        getAppConfigRefreshTime()
        return forceAppConfigRefresh || getAppConfigRefreshTime() <= 0 || expired
    }

    /**
     * Same rule as isAppConfigExpired, applied to the client config record.
     */
    private fun isClientConfigExpired(): Boolean {
        val duration = System.currentTimeMillis() - getClientConfigRefreshTime()
        val expired = duration >= RefreshConfig.getOneDayTime() || duration < 0
        getClientConfigRefreshTime()
        return forceClientConfigRefresh || getClientConfigRefreshTime() <= 0 || expired
    }

    /**
     * Uses a three-hour window. The gray record defaults to -1, so a never-fetched gray config is
     * always expired.
     */
    private fun isGrayConfigExpired() : Boolean {
        val duration = System.currentTimeMillis() - getGrayConfigRefreshTime()
        val expired = duration >= RefreshConfig.getThreeHours() || duration < 0
        getGrayConfigRefreshTime()
        return forceGrayConfigRefresh || getGrayConfigRefreshTime() <= 0 || expired
    }

    companion object {
        private const val TAG = "ConfigUseCase"
    }
}
