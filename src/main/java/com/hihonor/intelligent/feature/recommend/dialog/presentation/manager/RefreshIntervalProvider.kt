/*
 * Computes the minimum gap in milliseconds between recommend-dialog requests. A positive system
 * property in seconds wins; otherwise the popReqInterval config value in hours is tried, and the
 * chosen value is saved under MOCK_DATA. A negative outcome, or the default-config environment,
 * falls back to twelve hours.
 */
package com.hihonor.intelligent.feature.recommend.dialog.presentation.manager

import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import recall.AppEnvironment
import unnamed.AppContext

/**
 * 计算推荐弹窗刷新请求时间间隔，未配置时使用默认值
 */
internal class RefreshIntervalProvider : () -> Long {
    override fun invoke(): Long {
        // 12 h is 43,200,000 ms.
        val defaultIntervalTime = 12 * 60 * 60 * 1000L
        var result = -1L
        if (!AppEnvironment.useDefaultConfig()) {
            /** 系统属性配置 **/
            val intervalTimeBySysGet = try {
                // An empty or non-numeric property makes toLong throw, which the catch turns into
                // -1; zero and negatives also give -1; "300" becomes 300,000 ms.
                val sysGetValue = FrameworkUtils.getSystemProperty(
                    key = "show.interval.recommend.refreshTime", default = ""
                )?.toLong() ?: -1L
                if (sysGetValue > 0) sysGetValue * 1000L else -1L
            } catch (e: Throwable) {
                -1L
            }
            LogUtils.d("show.interval.recommend.refreshTime systemPropertiesGet:$intervalTimeBySysGet")
            if (intervalTimeBySysGet < 0) {
                /** 应用配置 **/
                var configIntervalTime: String? = ""
                try {
                    configIntervalTime = AppConfigManager.getConfigStore()
                        .getString(key = "popReqInterval", defaultValue = "") as? String
                } catch (e: Throwable) {
                    LogUtils.e(e)
                }
                if (null != configIntervalTime) {
                    try {
                        // Hours to milliseconds: "6" gives 21,600,000; the empty default throws
                        // and leaves result at -1.
                        result = configIntervalTime.toLong() * 60 * 60 * 1000L
                    } catch (e: NumberFormatException) {
                        LogUtils.d("the config interval value is null or not number")
                    }
                } else {
                    // result is still -1 here, so the stored value is negative and the default is
                    // returned below.
                    result = result * 60 * 60 * 1000L
                }
                SPUtils.save(
                    AppContext.getContext(),
                    "MOCK_DATA", "show.interval.recommend.refreshTime", result
                )
                LogUtils.d("show.interval.recommend.refreshTime sp cache:$result")
            } else {
                SPUtils.save(
                    AppContext.getContext(),
                    "MOCK_DATA", "show.interval.recommend.refreshTime", intervalTimeBySysGet
                )
                result = intervalTimeBySysGet
            }
        }
        // Zero passes through as a valid interval, which RecommendDialogManager treats as blocking
        // refresh requests.
        return if (result < 0) {
            LogUtils.d("show.interval.recommend.refreshTime default:$result")
            defaultIntervalTime
        } else {
            LogUtils.d("show.interval.recommend.refreshTime mock:$result")
            result
        }
    }
}
