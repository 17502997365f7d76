/*
 * Works out CardRefreshUtils.freqCtrlTimeout in milliseconds. A positive system property given in
 * seconds wins and is saved to MOCK_DATA. Otherwise the saved value is read, and any negative
 * result becomes 800.
 */
package unnamed

import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx

internal object FreqCtrlTimeoutProvider : () -> Long {

    override fun invoke(): Long {
        // When this check is true, the -1 reaches the final step, and the result is 800.
        return if (BuildConfigEx.isSSLSafe1()) {
            -1L
        } else {
            runCatching {
                // A value of "5" gives 5000. A value of "0", "-3" or any text gives null and falls
                // back to the saved value.
                FrameworkWrapper.getSystemProperty("card.freq.ctrl.timeout", "")?.toLongOrNull()
                    ?.takeIf {
                        it > 0
                    }?.times(1000)
            }.getOrNull().let { property ->
                if (property == null || property < 0) {
                    SPUtils.getLong(
                        AppContext.globalContext,
                        "MOCK_DATA",
                        "card.freq.ctrl.timeout",
                        -1
                    )
                } else {
                    SPUtils.save(
                        AppContext.globalContext,
                        "MOCK_DATA",
                        "card.freq.ctrl.timeout",
                        property
                    )
                    property
                }
            }
        }.let { v ->
            if (v < 0) {
                800L
            } else {
                v
            }
        }
    }
}
