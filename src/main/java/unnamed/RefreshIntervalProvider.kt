/*
 * Works out CardRefreshUtils.refreshInterval in milliseconds. A positive system property in
 * seconds is used first and saved to MOCK_DATA. Without one, the saved MOCK_DATA value is read. If
 * that is negative, the popReqInterval app config value in hours decides, and 12 hours is the last
 * fallback.
 */
package unnamed

import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx

internal object RefreshIntervalProvider : () -> Long {

    private val TAG = "CardRefreshUtils"

    override fun invoke(): Long {
        // When this check is true, the property and saved value are skipped and the app config
        // value decides.
        return if (BuildConfigEx.isSSLSafe1()) {
            -1L
        } else {
            runCatching {
                FrameworkUtils.getSystemProperty("show.interval.recommend.refreshTime", "")?.toLongOrNull()
                    ?.takeIf {
                        it > 0
                    }?.times(1000)
            }.getOrNull().let { property ->
                if (property == null || property < 0) {
                    SPUtils.getLong(
                        AppContext.globalContext,
                        "MOCK_DATA",
                        "show.interval.recommend.refreshTime",
                        -1
                    )
                } else {
                    SPUtils.save(
                        AppContext.globalContext,
                        "MOCK_DATA",
                        "show.interval.recommend.refreshTime",
                        property
                    )
                    property
                }
            }
        }.let { v ->
            if (v < 0) {
                AppConfigManager.getRequestInterval().also { value ->
                    Logger.i(TAG, "RecommendDialog requestInterval from hiboardCloud = $value")
                }?.let { value ->
                    try {
                        // A value of "6" gives 6 × 3,600,000 = 21,600,000 ms. Non-numeric text or
                        // a missing value gives 12 hours, which is 43,200,000 ms.
                        value.toLongOrNull()?.let { interval ->
                            interval * 60L * 60L * 1000L
                        } ?: (12L * 60L * 60L * 1000L)
                    } catch (e: Throwable) {
                        Logger.e(TAG, "the requestInterval value is not number $e")
                        12L * 60 * 60 * 1000
                    }
                } ?: (12L * 60L * 60L * 1000L)
            } else {
                // A saved 0 is returned as it is, which makes CardRefreshUtils.shouldRefresh
                // always return false.
                v
            }
        }
    }

    private fun AppConfigManager.getRequestInterval(): String? {
        return this.get("popReqInterval", "")
    }
}
