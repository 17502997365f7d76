/*
 * Works out CardRefreshUtils.retentionTime in milliseconds, with the same steps as the other
 * providers. A positive system property in seconds is used first and saved to MOCK_DATA. Otherwise
 * the saved value is read, and if that is negative the fixed default below is used.
 */
package unnamed

import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx

internal object RetentionTimeProvider : () -> Long {

    override fun invoke(): Long {
        // When this check is true, the result is always the 45-day default.
        return if (BuildConfigEx.isSSLSafe1()) {
            -1L
        } else {
            runCatching {
                // A property of "86400" gives 86,400,000 ms, which is one day.
                FrameworkWrapper.getSystemProperty("nfb.record.retentionTime", "")?.toLongOrNull()
                    ?.takeIf {
                        it > 0
                    }?.times(1000)
            }.getOrNull().let { property ->
                if (property == null || property < 0) {
                    SPUtils.getLong(
                        AppContext.globalContext,
                        "MOCK_DATA",
                        "nfb.record.retentionTime",
                        -1
                    )
                } else {
                    SPUtils.save(
                        AppContext.globalContext,
                        "MOCK_DATA",
                        "nfb.record.retentionTime",
                        property
                    )
                    property
                }
            }
        }.let { v ->
            if (v < 0) {
                // 45 days in milliseconds
                3888000000L
            } else {
                v
            }
        }
    }
}
