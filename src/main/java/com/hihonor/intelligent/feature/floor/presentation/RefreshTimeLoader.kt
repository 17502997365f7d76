package com.hihonor.intelligent.feature.floor.presentation

import com.hihonor.servicecore.utils.HonorFrameworkUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import unnamed.AppContextProvider
import unnamed.ProductConfig

internal object RefreshTimeLoader : () -> Long {

    /**
     * On non-release builds, the property is read in seconds and stored in ms (120 gives 120000). A
     * missing, unparsable or non-positive value falls back to the last stored one. Otherwise, and
     * on release builds, the result is 3600000 ms.
     */
    override fun invoke(): Long {
        return if (!ProductConfig.isRelease()) {
            var out: Long = runCatching {
                HonorFrameworkUtils.getSystemProperty(
                    "hiboard.refreshTime",
                    ""
                )?.toLong() ?: -1L
            }.getOrDefault(-1L).let {
                if (it > 0) {
                    it * 1000
                } else {
                    -1L
                }
            }

            LogUtils.d("REFRESH_RECORD hiboard.refreshTime systemPropertiesGet:$out")
            // cache sp
            if (out < 0) {
                out = SPUtils.getLong(
                    AppContextProvider.context,
                    "MOCK_DATA",
                    "hiboard.refreshTime",
                    -1L
                )
                LogUtils.d("REFRESH_RECORD hiboard.refreshTime sp cache:$out")
            } else {
                SPUtils.save(
                    AppContextProvider.context,
                    "MOCK_DATA",
                    "hiboard.refreshTime",
                    out
                )
            }
            out
        } else {
            -1L
        }.let {
            if (it < 0) {
                LogUtils.d("REFRESH_RECORD hiboard.refreshTime default:$it")
                3600000L
            } else {
                LogUtils.d("REFRESH_RECORD hiboard.refreshTime mock:$it")
                it
            }
        }
    }
}
