/*
 * Supplies string-keyed configuration maps from three kinds of source: multi-process MMKV stores
 * and SPUtils preference files read synchronously, two Retrofit ConfigApi calls, and two
 * callback-based SDK loads (HosConfigManager and HosGlobal.getBoothConfig) wrapped as suspending
 * calls. The ConfigApi is created lazily from the optional provider on first network use and kept
 * in a field, so both Retrofit-backed loads share one instance. The callback loads suspend on a
 * continuation and resume it from the SDK listeners, launching work on UiCoroutineScope where
 * needed. Most failures are logged and turned into null, while "succeeded but nothing to report"
 * usually yields an empty map, so callers should tell the two apart.
 */
package unnamed

import android.annotation.SuppressLint
import com.hihonor.hos.api.global.BoothConfigListener
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.intelligent.appconfig.data.network.model.AppConfigItemBean
import com.hihonor.intelligent.appconfig.data.network.model.AppConfigJson
import com.hihonor.intelligent.appconfig.data.network.model.AppConfigRequest
import com.hihonor.intelligent.appconfig.data.network.model.ConfigJson
import com.hihonor.intelligent.appconfig.data.network.model.ConfigRequest
import com.hihonor.intelligent.appconfig.data.network.model.HosDataJson
import com.hihonor.intelligent.appconfig.data.network.model.SpaceCodeRequestStatus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.toJson
import com.tencent.mmkv.MMKV
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import retrofit2.Retrofit

/**
 * retrofitProvider may be null; getApiService then yields null, and both Retrofit-backed loads end
 * as a failed request returning null.
 */
