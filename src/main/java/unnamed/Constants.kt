/*
 * Holds account settings that depend on the running app's package name, each computed lazily once
 * per process and then fixed. loginChannel and reqClientType derive from appId, so reading either
 * one first also computes appId. A null appContext yields a null package name, so the general
 * branch runs and its result stays even after a context appears.
 */
package unnamed

import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx

object Constants {
    /**
     * 账号 appId：hiboard 使用固定值；
     * 其他应用依次取系统属性（非空时写入本地缓存）和本地缓存，为空时使用默认值。
     */
    val appId by lazy {
        val packageName = ServiceGlobals.appContext?.applicationInfo?.packageName
        if (packageName == "com.hihonor.hiboard") {
            "YOUR_HIBOARD_APP_ID" // hiboard 专用
        } else {
            // When isSSLSafe1 is true, the system property and local cache are skipped, so the
            // default id is used.
            var appId = if (BuildConfigEx.isSSLSafe1()) {
                ""
            } else {
                var id = FrameworkUtils.getSystemProperty("servicecenter.appid", null) ?: ""
                if (id.isEmpty()) {
                    id = AccountLocalDataHelper.getAppId() ?: ""
                } else {
                    // A non-empty property overwrites the local cache, so a later run without the
                    // property reuses the last value seen.
                    AccountLocalDataHelper.setAppId(id)
                }
                id
            }
            if (StringUtils2.isEmpty(appId)) {
                appId = "YOUR_DEFAULT_APP_ID"
            }
            Logger.d("Constants", "account appid :%s", appId)
            appId
        }
    }

    val accountSpName by lazy {
        val packageName = ServiceGlobals.appContext?.applicationInfo?.packageName
        if (packageName == "com.hihonor.hiboard") {
            "Account" // hiboard 专用
        } else {
            "account_info"
        }
    }

    val countryCodeKey by lazy {
        val packageName = ServiceGlobals.appContext?.applicationInfo?.packageName
        if (packageName == "com.hihonor.hiboard") {
            "hiboard.country.code" // hiboard 专用
        } else {
            "servicecenter.country.code"
        }
    }

    val loginChannel by lazy {
        // 56000200 applies only when appId fell back to the default; any other id, including the
        // fixed one for the special package, gives 56000100.
        var channel = if (appId == "YOUR_DEFAULT_APP_ID") 56000200 else 56000100
        Logger.d("Constants", "LOGIN_CHANNEL :%s", channel)
        channel
    }

    val reqClientType by lazy {
        var type = if (appId == "YOUR_DEFAULT_APP_ID") 5602 else 5601
        Logger.d("Constants", "REQ_CLIENT_TYPE :%s", type)
        type
    }
}
