/*
 * Reads fast-app settings from AppConfigManager on first use and caches them in one object for the
 * rest of the process. Request interval and timeout come together from one JSON setting guarded by
 * settingsLoaded. The two maximum counts each load on demand while they still hold -1, and a
 * lazily built map keeps integer limits parsed from the preset space entry. Recommended fast-app
 * slots are built from the areaList config in two places: once, lazily, for
 * getHosRecommendFastApps, and again into hosRecommendList whenever observeAreaList delivers a new
 * list on a background coroutine. Both builds keep only entries with a location index and order
 * them by numeric weight.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.feature.fastapp.data.database.model.HosSettingJson
import com.hihonor.intelligent.feature.fastapp.domain.model.AreaListJson
import com.hihonor.intelligent.feature.fastapp.domain.model.ConfigMetaJson
import com.hihonor.intelligent.feature.fastapp.domain.model.ConfigMetaStrategyJson
import com.hihonor.intelligent.feature.fastapp.domain.model.PresetSpaceInfoListJson
import com.hihonor.intelligent.feature.fastapp.domain.model.RecommendFastApp
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.TypeToken
import com.squareup.moshi.JsonAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object TrackConfigHolder {

    /**
     * Timeout in milliseconds; loadHosSettings overwrites it from reqDelay, which is given in
     * seconds, and 60_000 stays when the setting is empty or unparsable.
     */
    private var timeoutMillis: Long = 60_000L
    /**
     * Interval in milliseconds, taken from reqInterval without scaling; 1_000 is the fallback.
     */
    private var intervalMillis: Long = 1_000L
    // -1 means the value has not been loaded from the config yet
    private var maxMruNum: Int = -1
    /**
     * Same sentinel rule as maxMruNum; it stays -1 after a load whose config string comes back
     * null or empty, so getMaxNfNum tries again on the next call.
     */
    private var maxNfNum: Int = -1
    /**
     * Marks one load attempt of fast_app_bus_config for both interval and timeout; it is set even
     * when the setting is empty, so the defaults then stick without a retry.
     */
    private var settingsLoaded: Boolean = false

    /**
     * Built on the first read of any key; holds five integer limits keyed by config type, each
     * falling back to a fixed default when its entry, its JSON or its number is missing. A value
     * that is not an integer, such as "abc", also yields the default.
     */
    private val configMapLazy: HashMap<String, Int> by lazy {
        AppConfigManager.parseJson<List<PresetSpaceInfoListJson>>(
            "presetSpaceInfos",
            null,
        )
            ?.firstOrNull { it: PresetSpaceInfoListJson ->
                Logger.d("MixFastAppConfigUtil", "presetSpaceInfos item: $it")
                // Only the first entry with this space code is used; its configs list, or an empty
                // list when none matches, feeds the map.
                it.presetSpaceCode == "SC_HIBOARD_FAST_SERVICE"
            }
            ?.configs
            .orEmpty()
            .let { configList ->
                HashMap<String, Int>().apply {
                    // If parsing throws part way, the map keeps the keys already put and lacks the
                    // rest, so readers must keep their own ?: defaults.
                    try {
                        // Each key takes the first config item whose configType matches, parses
                        // its configMeta as JSON and reads value as an Int.
                        put(
                            "ad_negative_feedback_block_minute",
                            configList.firstOrNull { configItem ->
                                configItem.configType == "ad_negative_feedback_block_minute"
                            }
                                ?.configMeta
                                ?.let { rawValue ->
                                    AppConfigManager.parseJsonExp<ConfigMetaJson>(
                                        rawValue,
                                    )?.value?.toIntOrNull()
                                } ?: 60,
                        )
                        put(
                            "nstd_ad_negative_feedback_block_day_count",
                            configList.firstOrNull { configItem ->
                                configItem.configType == "nstd_ad_negative_feedback_block_day_count"
                            }
                                ?.configMeta
                                ?.let { rawValue ->
                                    AppConfigManager.parseJsonExp<ConfigMetaJson>(
                                        rawValue,
                                    )?.value?.toIntOrNull()
                                } ?: 30,
                        )
                        put(
                            "negative_feedback_block_day_count",
                            configList.firstOrNull { configItem ->
                                configItem.configType == "negative_feedback_block_day_count"
                            }
                                ?.configMeta
                                ?.let { rawValue ->
                                    AppConfigManager.parseJsonExp<ConfigMetaJson>(
                                        rawValue,
                                    )?.value?.toIntOrNull()
                                } ?: 365,
                        )
                        put(
                            "honorboard_fast_service_mps_max_expose_time",
                            configList.firstOrNull { configItem ->
                                configItem.configType == "honorboard_fast_service_mps_max_expose_time"
                            }
                                ?.configMeta
                                ?.let { rawValue ->
                                    AppConfigManager.parseJsonExp<ConfigMetaJson>(
                                        rawValue,
                                    )?.value?.toIntOrNull()
                                } ?: 15,
                        )
                        // Unlike the others, this key reads the strategy field of its JSON,
                        // defaulting to 0.
                        put(
                            "honorboard_fast_service_mix_strategy",
                            configList.firstOrNull { configItem ->
                                configItem.configType == "honorboard_fast_service_mix_strategy"
                            }
                                ?.configMeta
                                ?.let { rawValue ->
                                    AppConfigManager.parseJsonExp<ConfigMetaStrategyJson>(
                                        rawValue,
                                    )?.strategy?.toIntOrNull()
                                } ?: 0,
                        )
                    } catch (t: Throwable) {
                        Logger.e("MixFastAppConfigUtil", "FastApp getSpaceInfoMapExp Error")
                        Logger.e("MixFastAppConfigUtil", t)
                    }
                }
            }
    }
    private val hosRecommendList = mutableListOf<RecommendFastApp>()
    private val recommendFastAppsLazy: List<RecommendFastApp> by lazy { loadPresetHosSpaceList() }
    /**
     * Each areaList emission delivered while lifecycleOwner is active starts a new coroutine on
     * Dispatchers.Default, so the rebuild runs off the main thread.
     */
    fun observeAreaList(lifecycleOwner: LifecycleOwner) {
        AppConfigManager.observe<List<AreaListJson>>("areaList", lifecycleOwner, Observer { areaList ->
            CoroutineScope(Dispatchers.Default).launch {
                refreshHosFastAppList(areaList)
            }
        })
    }

    /**
     * True only when both strings parse and targetValue is strictly larger; a null or unparsable
     * side gives false.
     */
    private fun isGreaterNumber(originValue: String?, targetValue: String?): Boolean {
        val originNumber = NumberUtils.toDoubleSafely(originValue)
        val targetNumber = NumberUtils.toDoubleSafely(targetValue)
        return originNumber != null && targetNumber != null && (targetNumber > originNumber)
    }

    /**
     * The first call reads fast_app_bus_config; if fromJson throws, settingsLoaded stays false and
     * the exception reaches this caller, so the next call tries again.
     */
    fun getIntervalMillis(): Long {
        if (!settingsLoaded) {
            loadHosSettings()
        }
        return intervalMillis
    }

    fun getTimeoutMillis(): Long {
        if (!settingsLoaded) {
            loadHosSettings()
        }
        return timeoutMillis
    }

    /**
     * Loads only while the sentinel holds, so a successful load is read once and then reused.
     */
    fun getMaxMruNum(): Int {
        if (maxMruNum == -1) {
            loadMaxMruNum()
        }
        return maxMruNum
    }

    /**
     * The config value is in seconds; the default 15 gives 15_000 ms.
     */
    fun getMaxExposeTimeMillis(): Long {
        return (configMapLazy["honorboard_fast_service_mps_max_expose_time"] ?: 15) * 1000L
    }

    fun getMaxNfNum(): Int {
        if (maxNfNum == -1) {
            loadMaxNfNum()
        }
        return maxNfNum
    }

    /**
     * Reads areaList once, at call time, keeps only COMMEND_HIBOARD_FASTAPP areas and skips space
     * infos without a locIndex.
     */
    @SuppressLint("NewApi")
    private fun loadPresetHosSpaceList(): List<RecommendFastApp> {
        val data = AppConfigManager.parseJson<List<AreaListJson>>(
            "areaList",
            null,
        ).orEmpty()
        // The comparator returns 1 when the second weight is larger, so weights "5" and "8" sort
        // as 8 then 5; equal or unparsable weights return -1, placing the first argument ahead.
        return data.filter { it.areaCode == "COMMEND_HIBOARD_FASTAPP" }
            .flatMap { areaListJson ->
                areaListJson.spaceInfos.mapNotNull { spaceInfoJson ->
                    val index = spaceInfoJson.locInfo?.locIndex
                        ?: return@mapNotNull null
                    Logger.d(
                        "MixFastAppConfigUtil",
                        "onBoothConfigLoaded save spaceCode is :${spaceInfoJson.spaceCode} position = ${index}",
                    )
                    // Position is locIndex minus one, so a locIndex of 3 becomes 2.
                    RecommendFastApp(
                        index - 1,
                        "HosRecommend",
                        spaceInfoJson.spaceCode,
                        spaceInfoJson.weight,
                    )
                }
            }
            // higher numeric weight first
            .sortedWith(Comparator { first, second ->
                if (isGreaterNumber(first.weight, second.weight)) 1 else -1
            })
            .also {
                Logger.d("MixFastAppConfigUtil", "loadPresetHosSpaceList-hosList: $it ")
            }
    }

    /**
     * An empty list returns before building, leaving hosRecommendList with its previous entries.
     */
    private fun refreshHosFastAppList(list: List<AreaListJson>) {
        try {
            Logger.d("MixFastAppConfigUtil", "refreshHosFastAppList dataMap:%s", list)
            val dataMap = list.toMutableList()
            if (dataMap.isEmpty()) {
                Logger.d("MixFastAppConfigUtil", "hosRecommendFastAppList clear")
                return
            }
            // The new list is built separately and swapped in only at the end, so an exception
            // while building leaves hosRecommendList unchanged.
            val recommendFastAppList = mutableListOf<RecommendFastApp>()
            // Same area filter, index shift and weight order as loadPresetHosSpaceList.
            dataMap.filter { it.areaCode == "COMMEND_HIBOARD_FASTAPP" }.flatMap { areaListJson ->
                areaListJson.spaceInfos.mapNotNull { spaceInfoJson ->
                    val index = spaceInfoJson.locInfo?.locIndex ?: return@mapNotNull null
                    Logger.d(
                        "MixFastAppConfigUtil",
                        "onBoothConfigLoaded save spaceCode is :${spaceInfoJson.spaceCode}",
                    )
                    RecommendFastApp(
                        index - 1,
                        "HosRecommend",
                        spaceInfoJson.spaceCode,
                        spaceInfoJson.weight,
                    )
                }
            }.sortedWith(Comparator { first, second ->
                if (isGreaterNumber(first.weight, second.weight)) 1 else -1
            }).forEach {
                recommendFastAppList.add(it)
            }
            Logger.d("MixFastAppConfigUtil", "hosRecommendFastAppList-----:%s", recommendFastAppList)
            hosRecommendList.clear()
            hosRecommendList.addAll(recommendFastAppList)
        } catch (t: Throwable) {
            // Errors are logged and swallowed, so the observer's coroutine does not end with an
            // exception.
            Logger.e("MixFastAppConfigUtil" + "refreshHosFastAppList", t)
        }
    }

    private fun loadHosSettings() {
        val settingJson =
            AppConfigManager.parseJson<String>(
                "fast_app_bus_config",
                "",
            )

        if (settingJson.isNullOrEmpty()) {
            settingsLoaded = true
            return
        }

        val adapter: JsonAdapter<HosSettingJson> =
            MoshiUtils.moshiBuild.adapter(object : TypeToken<HosSettingJson>() {}.type)
        // Malformed JSON makes fromJson throw out of this method before settingsLoaded is set.
        val info = adapter.fromJson(settingJson)

        // reqInterval is used as milliseconds, while reqDelay is multiplied by 1_000; a reqDelay
        // of "30" gives 30_000 ms.
        intervalMillis = info?.reqInterval?.toLongOrNull() ?: 1_000L
        timeoutMillis = info?.reqDelay?.toLongOrNull()?.times(1_000L) ?: 60_000L
        settingsLoaded = true
    }

    /**
     * A non-numeric string such as "x" gives 20; a null or empty string leaves maxMruNum at -1.
     */
    private fun loadMaxMruNum() {
        val maxMruNumJson = AppConfigManager
            .parseJson<String>("honorboard_fast_service_mru_max_num", "20")
        if (!maxMruNumJson.isNullOrEmpty()) {
            maxMruNum = maxMruNumJson.toIntOrNull() ?: 20
        }
    }

    /**
     * Same rules as loadMaxMruNum: a non-numeric string gives 20, and null or empty leaves -1.
     */
    private fun loadMaxNfNum() {
        val maxNfNumJson =
            AppConfigManager
                .parseJson<String>("honorboard_fast_service_nf_max_num", "20")
        if (!maxNfNumJson.isNullOrEmpty()) {
            maxNfNum = maxNfNumJson.toIntOrNull() ?: 20
        }
    }

    /**
     * Returns the list computed on the first call from areaList as it was then; later calls reuse
     * it.
     */
    fun getHosRecommendFastApps(): List<RecommendFastApp> = recommendFastAppsLazy

    /**
     * 0 also results when the map build failed before this key was put.
     */
    fun getMixStrategy(): Int = configMapLazy["honorboard_fast_service_mix_strategy"] ?: 0

}