class ConfigRepositoryImpl(
    private val retrofitProvider: (() -> Retrofit)?
) : SpaceCodeSource {
    /**
     * Stays null until getApiService builds it; if the provider or its Retrofit is null it remains
     * null and creation is tried again on the next call.
     */
    private var apiService: ConfigApi? = null

    /**
     * Bridges SwitchFacade.fetchSwitchStatus into a suspend call by launching on UiCoroutineScope
     * and resuming the outer continuation from there; suspendCoroutine makes this wait
     * non-cancellable.
     */
    private suspend fun getSwitchStatus(code: String): Int {
        return suspendCoroutine { cont ->
            UiCoroutineScope.instance.launch {
                try {
                    val result =
                        SwitchFacade.fetchSwitchStatus(code)
                    // Only the exact string "off" maps to 0; any other result, for example "on",
                    // gives 1.
                    cont.resumeSafely(if (result == "off") 0 else 1)
                } catch (ex: Throwable) {
                    Logger.e("ConfigRepositoryImpl", ex)
                    // A thrown lookup is treated the same as "off", so the caller never sees the
                    // exception.
                    cont.resumeSafely(0)
                }
            }
        }
    }

    override fun getExtraMap(): Map<String, String>? {
        return try {
            val file = MMKV.mmkvWithID("APP_CLIENT_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE)
            // The as? cast only checks that the result is a Map, because generic types are erased,
            // so non-String values are not filtered out; if opening the store throws, an empty map
            // is returned instead of null.
            file.toMap() as? Map<String, String> ?: mutableMapOf<String, String>()
        } catch (ex: Throwable) {
            mutableMapOf<String, String>()
        }
    }

    override fun getCacheMap(): Map<String, String>? {
        return try {
            // Same pattern as getExtraMap, over the config_values_id store.
            val file = MMKV.mmkvWithID("config_values_id", MMKV.MULTI_PROCESS_MODE)
            file.toMap() as? Map<String, String> ?: mutableMapOf<String, String>()
        } catch (ex: Throwable) {
            mutableMapOf<String, String>()
        }
    }


    override suspend fun loadDefaultMap(): Map<String, String>? {
        // A failure while obtaining the service or making the request returns null at once; the
        // second try only guards the mapping of the response.
        val it = try {
            val apiService = getApiService()
            apiService?.fetchConfigDetail(ConfigRequest())
        } catch (ex: Throwable) {
            Logger.e("ConfigRepositoryImpl", ex)
            return null
        }
        return try {
            // Only response code "1" counts as success; a null response, which includes a missing
            // api service, or any other code yields null, while success without data yields an
            // empty map.
            if (it != null && it.code == "1") {
                if (it.data != null) {
                    hashMapOf<String, String>().apply {
                        val configJson = it.data
                        // Each section is serialised with toJson and put only when both the
                        // section and its JSON are non-null, so a response holding only infoFlow
                        // yields a one-entry map rather than keys with null values.
                        configJson?.infoFlow?.toJson()?.let { flow ->
                            put("infoFlow", flow)
                        }
                        configJson?.fastServices?.toJson()?.let { services ->
                            put("fastServices", services)
                        }
                        configJson?.searchHotWord?.toJson()?.let { words ->
                            put("searchHotWord", words)
                        }
                        configJson?.floorDataVoList?.toJson()?.let { list ->
                            put("floorDataVoList", list)
                        }
                    }
                } else {
                    emptyMap()
                }
            } else {
                Logger.i("ConfigRepositoryImpl", "getAppConfig request error: $it")
                return null
            }
        } catch (ex: Throwable) {
            Logger.e("ConfigRepositoryImpl", ex)
            return null
        }
    }

    /**
     * Credentials come from the asset remote_config_board.json and the SDK result is delivered
     * through onSuccess or onFailure, either of which resumes the waiting caller.
     */
    @SuppressLint("SuspiciousIndentation")
    override suspend fun fetchCodeMap(): Map<String, String>? {
        return suspendCancellableCoroutine { cont ->
            try {
                val config =
                    JSONObject(FileCacheUtils.readAssetText("remote_config_board.json"))
                UiCoroutineScope.instance.launch(DispatcherHolder.delayDispatcher) {
                    // Only "prd" or an empty env selects PRD; every other value selects UAT, and
                    // the choice is set before load is called.
                    val env = DeviceConfig.hiboardEnvType
                    HosConfigManager.setEnv(if (env == "prd" || env.isEmpty()) {
                        HosConfigManager.Env.PRD
                    } else {
                        HosConfigManager.Env.UAT
                    })
                    HosConfigManager.load(
                        serviceCoreGlobalContext,
                        config.getString("clientId"),
                        "com.hihonor.hiboard",
                        config.getString("clientSecret"),
                        "com.hihonor.hiboard"
                    ).build()
                        .onSuccess { value ->
                            try {
                                // A null value resumes with null, the same result as a failure
                                // that is not 412004.
                                if (value == null) {
                                    cont.resumeSafely(null)
                                } else {
                                    // Entries are copied one by one into a new HashMap, so the
                                    // returned map is a separate HashMap and not the SDK's value
                                    // object.
                                    hashMapOf<String, String>().let {
                                        for (entry in value) {
                                            it[entry.key] = entry.value
                                        }
                                        cont.resumeSafely(it)
                                        Logger.i(
                                            "ConfigRepositoryImpl",
                                            "remoteConfigAllValue $it"
                                        )
                                    }
                                }
                            } catch (ex: Throwable) {
                                // Any throwable from copying or resuming is only logged, so it
                                // never propagates out of the SDK callback.
                                Logger.e(
                                    "ConfigRepositoryImpl",
                                    "callback multiple times1, error: $ex"
                                )
                            }
                        }
                        .onFailure { failure ->
                            try {
                                failure.toString()
                                // This service code resumes with the one-entry map is_gray=0
                                // instead of null; every other failure resumes with null.
                                if (failure.serviceCode == 412004) {
                                    val ret = hashMapOf("is_gray" to "0")
                                    ret.toString()
                                    cont.resumeSafely(ret)
                                } else {
                                    cont.resumeSafely(null)
                                }
                            } catch (ex: Throwable) {
                                ex.toString()
                            }
                        }
                }
            } catch (ex: Throwable) {
                // Covers a failure to read or parse the asset, or to launch; resuming with null
                // ends the wait so the caller is not left suspended.
                try {
                    ex.toString()
                    cont.resumeSafely(null)
                } catch (ex: Throwable) {
                    ex.toString()
                }
            }
        }
    }

    override fun getLocalMap(): Map<String, String>? {
        return try {
            // Same pattern as getExtraMap, over the SPACE_CODE_FILE store.
            val file = MMKV.mmkvWithID("SPACE_CODE_FILE", MMKV.MULTI_PROCESS_MODE)
            file.toMap() as? Map<String, String> ?: mutableMapOf<String, String>()
        } catch (ex: Throwable) {
            mutableMapOf<String, String>()
        }
    }


    override fun getHeaderMap(): Map<String, String>? {
        return try {
            // Same pattern as getExtraMap, over the APP_CONFIG_FILE store.
            val file = MMKV.mmkvWithID("APP_CONFIG_FILE", MMKV.MULTI_PROCESS_MODE)
            file.toMap() as? Map<String, String> ?: mutableMapOf<String, String>()
        } catch (ex: Throwable) {
            mutableMapOf<String, String>()
        }
    }

    override fun getOverrideMap(): Map<String, String>? {
        return try {
            // Same pattern as getExtraMap, over the APP_CONFIG_FILE_VERSION store.
            val file = MMKV.mmkvWithID("APP_CONFIG_FILE_VERSION", MMKV.MULTI_PROCESS_MODE)
            file.toMap() as? Map<String, String> ?: mutableMapOf<String, String>()
        } catch (ex: Throwable) {
            mutableMapOf<String, String>()
        }
    }

    /**
     * Asks HosGlobal for booth config and reports the outcome and elapsed time through the
     * optional callback before resuming with the parsed sections.
     */
    override suspend fun fetchSpaceCodeStatus(
        privacySwitch: String,
        callback: ((SpaceCodeRequestStatus) -> Unit)?
    ): Map<String, String>? {
        // Suspends until the switch lookup finishes. The value is 0 when the switch is "off" or
        // the lookup fails, otherwise 1.
        val ueoSwitch = getSwitchStatus("nosBetterSwitch")
        return suspendCancellableCoroutine { cont ->
            val boothConfigRequest = mutableMapOf<String, Any>()
            // The map is Any-valued because ueoSwitch is an Int while the other entries are
            // strings; isNeedHapSdk is always sent as "true".
            boothConfigRequest["privacySwitch"] = privacySwitch
            boothConfigRequest["isNeedHapSdk"] = "true"
            boothConfigRequest["ueoSwitch"] = ueoSwitch
            // Start of the elapsed-millisecond figure put in every status; a reply arriving 350 ms
            // later reports "350".
            val start = System.currentTimeMillis()
            HosGlobal.getBoothConfig(boothConfigRequest, object : BoothConfigListener {
                override fun onBoothConfigLoaded(boothConfig: String) {
                    hashMapOf<String, String>().let {


                        var isHosError: HosDataJson? = null
                        try {
                            // A parse failure is only logged and leaves the value null, which the
                            // branch below reports as a failure with code "-1".
                            isHosError = MoshiUtils.fromJson(boothConfig, HosDataJson::class.java)
                        } catch (ex: Throwable) {
                            Logger.e("ConfigRepositoryImpl", "areaData parse error $ex")
                        }
                        // The first status field is "0" when the config parsed and "1" otherwise;
                        // only the failure forms carry an error code.
                        if (isHosError != null) {
                            callback?.invoke(
                                SpaceCodeRequestStatus(
                                    "0",
                                    (System.currentTimeMillis() - start).toString()
                                )
                            )
                        } else {
                            callback?.invoke(
                                SpaceCodeRequestStatus(
                                    "1",
                                    (System.currentTimeMillis() - start).toString(),
                                    "-1"
                                )
                            )
                        }

                        // Even when parsing fails the continuation resumes with an empty map, not
                        // null, so only onBothConfigFailed yields null.
                        isHosError?.areaList?.toJson()?.let { json ->
                            it["areaList"] = json
                        }
                        isHosError?.presetSpaceInfos?.toJson()?.let { json ->
                            it["presetSpaceInfos"] = json
                        }
                        try {
                            // Exceptions from resuming are logged rather than thrown back into the
                            // SDK listener.
                            cont.resumeSafely(it)
                        } catch (ex: Exception) {
                            Logger.e(
                                "ConfigRepositoryImpl",
                                "remoteHosConfig onBoothConfigLoaded, unknown error $ex"
                            )
                        }
                    }

                }

                override fun onBothConfigFailed(errorCode: Int) {
                    Logger.e("ConfigRepositoryImpl", "onBothConfigFailed errorCode:$errorCode")
                    // The status is reported before resuming, so it is delivered even if the
                    // resume below throws.
                    callback?.invoke(
                        SpaceCodeRequestStatus(
                            "1",
                            (System.currentTimeMillis() - start).toString(),
                            errorCode.toString()
                        )
                    )
                    try {
                        cont.resumeSafely(null)
                    } catch (ex: Exception) {
                        Logger.e(
                            "ConfigRepositoryImpl",
                            "remoteHosConfig onBothConfigFailed, unknown error $ex"
                        )
                    }
                }
            })
        }
    }

    override fun getParamMap(): Map<String, String>? {
        // Reads through SPUtils the file named like getExtraMap's MMKV store; unlike those readers
        // it returns null when the cast fails and catches no exceptions.
        return SPUtils.getAll(AppContext.application, "APP_CLIENT_CONFIG_FILE") as? Map<String, String>
    }

    override fun getDefaultMap(): Map<String, String>? {
        // Same as getParamMap, over APP_CONFIG_FILE, the name getHeaderMap opens in MMKV.
        return SPUtils.getAll(AppContext.application, "APP_CONFIG_FILE") as? Map<String, String>
    }

    override fun getRemoteMap(): Map<String, String>? {
        // Same as getParamMap, over SPACE_CODE_FILE, the name getLocalMap opens in MMKV.
        return SPUtils.getAll(AppContext.application, "SPACE_CODE_FILE") as? Map<String, String>
    }


    /**
     * Fetches the app config list and splits it into config_value_key, mapping each key to its
     * value, and config_version_key, mapping each key to its version as a string.
     */
    override suspend fun loadAllMaps(): Map<String, Map<String, String>>? {
        return try {
            val res = getApiService()?.fetchAppConfigList(AppConfigRequest())

            // A null response, which includes a missing api service, or any code other than "1"
            // yields null; a successful response without a configList yields an empty map.
            if (res == null || res.code != "1") {
                Logger.i("ConfigRepositoryImpl", "getAppConfig request error: $res")
                return null
            }

            val result = res.data
            val configList = result?.configList

            if (configList == null) {
                Logger.i("ConfigRepositoryImpl", "getAppConfig configList is null")
                return emptyMap()
            }

            val validItems = mutableListOf<AppConfigItemBean>()
            val map = hashMapOf<String, MutableMap<String, String>>()
            val valueMap = hashMapOf<String, String>()
            val versionMap = hashMapOf<String, String>()

            // 使用 JSONObject 处理版本信息
            val versionJsonObject = JSONObject()
            for (item in configList) {
                val key = item.key
                // Items with a null or empty key or a null value are dropped, and a later item
                // with the same key overwrites an earlier one; items (a,x,1), (empty,y,2) and
                // (a,z,3) give values {a=z} and versions {a=3}.
                if (!key.isNullOrEmpty() && item.value != null) {
                    validItems.add(item)
                    valueMap[key] = item.value
                    versionMap[key] = item.version.toString()

                    // The same key-to-version pairs are gathered as JSON for the analytics event
                    // below.
                    versionJsonObject.put(key, item.version)
                }
            }

            // Both maps are filled together, so this holds exactly when at least one item was
            // kept.
            if (valueMap.isNotEmpty() && versionMap.isNotEmpty()) {
                map["config_value_key"] = valueMap
                map["config_version_key"] = versionMap
            }

            // With no kept items an empty map is returned and no analytics event is sent.
            if (map.isEmpty()) {
                Logger.i("ConfigRepositoryImpl", "getAppConfig no valid config")
                return map
            }

            // Tracked only for a non-empty result, carrying the key-to-version JSON under
            // "config".
            AnalyticsDelegate.trackEvent(
                1,
                EVENT_ID_CONFIG_MESSAGE, linkedMapOf<String, String>().apply {
                    put("config", versionJsonObject.toString())
                })

            return map
        } catch (ex: Throwable) {
            // Any throwable from the request, the mapping or the tracking call is logged and turns
            // the whole result into null.
            Logger.e("ConfigRepositoryImpl", "getAppConfig exception->$ex")
            null
        }
    }

    /**
     * Returns the cached service, invoking the provider only while none has been created yet.
     */
    private fun getApiService(): ConfigApi? {
        if (apiService == null) {
            val retrofit = retrofitProvider?.invoke()
            apiService = retrofit?.create(ConfigApi::class.java)
        }
        return apiService
    }

    companion object {
        /**
         * Event id passed with the config-version analytics event in loadAllMaps.
         */
        private const val EVENT_ID_CONFIG_MESSAGE = "880504010007"
    }

}
