/*
 * Keeps a local, versioned copy of a whitelisted set of remote client config values and decides
 * when to fetch them again. requestConfigs asks the HOS loader for the client_config resource. On
 * success the JSON is parsed, handed to the callbacks, merged into two multi-process MMKV stores
 * (values and per-key versions) by saveConfigs and updateConfig, and the refresh time is stamped.
 * That time lives in a third MMKV store and is cached in lastRefreshTime for needsRefresh's
 * 24-hour check.
 */
package unnamed

import com.hihonor.hos.api.global.GroupSceneBizResourceLoadedListener
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.hos.api.operation.GroupSceneBizResourceLoader
import com.hihonor.hos.api.operation.SceneBizResourceParam
import com.hihonor.magiclibrary.appconfig.data.hos.HiLibraryConfigItemBean
import com.hihonor.magiclibrary.appconfig.data.hos.HiLibraryConfigJson
import com.hihonor.magiclibrary.appconfig.data.hos.HiLibraryConfigRequest
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson
import com.tencent.mmkv.MMKV

object GeneralConfigCache {
    /** This object, for the callers that read it as a singleton accessor. */
    val instance: GeneralConfigCache
        get() = this

    /**
     * -1 means the stored time has not been read yet. getRefreshTime replaces it with the stored
     * value or 0, and updateRefreshTime only persists once it is 0 or more.
     */
    private var lastRefreshTime: Long = -1L

    private var forceRefresh = false

    /**
     * Whitelist of keys: saveConfigs keeps only these from a response and deletes any of them the
     * response lacks, and updateConfig ignores other keys.
     */
    private val configKeys: Set<String> = setOf(
        "userAppIndustryQueryInterval",
        "userAppIndustryQueryPageSize",
        "resourcelibFolderIndustryMap",
        "resourceLib_recommend_recentAdd_maxShowTime",
        "resourcelib_query_brain_reco_switch",
        "resourcelib_query_brain_reco_interval",
        "resourcelib_folder_position_config",
        "resourcelib_adv_icon_replace_strategy",
        "resourcelib_remove_hotapp_freqctrl_interval",
        "resourceLib_invoke_ad_config",
        "resourceLib_classifyFolders_ad_fill_strategy",
        "resourceLib_query_appAdvice_ad_switch",
        "resourceLib_classify_folders_layout_config",
        "resourceLib_enable_layout_switch"
    )
    private val mmkvGeneralConfig by lazy {
        MMKV.mmkvWithID("mmkv_general_config_file", MMKV.MULTI_PROCESS_MODE)
    }
    private val mmkvGeneralConfigVersion by lazy {
        MMKV.mmkvWithID("mmkv_general_config_version_file", MMKV.MULTI_PROCESS_MODE)
    }
    /**
     * Loads the stored time once per process, defaulting to 0 when nothing is stored; a stored
     * time later than now is deleted and treated as 0, which makes needsRefresh return true.
     */
    fun getRefreshTime(): Long {
        if (lastRefreshTime == -1L) {
            lastRefreshTime = MMKV.mmkvWithID("mmkv_general_config_refresh_time_file").decodeLong("mmkv_general_config_refresh_time_key", 0)
            Logger.i("HiLibraryGeneralConfigCacheUtils->", "appConfigTimeRecord mmkv cache:${lastRefreshTime}")
            val currentTime = System.currentTimeMillis()
            if (lastRefreshTime > currentTime) {
                MMKV.mmkvWithID("mmkv_general_config_refresh_time_file").removeValueForKey("mmkv_general_config_refresh_time_key")
                lastRefreshTime = 0
                Logger.e("HiLibraryGeneralConfigCacheUtils->", "appConfigTimeRecord record illegal, reset")
            }
        }
        return lastRefreshTime
    }

    fun needsRefresh():Boolean {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - getRefreshTime()
        // 判断是否是24h，如果时差为异常值, 则更新一次
        val isRefreshTimeDiffNotTwentyFourHours = !(diff < 86400000L && diff >= 0)
        Logger.d("HiLibraryGeneralConfigCacheUtils->", "appConfigTimeRecord : ${getRefreshTime()}, currentTime : $currentTime, Refresh interval : ${isRefreshTimeDiffNotTwentyFourHours}")
        return forceRefresh || getRefreshTime() <= 0 || isRefreshTimeDiffNotTwentyFourHours
    }

