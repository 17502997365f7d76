/*
 * Reads two schedule settings from system properties once, on first access, through lazy
 * providers. The local holidays switch falls back to false and the cloud request interval to
 * 86400000 ms (one day). These fallbacks apply when BuildConfigEx.isSSLSafe1() is true or the read
 * throws.
 */
package unnamed

import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx

object ScheduleConfig {

    /**
     * 是否启用本地节假日检查
     */
    val localHolidaysProvider = lazy {
        if (!BuildConfigEx.isSSLSafe1()) {
            try {
                HnFrameworkUtils.getSystemProperty("mySchedule.localHolidays", "false")
                    ?.toBoolean() ?: false
            } catch (error: Throwable) {
                false
            }
        } else {
            false
        }
    }

    val localHolidays by localHolidaysProvider

    /**
     * 请求云端的时间间隔（毫秒），默认一天
     */
    private val requestCloudIntervalProvider = lazy {
        if (!BuildConfigEx.isSSLSafe1()) {
            try {
                val intervalStr =
                    HnFrameworkUtils.getSystemProperty("mySchedule.requestCloudInterval", "")
                // A missing or non-numeric value such as "abc" also falls back to one day.
                intervalStr?.toLongOrNull() ?: 86400000L
            } catch (error: Throwable) {
                86400000L
            }
        } else {
            86400000L
        }
    }

    val requestCloudInterval by requestCloudIntervalProvider

}
