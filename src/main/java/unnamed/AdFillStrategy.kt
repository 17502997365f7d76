/*
 * Decides which media fill strategy to use: 0 means full and 1 means label. It reads a configured
 * limit value, then confirms it against the area codes returned by the HOS ad config refresh.
 * getActualAdFillStrategy turns the configured value into a primary and fallback pair for
 * decideWithFallback. decideWithFallback, holding one Mutex, tries the primary check, then the
 * fallback, and otherwise returns lastStrategy. Each successful check overwrites lastStrategy, so
 * a failed refresh returns the last confirmed strategy, or -1 before any success.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.magiclibrary.appconfig.data.hos.AreaListCache
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicInteger

/**
 * 实际从配置拉取到的媒资填充策略
 */
object AdFillStrategy {
    private const val TAG: String = "AdFillStrategy"

    // 使用AtomicInteger存储上次策略，初始为-1（无效策略）
    val lastStrategy = AtomicInteger(-1)

    /**
     * 获取实际从配置拉取到的媒资填充策略
     * @return 实际从配置拉取的策略，0：全量，1：标签策略，-1：默认或无效策略
     */
    suspend fun getActualAdFillStrategy(): Int = coroutineScope {
        val generalConfigRepository =
            LibraryConfigManager.getInstance().libraryGeneralConfigRepository
        val adFillStrategy = generalConfigRepository.limit
        Logger.d(TAG, "getActualAdFillStrategy adFillStrategy=$adFillStrategy")

        // 根据优先级决定最终策略
        val actualStrategy = when (adFillStrategy) {
            1 -> {
                decideWithFallback(
                    primaryStrategy = 1,
                    fallbackStrategy = 0,
                    strategyRef = lastStrategy
                )
            }
            else -> {
                decideWithFallback(
                    primaryStrategy = 0,
                    fallbackStrategy = 1,
                    strategyRef = lastStrategy
                )
            }
        }
        Logger.d(TAG, "getActualAdFillStrategy actualStrategy=$actualStrategy")
        actualStrategy
    }

    // 全局互斥锁
    private val mutex = Mutex()

    /**
     * 检查HOS配置中是否包含该策略对应的areaCode
     * @param adFillStrategy 待检查的策略，1：标签策略，其他：全量
     * @return 配置中存在目标areaCode时返回true
     */
    private suspend fun checkHosABAdAppConfigs(adFillStrategy: Int): Boolean {
        val areaCodes = mutableListOf<String>()
        // Strategy 1 matches a single fixed area code; any other value matches any of the desktop
        // folder type names.
        if (adFillStrategy == 1) {
            areaCodes.add("RESOURCE_LIB_CLASSIFY_FOLDERS")
        } else {
            // 这里支持多个areaCode检测
            areaCodes.addAll(
                IndustryIdFolderRelationUtils.getDesktopFolderTypeNames()
            )
        }
        Logger.d(TAG, "checkHosABAdAppConfigs adFillStrategy=$adFillStrategy areaCodes=$areaCodes")


        // This refresh runs once per check, so one decision calls it twice when the primary check
        // fails.
        val result =
            LibraryConfigManager.getInstance().libraryHosConfigRepository.doUpdateAdConfig(
                false
            )

        Logger.d(TAG, "checkHosABAdAppConfigs->result=%s", result)
        // 成功，检查返回的数据中是否包含目标areaCode
        return if (result is AreaListCache) {
            val areaList = result.areaList
            val exists =
                areaList?.any { areaCodes.contains(it.areaCode) } ?: false
            Logger.d(
                TAG,
                "checkHosABAdAppConfigs exists=$exists areaInfoList=${areaList?.map { it.areaCode }}"
            )

            exists
        } else {
            false
        }
    }

    /**
     * 根据优先级决定最终使用的策略
     * @param primaryStrategy 主要策略
     * @param fallbackStrategy 备用策略
     * @param strategyRef 用于存储上次策略的原子引用
     * @return 最终决定的策略
     */
    private suspend fun decideWithFallback(
        primaryStrategy: Int,
        fallbackStrategy: Int,
        strategyRef: AtomicInteger
    ): Int {
        // Both checks and the lastStrategy update run under one lock, so the returned value
        // matches what was stored.
        return mutex.withLock {
            // 优先级判断：
            // 1. 首先检查主要策略的返回值
            // 2. 如果主要策略返回true，则最终使用主要策略
            // 3. 如果主要策略返回false，则使用备用策略的返回值
            // 4. 如果备用策略返回true，则最终使用备用策略
            // 5. 如果备用策略返回false，则使用上次缓存值
            if (checkHosABAdAppConfigs(primaryStrategy)) {
                strategyRef.set(primaryStrategy)
                Logger.d(
                    TAG,
                    "decideWithFallback primary=$primaryStrategy fallback=$fallbackStrategy return primary=$primaryStrategy"
                )
                primaryStrategy
            } else {
                if (checkHosABAdAppConfigs(fallbackStrategy)) {
                    strategyRef.set(fallbackStrategy)
                    Logger.d(
                        TAG,
                        "decideWithFallback primary=$primaryStrategy fallback=$fallbackStrategy return fallback=$fallbackStrategy"
                    )
                    fallbackStrategy
                } else {
                    // Neither area code set was found, so the cached value is returned unchanged;
                    // callers must handle -1 when no check has ever succeeded.
                    val result = strategyRef.get()
                    Logger.d(
                        TAG,
                        "decideWithFallback primary=$primaryStrategy fallback=$fallbackStrategy return lastStrategy=$result"
                    )
                    result
                }
            }
        }
    }
}
