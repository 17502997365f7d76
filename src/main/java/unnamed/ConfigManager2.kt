/*
 * Loads card configuration lazily and caches it from three sources: a preference registry reached
 * through ServiceCardHost, the manifest metadata of installed apps, and a system config class
 * called by reflection. Each getter checks a sentinel in its backing field (null, 0 or -1), parses
 * the source on first use and then returns the cached value. Building the instance registers an
 * observer on "presetSpaceInfos" that drops the cached preset space info, and
 * unregisterExposeObserver removes that same observer. resetState clears only the feature codes
 * and the media flag.
 */
package unnamed

import android.app.Application
import android.content.pm.PackageManager
import androidx.lifecycle.Observer
import com.hihonor.intelligent.iconservicecard.model.AppBlackInfo
import com.hihonor.intelligent.iconservicecard.model.AppConfigMetaJson
import com.hihonor.intelligent.iconservicecard.model.AreaListJson
import com.hihonor.intelligent.iconservicecard.model.GroupConfigMetaJson
import com.hihonor.intelligent.iconservicecard.model.GroupInfoJson
import com.hihonor.intelligent.iconservicecard.model.HosTimeSetting
import com.hihonor.intelligent.iconservicecard.model.PresetConfigMetaJson
import com.hihonor.intelligent.iconservicecard.model.PresetSpaceInfoListJson
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.invokeStaticFun
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.Types

/**
 * 管理卡片相关的配置参数
 */
class ConfigManager2 {
    /**
     * Null means not yet computed; isMediaSupported fills it and resetState clears it.
     */
    private var mediaSupported: Boolean? = null
    /**
     * Zero means not yet read, so a package that reports 0 or is missing gets queried again on
     * every call.
     */
    private var hiboardFeatureCode = 0
    private var serviceCenterFeatureCode = 0
    private var areaList: List<AreaListJson>? = null
    private var presetSpaceInfoList: PresetSpaceInfoListJson? = null
    private var hosTimeSetting: HosTimeSetting? = null
    /**
     * Resolved on first use, so the host must be set up before any preference-backed getter runs.
     */
    private val preferenceProvider by lazy {
        ServiceCardHost.getInstance().layoutFactory
    }
    private val applicationProvider by lazy {
        ServiceCardHost.getInstance().application
    }

    /**
     * 首次获取快应用列表标志，初始值为-1，0表示已经不是首次获取，1表示是首次获取
     */
    private var firstGetFastAppList = -1

    /**
     * 广告负反馈屏蔽分钟数
     */
    private var negativeFeedbackBlockMinute = -1

    /**
     * nstd 广告负反馈屏蔽天数
     */
    private var nstdNegativeFeedbackBlockDayCount = -1

    /**
     * 负反馈屏蔽天数
     */
    private var negativeFeedbackBlockDayCount = -1

    private var shortCacheDuration = 60 * 60 * 2L
    private var longCacheDuration = 60 * 60 * 4L

    /**
     * 预置空间配置变化时清空缓存并重新检查本地数据
     */
    private val exposeObserverProvider by lazy {
        // The new value is ignored: clearing the cache makes the next getPresetSpaceInfoList
        // re-read the preference.
        Observer<Any?> {
            setPresetSpaceInfoList(null)
            DataManager2.getInstance().checkLocalData()
        }
    }

    /**
     * 最大曝光时长（毫秒）
     */
    private val maxExposeTimeProvider = lazy {
        // Uses the configMeta value of the matching preset config in seconds, e.g. "20" gives
        // 20000 ms. A missing config or a non-integer value gives 15, which is 15000 ms. The lazy
        // block runs once, on the first getMaxExposeTime call.
        val time = getPresetSpaceInfoList()
            ?.configs
            ?.find {
                it.configType == "honorboard_fast_service_mps_max_expose_time"
            }
            ?.configMeta
            ?.let { MoshiUtils.fromJson(it, PresetConfigMetaJson::class.java) }
            ?.value?.toIntOrNull() ?: 15
        time * 1000L
    }

