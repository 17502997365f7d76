/*
 * Reads an app id string from this application's manifest meta-data once and keeps it for the life
 * of the process. getCachedWeChatAppId triggers the load on its first call. A
 * NameNotFoundException is logged and turned into an empty string, and a key missing from the
 * meta-data also gives an empty string through orEmpty.
 */
package unnamed

import android.content.pm.PackageManager
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SensInfo
import com.hihonor.servicecore.utils.SensInfoLogUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

object WeChatUtils {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first callers share one read, and an
     * empty result from a failed read is cached without retry.
     */
    private val weChatAppIdLazy = lazy { loadWeChatAppId() }

    private fun loadWeChatAppId(): String {
        return try {
            readWeChatAppId()
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.tag("WechatUtils.error")
            LogUtils.e(e)
            ""
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    private fun readWeChatAppId(): String {
        SensInfoLogUtils.printSensLog(SensInfo.getSensInfo(), "weChatAppId", "读取应用软件列表")
        val appInfo = serviceCoreGlobalContext.packageManager.getApplicationInfo(
            serviceCoreGlobalContext.packageName,
            PackageManager.GET_META_DATA
        )
        val weChatAppId = appInfo.metaData.getString("com.tencent.mm.opensdk.APP_ID").orEmpty()
        LogUtils.d("init weChatAppId: $weChatAppId")
        return weChatAppId
    }

    fun getCachedWeChatAppId(): String {
        return weChatAppIdLazy.value
    }
}