    /**
     * onLoaded always gets a list, which is empty when parsing yields nothing, while onDataLoaded
     * and saving run only for a non-null parsed list; results arrive through the listener, not on
     * return.
     */
    fun requestConfigs(onLoaded: ((List<HiLibraryConfigItemBean>) -> Unit)?, onDataLoaded: ((List<HiLibraryConfigItemBean>) -> Unit)?) {
        val sceneBizResourceParam = SceneBizResourceParam.Builder()
            .setBizCode("client_config")
            .setApiVersion("v1")
            .setRequestId(HosGlobal.getRequestId())
            .setBodyParam(
                HiLibraryConfigRequest(
                    application = "com.hihonor.hiboard",
                    udid = UdidProvider.getUdid()
                ).toJson()
            )
            .build()
        val groupSceneBizResourceLoader = GroupSceneBizResourceLoader.Builder()
            .setGroupSceneBizResourceLoadedListener(object : GroupSceneBizResourceLoadedListener {
                override fun onCommonResLoaded(resources: String) {
                    try {
                        Logger.d("HiLibraryGeneralConfigCacheUtils->", "getAllConfig success config: $resources")
                        val magicConfig = MoshiUtils.fromJson(resources, HiLibraryConfigJson::class.java)
                        Logger.d("HiLibraryGeneralConfigCacheUtils->", "getAllConfig success config size = ${magicConfig?.configList?.size}")
                        if (onLoaded != null) {
                            onLoaded.invoke(magicConfig?.configList ?: emptyList())
                        }
                        magicConfig?.configList?.let {
                            onDataLoaded?.invoke(it)
                            saveConfigs(it)
                        }
                        // Stamped even when the response held no config list, which postpones the
                        // next refresh by 24 hours; an exception before this line leaves the time
                        // unchanged.
                        updateRefreshTime(System.currentTimeMillis())
                    } catch (e: Exception) {
                        Logger.e("HiLibraryGeneralConfigCacheUtils->", "requestGeneralConfig has an exception:${e.message}")
                    }
                }
                // Failures are only logged; the refresh time stays as it was, so needsRefresh
                // keeps reporting a due refresh.
                override fun onCommonResFailed(errorCode: Int, dataMapString: String?) {
                    Logger.e("HiLibraryGeneralConfigCacheUtils->", "getAllConfig fail errorCode = $errorCode, dataMapString = $dataMapString")
                }
            })
            .build()
        Logger.i("HiLibraryGeneralConfigCacheUtils->", "requestGeneralConfig is running !")
        groupSceneBizResourceLoader.loadSceneBizResource(sceneBizResourceParam)
    }

    private fun saveConfigs(configList: List<HiLibraryConfigItemBean>) {
        // An empty list wipes both stores entirely, not just the whitelisted keys.
        if (configList.isEmpty()) {
            // 清空本地存储
            mmkvGeneralConfig.clear()
            mmkvGeneralConfigVersion.clear()
            return
        }
        // 只取在configKeysList中的配置项
        val libraryConfigs = configList.filter { configKeys.contains(it.key) }
        Logger.d("HiLibraryGeneralConfigCacheUtils->", "saveConfigs libraryConfigs=%s", libraryConfigs.map { it.key to it.value })
        val missingConfigs = configKeys.filter { key -> libraryConfigs.none { it.key == key } }
        Logger.d("HiLibraryGeneralConfigCacheUtils->", "saveConfigs missingConfigs=%s", missingConfigs)
        // 对于远程无对应的key，进行删除
        missingConfigs.forEach { key ->
            mmkvGeneralConfig.remove(key)
            mmkvGeneralConfigVersion.remove(key)
        }
        // A whitelisted key sent with a null or empty value loses its value and version; otherwise
        // the value goes through updateConfig's version check.
        libraryConfigs.forEach { config ->
            val key = config.key
            val value = config.value
            if (!key.isNullOrEmpty() && value.isNullOrEmpty()) {
                //此次更新值为空，删除本地值
                mmkvGeneralConfig.remove(key)
                mmkvGeneralConfigVersion.remove(key)
                Logger.d("HiLibraryGeneralConfigCacheUtils->", "saveConfigs config key=$key, but value isNullOrEmpty")
            } else if (!key.isNullOrEmpty() && !value.isNullOrEmpty()) {
                updateConfig(key, value, config.version ?: 0)
            }
        }
    }

    /**
     * Skips the write when the time is unchanged or lastRefreshTime is still -1, that is, before
     * getRefreshTime has run in this process.
     */
    private fun updateRefreshTime(time: Long) {
        if (lastRefreshTime != time && lastRefreshTime >= 0) {
            lastRefreshTime = time
            Logger.i("HiLibraryGeneralConfigCacheUtils->", "appConfigTimeRecord update cache:${lastRefreshTime}")
            MMKV.mmkvWithID("mmkv_general_config_refresh_time_file").encode("mmkv_general_config_refresh_time_key", lastRefreshTime)
        }
    }

    @Synchronized
    fun updateConfig(key: String, value: String, version: Int) {
        if (configKeys.contains(key)) {
            val localConfigVersion = getLocalVersion(key)
            Logger.d("HiLibraryGeneralConfigCacheUtils->", "updateConfig resourceLib key=$key, value=$value, version=$version, localConfigVersion=$localConfigVersion")
            // 远端版本与本地版本比较, 版本高于本地/本地版本为空，进行更新
            if (version > localConfigVersion || localConfigVersion == 0) {
                mmkvGeneralConfig.encode(key, value)
                mmkvGeneralConfigVersion.encode(key, version)
            }
        } else {
            Logger.d("HiLibraryGeneralConfigCacheUtils->", "updateConfig key: $key, value: $value, not in configKeysList")
        }
    }

    fun getConfig(key: String): String? {
        return mmkvGeneralConfig.decodeString(key, null)
    }

    fun getConfigKeys(): Set<String> {
        return configKeys
    }

    fun getLocalVersion(key: String?): Int {
        return mmkvGeneralConfigVersion.decodeInt(key, 0)
    }

    /**
     * Removes only the value; the stored version stays, so a later updateConfig for this key
     * writes only with a higher version, unless that stored version is 0.
     */
    fun removeConfig(key: String) {
        mmkvGeneralConfig.removeValueForKey(key)
    }
}