    /**
     * Calls HwCfgFilePolicy.getCloudCfgBoolValue by reflection with a default of false. Any
     * exception or non-Boolean result gives false, and the lazy caches the answer.
     */
    private val smartVideoSupportChecker = lazy {
        try {
            (invokeStaticFun(
                "com.hihonor.android.cust.HwCfgFilePolicy",
                "getCloudCfgBoolValue", arrayOf(
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType!!
                ), arrayOf<Any>("/smartvideocreation/", "smart_video_creation", false)
            ) as? Boolean) == true
        } catch (e: Exception) {
            Logger.e("ConfigManager", "isSupportSmartClustering exception")
            false
        }
    }

    /**
     * getExposeObserver returns the single lazy instance, so unregisterExposeObserver can later
     * remove exactly this registration.
     */
    init {
        ServiceCardHost.getInstance()
            .layoutFactory
            .observe("presetSpaceInfos", getExposeObserver())
    }

    /**
     * The Logger arguments call the getters again, so the reset values are recomputed right away.
     */
    fun resetState() {
        hiboardFeatureCode = 0
        serviceCenterFeatureCode = 0
        mediaSupported = null
        Logger.i(
            "ConfigManager", "onAppStateChange -> hiboardFeatureCode: %s, " +
                    "serviceCenterFeatureCode, isMediaSupport", getHiboardFeatureCode(),
            getServiceCenterFeatureCode(), isMediaSupported()
        )
    }

    /**
     * 判断各商务卡片是否具备媒资能力
     * 当前应用为负一屏或服务中心，且两者的特性码均不小于1000时才支持
     *
     * @return 是否支持媒资
     */
    fun isMediaSupported(): Boolean? {
        // Example: hiboard code 1200 and service center code 900 gives false, even inside the
        // hiboard package. Once computed, the value is never null again until resetState.
        if (mediaSupported == null) {
            val isValidVersion = getHiboardFeatureCode() >= 1000
            val isServiceCenter = getServiceCenterFeatureCode() >= 1000
            val isValidPackage = getApplication()?.packageName == "com.hihonor.hiboard" || getApplication()?.packageName == "com.hihonor.servicecenter"
            mediaSupported = isValidPackage && isValidVersion && isServiceCenter
        }
        return mediaSupported
    }

    fun getHiboardFeatureCode(): Int {
        if (hiboardFeatureCode == 0) {
            hiboardFeatureCode = getAppFeatureCode("com.hihonor.hiboard")
        }
        return hiboardFeatureCode
    }

    fun getServiceCenterFeatureCode(): Int {
        if (serviceCenterFeatureCode == 0) {
            serviceCenterFeatureCode = getAppFeatureCode("com.hihonor.servicecenter")
        }
        return serviceCenterFeatureCode
    }

