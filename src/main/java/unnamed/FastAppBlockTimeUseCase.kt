/*
 * Supplies three block durations for fast apps: minutes for ad negative feedback, days for
 * non-standard ads and days for negative feedback. A private supplier reads the preset space list
 * from AppConfigManager, picks the fast service space and parses each config entry into an integer
 * map. The map is built lazily once per instance, and each getter reads its key, falling back to a
 * fixed default.
 */
package unnamed

import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.feature.fastapp.domain.model.ConfigMetaJson
import com.hihonor.intelligent.feature.fastapp.domain.model.PresetSpaceInfoListJson
import com.hihonor.servicecore.utils.Logger

/**
 * 获取快应用拉黑时间
 */
class FastAppBlockTimeUseCase {

    /**
     * The lazy delegate runs the supplier on first access and caches the map, so later config
     * changes are not seen by this instance; if the supplier throws, the next access retries it.
     */
    val configMap by lazy(SpaceConfigSupplier)

    /**
     * 获取非标拉黑天数
     */
    fun getNonStandardBlockDayCount(): Int = runCatching {
        // A key is only absent when parsing stopped before it was stored, so 30 covers that case;
        // getOrElse also catches an exception thrown while the lazy map is being built.
        configMap[NON_STANDARD_BLOCK_DAY_COUNT] ?: 30
    }.getOrElse {
        Logger.e(TAG, "getNonStandardHosBlockTime error")
        Logger.e(TAG, it)
        30
    }

    /**
     * 获取负反馈拉黑天数
     */
    fun getNegativeFeedbackBlockDayCount(): Int = runCatching {
        // Same fallback scheme as above, with 365 days as the default.
        configMap[NEGATIVE_FEEDBACK_BLOCK_DAY_COUNT] ?: 365
    }.getOrElse {
        Logger.e(TAG, "getNormalBlockTime error")
        Logger.e(TAG, it)
        365
    }

    /**
     * 获取不感兴趣拉黑分钟数
     */
    fun getAdNegativeFeedbackBlockMinute(): Int = runCatching {
        // Same fallback scheme, with 60 minutes as the default.
        configMap[AD_NEGATIVE_FEEDBACK_BLOCK_MINUTE] ?: 60
    }.getOrElse {
        Logger.e(TAG, "getHosBlockTime error")
        Logger.e(TAG, it)
        60
    }

    // 从快服务空间配置中读取各拉黑时长，缺省时使用默认值
    private object SpaceConfigSupplier : () -> LinkedHashMap<String, Int> {
        override fun invoke(): LinkedHashMap<String, Int> {
            val presetSpaceInfoList =
                AppConfigManager.instance.getConfig<List<PresetSpaceInfoListJson>>(
                    PRESET_SPACE_INFOS,
                )
            // The first space with the fast service code is used; a null list or no match yields
            // an empty list, so every value takes its default.
            val configMetaMap = presetSpaceInfoList
                ?.find {
                    Logger.d(TAG, "presetSpaceInfos item: $it")
                    it.presetSpaceCode == SPACE_CODE_FAST_SERVICE
                }?.configs
                ?: emptyList()

            // Keys are stored in a fixed order inside one runCatching, so an exception on one
            // entry leaves the later keys absent; for example, a throw on the minute entry leaves
            // the map empty and the getters return 60, 30 and 365.
            return linkedMapOf<String, Int>().also { configMap ->
                runCatching {
                    // configMeta is a JSON string whose value field is parsed with toIntOrNull, so
                    // a missing entry, missing configMeta or non-numeric value like "abc" gives
                    // 60.
                    val adMinute = configMetaMap.find {
                        it.configType == AD_NEGATIVE_FEEDBACK_BLOCK_MINUTE
                    }?.let { configList ->
                        configList.configMeta?.let { str ->
                            AppConfigManager.instance.fromJson<ConfigMetaJson>(
                                str,
                            )?.value?.toIntOrNull()
                        }
                    } ?: 60
                    configMap[AD_NEGATIVE_FEEDBACK_BLOCK_MINUTE] = adMinute

                    val nonStandard = configMetaMap.find {
                        it.configType == NON_STANDARD_BLOCK_DAY_COUNT
                    }?.let { configList ->
                        configList.configMeta?.let { str ->
                            AppConfigManager.instance.fromJson<ConfigMetaJson>(
                                str,
                            )?.value?.toIntOrNull()
                        }
                    } ?: 30
                    configMap[NON_STANDARD_BLOCK_DAY_COUNT] = nonStandard

                    val normal = configMetaMap.find {
                        it.configType == NEGATIVE_FEEDBACK_BLOCK_DAY_COUNT
                    }?.let { configList ->
                        configList.configMeta?.let { str ->
                            AppConfigManager.instance.fromJson<ConfigMetaJson>(
                                str,
                            )?.value?.toIntOrNull()
                        }
                    } ?: 365
                    configMap[NEGATIVE_FEEDBACK_BLOCK_DAY_COUNT] = normal
                }.onFailure {
                    Logger.e(TAG, "FastApp getSpaceInfoMapExp Error")
                    Logger.e(TAG, it)
                }
            }
        }
    }

    companion object {
        private const val TAG = "FastAppBlockTimeUseCase"

        private const val PRESET_SPACE_INFOS = "presetSpaceInfos"
        private const val SPACE_CODE_FAST_SERVICE = "SC_HIBOARD_FAST_SERVICE"

        //负反馈拉黑分钟数
        private const val AD_NEGATIVE_FEEDBACK_BLOCK_MINUTE =
            "ad_negative_feedback_block_minute"

        // 非标拉黑天数
        private const val NON_STANDARD_BLOCK_DAY_COUNT =
            "nstd_ad_negative_feedback_block_day_count"

        // 负反馈拉黑天数
        private const val NEGATIVE_FEEDBACK_BLOCK_DAY_COUNT =
            "negative_feedback_block_day_count"
    }
}
