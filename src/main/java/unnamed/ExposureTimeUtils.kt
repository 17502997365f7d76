/*
 * Decides whether two kinds of content may be refreshed by comparing the time since each stored
 * update time with refreshInterval. That interval comes from a config provider that is created on
 * first access of config and reused afterwards. The two enable checks simply forward flags from
 * the same provider. Both refresh checks return true when the stored time is zero or negative,
 * when the interval has been reached, or when the stored time lies in the future.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import kotlin.jvm.internal.Lambda

object ExposureTimeUtils {

    val config: AdConfigProvider
        get() {
            return this.configLazy.value
        }

    private val configLazy =
        lazy(ConfigProvider)

    val refreshInterval: Long
        get() {
            return this.config.getLastUpdateTime()
        }

    fun isSecondaryEnabled(): Boolean {
        return this.config.isUpdateEnabled()
    }

    fun isAllowedRefreshBrainApp(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val lastRefreshTime = AppResourceRefreshUtils.getYoyoAndBusinessUpdateTime()
        val interval = currentTimeMillis - lastRefreshTime
        Logger.d("SecondaryExposureTimeUtils isAllowedRefreshBrainApp nowTime=" + currentTimeMillis + ", lastRefreshTime=" + lastRefreshTime + ", interval=" + interval)
        // Example: stored 1000, now 5000 and refreshInterval 3000 give interval 4000 >= 3000, so
        // true; a stored time ahead of now gives a negative interval, which also returns true.
        if (lastRefreshTime <= 0 || interval >= this.refreshInterval || interval < 0) {
            return true
        }
        return false
    }

    fun isBusinessAdEnabled(): Boolean {
        return this.config.isAdEnabled()
    }

    fun isAllowedRefreshBrainBusinessAd(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val lastRefreshTime = AppResourceRefreshUtils.getYoyoBusinessUpdateTime()
        val interval = currentTimeMillis - lastRefreshTime
        Logger.d("SecondaryExposureTimeUtils isAllowedRefreshBrainBusinessAd, nowTime=" + currentTimeMillis + ", lastRefreshTime=" + lastRefreshTime + ", interval=" + interval)
        if (lastRefreshTime <= 0 || interval >= this.refreshInterval || interval < 0) {
            return true
        }
        return false
    }

    object ConfigProvider : Lambda<AdConfigProvider>(0), Function0<AdConfigProvider> {
        override fun invoke(): AdConfigProvider {
            return LibraryConfigManager.getInstance().libraryHosConfigRepository
        }
    }
}