    /**
     * Returns 0 when the application is null, the package is not installed, or the metadata or the
     * "app_feature_code" key is absent.
     */
    fun getAppFeatureCode(packageName: String): Int {
        return try {
            getApplication()?.packageManager?.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                ?.metaData?.getInt("app_feature_code", 0)
                ?: 0
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }

    /**
     * Parses the stored JSON array and keeps only the entry with code SC_HIBOARD_FAST_SERVICE. A
     * null parse result counts as an empty list. If no entry matches, the field stays null and the
     * next call parses again.
     */
    fun getPresetSpaceInfoList(): PresetSpaceInfoListJson? {
        if (presetSpaceInfoList == null) {
            val value = getPreferences().getString("presetSpaceInfos", "")
            val items =
                MoshiUtils.fromJson<List<PresetSpaceInfoListJson>>(
                    value,
                    Types.newParameterizedType(MutableList::class.java, PresetSpaceInfoListJson::class.java)
                ) ?: mutableListOf()
            presetSpaceInfoList =
                items.find { it.presetSpaceCode == "SC_HIBOARD_FAST_SERVICE" }
        }
        return presetSpaceInfoList
    }

    fun setPresetSpaceInfoList(presetSpaceInfoListJson: PresetSpaceInfoListJson?) {
        presetSpaceInfoList = presetSpaceInfoListJson
    }

    /**
     * Falls back to 60 when the preference is absent or toIntSafely yields null. A stored "-1"
     * equals the sentinel, so it is re-read on every call.
     */
    fun getNegativeFeedbackBlockMinute(): Int {
        if (negativeFeedbackBlockMinute == -1) {
            negativeFeedbackBlockMinute = NumberUtils.toIntSafely(
                getPreferences().getString(
                    "ad_negative_feedback_block_minute",
                    "60"
                )
            ) ?: 60
        }
        return negativeFeedbackBlockMinute
    }

    /**
     * Same pattern as the minute getter, with a default of 365.
     */
    fun getNegativeFeedbackBlockDayCount(): Int {
        if (negativeFeedbackBlockDayCount == -1) {
            negativeFeedbackBlockDayCount = NumberUtils.toIntSafely(
                getPreferences().getString(
                    "negative_feedback_block_day_count",
                    "365"
                )
            ) ?: 365
        }
        return negativeFeedbackBlockDayCount
    }

    /**
     * Same pattern again, with a default of 30.
     */
    fun getNstdNegativeFeedbackBlockDayCount(): Int {
        if (nstdNegativeFeedbackBlockDayCount == -1) {
            nstdNegativeFeedbackBlockDayCount = NumberUtils.toIntSafely(
                getPreferences().getString(
                    "nstd_ad_negative_feedback_block_day_count", "30"
                )
            ) ?: 30
        }
        return nstdNegativeFeedbackBlockDayCount
    }

    /**
     * A null parse result is not cached, so the preference is parsed again on the next call.
     */
    fun getAreaList(): List<AreaListJson>? {
        if (areaList == null) {
            areaList =
                MoshiUtils.fromJson<List<AreaListJson>>(
                    getPreferences().getString("areaList", ""),
                    Types.newParameterizedType(List::class.java, AreaListJson::class.java)
                )
        }
        return areaList
    }

    /**
     * Returns the groups of the "fast_service_name_distinct" config, highest configWeight first,
     * or an empty list when the config is absent.
     */
    fun getGroupInfoList(): List<GroupInfoJson> {
        val groupNameConfig = getPresetSpaceInfoList()
            ?.configs
            ?.find { it.configType == "fast_service_name_distinct" }
        return (groupNameConfig?.configMeta
            ?.let { MoshiUtils.fromJson(it, GroupConfigMetaJson::class.java) }?.config
            ?: listOf()).sortedWith(GroupInfoComparator())
    }

    /**
     * Returns an empty list when the preset info, the config or its blackList is absent.
     */
    fun getAppBlackList(): List<AppBlackInfo> {
        return getPresetSpaceInfoList()
            ?.configs
            ?.find { it.configType == "fast_service_black_list" }
            ?.configMeta
            ?.let { MoshiUtils.fromJson(it, AppConfigMetaJson::class.java) }
            ?.blackList
            ?: listOf()
    }

    /**
     * Builds entries from every area with code COMMEND_HIBOARD_FASTAPP and skips spaces without a
     * spaceCode or locIndex. The 1-based locIndex becomes 0-based, e.g. 3 becomes 2. The weight is
     * passed as the third argument, and the promotion purpose is serialized to JSON.
     */
    fun getRecommendSpaceList(): List<SpaceInfo2> {
        val spaceInfoList = mutableListOf<SpaceInfo2>()
        val recommendList = getAreaList()
            ?.filter { it.areaCode == "COMMEND_HIBOARD_FASTAPP" }
        if (recommendList.isNullOrEmpty()) {
            return emptyList()
        }
        recommendList.forEach { areaInfo ->
            areaInfo.spaceInfos.forEach {
                if (it.locInfo?.locIndex != null && it.spaceCode != null) {
                    spaceInfoList.add(
                        SpaceInfo2(
                            it.spaceCode!!, it.locInfo!!.locIndex!! - 1, it.weight,
                            "COMMEND_HIBOARD_FASTAPP", it.recallSourceInfo?.hapApiParams?.hapPromotionPurpose?.toJson(Any::class.java)
                        )
                    )
                }
            }
        }
        spaceInfoList.size
        // Sorted by weight, highest first. The log line passes type and title where its labels say
        // index and weight.
        val sortedList = spaceInfoList.sortedWith(RecommendSpaceComparator())
        sortedList.forEach {
            Logger.i("ConfigManager",
                "COMMERCIAL_LINK getSpaceCode -> sortedList spaceCode is %s, index %s, weight %s, promotionPurpose %s", it.spaceCode, it.type, it.title, it.extra
            )
        }
        return sortedList
    }

    /**
     * A null parse result is not cached, so "fast_app_bus_config" is parsed again on the next
     * call.
     */
    fun getHosTimeSetting(): HosTimeSetting? {
        if (hosTimeSetting == null) {
            hosTimeSetting = MoshiUtils.fromJson(
                getPreferences().getString("fast_app_bus_config", ""),
                HosTimeSetting::class.java
            )
        }
        return hosTimeSetting
    }

    /**
     * reqDelay is taken as milliseconds as it stands, with a default of 1000.
     */
    fun getShortIntervalMillis(): Long {
        return getHosTimeSetting()
            ?.reqDelay
            ?.toLongOrNull() ?: 1000L
    }

    /**
     * reqInterval is in seconds, e.g. "120" gives 120000 ms; a missing or non-numeric value gives
     * 60000.
     */
    fun getLongIntervalMillis(): Long {
        val seconds = getHosTimeSetting()
            ?.reqInterval
            ?.toLongOrNull() ?: 60L
        return seconds * 1000
    }

    /**
     * Reads the stored flag with a default of 1 (first fetch). While the application is null, it
     * keeps returning the -1 sentinel.
     */
    fun getFirstGetFastAppList(): Int {
        val application = getApplication()
        if (firstGetFastAppList == -1 && application != null) {
            firstGetFastAppList = SPUtils.getInt(
                application, "hiboard_local_sp", "isFirstGetFastAppList", 1
            )
        }
        return firstGetFastAppList
    }

    /**
     * Updates memory before persisting. Without an application, the value lives only in memory.
     */
    fun setFirstGetFastAppList(value: Int) {
        if (value == firstGetFastAppList) {
            return
        }
        firstGetFastAppList = value
        val application = getApplication()
        application?.let {
            SPUtils.save(it, "hiboard_local_sp", "isFirstGetFastAppList", value)
        }
    }

    fun getApplication(): Application? {
        return applicationProvider
    }

    fun getPreferences(): ValueObserverRegistry {
        return preferenceProvider
    }
    fun unregisterExposeObserver() {
        ServiceCardHost.getInstance().layoutFactory
            .removeObserver("presetSpaceInfos", getExposeObserver())
    }

    fun getExposeObserver(): Observer<Any?> {
        return exposeObserverProvider
    }

    fun getMaxExposeTime(): Long {
        return maxExposeTimeProvider.value
    }

    fun isSmartVideoSupported(): Boolean {
        return smartVideoSupportChecker.value
    }

    /**
     * Created on first getInstance call; construction also registers the preset observer.
     */
    private object SingletonHolder {
        val instance = ConfigManager2()
    }

    companion object {
        fun getInstance(): ConfigManager2 {
            return SingletonHolder.instance
        }

        /**
         * The JVM name avoids a clash with getInstance(), the getter name Kotlin would otherwise
         * generate for this property.
         */
        val instance: ConfigManager2
            @JvmName("instanceValue") get() = getInstance()
    }

}
