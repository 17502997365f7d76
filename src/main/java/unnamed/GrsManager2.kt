/*
 * Holds one process-wide GrsClient built from a GrsBaseInfo that carries the app name and the
 * country code from RegionHelper. init must run before getGrsClient returns anything but null.
 * Later init calls rebuild the client only when the country code differs from the one stored in
 * serCountry.
 */
package unnamed

import android.content.Context
import com.hihonor.framework.network.grs.GrsBaseInfo
import com.hihonor.framework.network.grs.GrsClient
import com.hihonor.servicecore.utils.LogUtils

/**
 * grs请求管理类
 */
class GrsManager2 {
    /**
     * The client is created lazily by InstanceHolder when instance is first read, through JVM
     * class initialisation.
     */
    companion object {
        val instance: GrsManager2
            get() = InstanceHolder.instance
    }

    private object InstanceHolder {
        val instance = GrsManager2()
    }

    /**
     * grs请求入口
     */
    private var grsClient: GrsClient? = null

    /**
     * 当前 grsClient 对应的国家码
     */
    private var serCountry: String? = null

    fun getGrsClient(): GrsClient? {
        if (grsClient == null) {
            // Only logs; the null is still returned, so callers must handle it.
            LogUtils.d("%s GrsInit getGrsInstance grsClient == null", "grs_log_console")
        }
        return grsClient
    }

    fun init(
        context: Context,
        appName: String?
    ) {
        // 初始化GrsBaseInfo对象
        val grsBaseInfo = GrsBaseInfo(context)
        grsBaseInfo.appName = appName
        grsBaseInfo.serCountry = RegionHelper.getCountryCode(context)
        // A second init with the same country code keeps the existing client. A different code, or
        // no client yet, falls through and replaces it.
        if (grsClient != null && serCountry == grsBaseInfo.serCountry) return
        serCountry = grsBaseInfo.serCountry
        // 初始化GrsClient
        grsClient = GrsClient(context, grsBaseInfo)
    }
}
