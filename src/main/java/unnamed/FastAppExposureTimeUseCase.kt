/*
 * Reads the maximum exposure time for the fast service space from app config and returns it in
 * milliseconds. The lookup runs on the first invoke and is cached for the object's lifetime.
 * Missing, unparsable or failing config falls back to 15 seconds.
 */
package unnamed

import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.feature.fastapp.domain.model.ConfigMetaJson
import com.hihonor.intelligent.feature.fastapp.domain.model.PresetSpaceInfoListJson
import com.hihonor.servicecore.utils.Logger

class FastAppExposureTimeUseCase {

    companion object {
        private const val PRESET_SPACE_CODE = "SC_HIBOARD_FAST_SERVICE"
        private const val CONFIG_KEY = "honorboard_fast_service_mps_max_expose_time"

        // 默认曝光时间（秒）
        private const val DEFAULT_EXPOSE_TIME_SEC = 15
    }

    // 缓存计算好的配置数据 Map<configType, value>
    private val configCache by lazy {
        // Takes the first preset space whose code matches; a null config list leaves spaceInfo
        // null and configs empty.
        val spaceInfo = AppConfigManager.getConfig<List<PresetSpaceInfoListJson>>("presetSpaceInfos")
            ?.find {
                Logger.d("PushFastAppExposureTimeUseCase", "presetSpaceInfos item: $it")
                it.presetSpaceCode == PRESET_SPACE_CODE
            }

        val configs = spaceInfo?.configs.orEmpty()

        LinkedHashMap<String, Int>().apply {
            // If parsing throws, the error is only logged and the map stays empty, so invoke falls
            // back to 15 seconds.
            try {
                // 提取曝光时间 (单位：秒 -> 转换后为 Int)
                put(
                    CONFIG_KEY,
                    configs.find { it.configType == CONFIG_KEY }
                        ?.configMeta // 获取 meta string
                        ?.let { AppConfigManager.fromJson<ConfigMetaJson>(it) } // 解析 json
                        ?.value // 获取配置值
                        ?.toIntOrNull() // 转 Int
                        ?: DEFAULT_EXPOSE_TIME_SEC
                )
            } catch (e: Throwable) {
                Logger.e("PushFastAppExposureTimeUseCase", "FastApp getSpaceInfoMapExp Error")
                Logger.e("PushFastAppExposureTimeUseCase", e)
            }
        }
    }

    /**
     * 获取 MPS 最大曝光时间
     * @return 曝光时间 (单位：毫秒)
     */
    operator fun invoke(): Long {
        // An exception thrown while building the cache outside its inner try is caught here and
        // gives 15000 ms; lazy retries the build on the next call.
        return try {
            // Example: a config value "20" gives 20 * 1000 = 20000 ms, while "abc" or a missing
            // key gives 15000 ms.
            val hosBlockTime = configCache[CONFIG_KEY]

            // 秒转为毫秒
            (hosBlockTime ?: 15) * 1000L
        } catch (e: Throwable) {
            Logger.e("PushFastAppExposureTimeUseCase", "getHosBlockTime error: $e")
            15 * 1000L
        }
    }
}
