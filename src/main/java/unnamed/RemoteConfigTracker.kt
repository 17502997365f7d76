/*
 * Collects fields for a remote config fetch event and sends them through a tracker. Construction
 * starts a background coroutine that resolves the tracking host and hands it to
 * RemoteConfigPrefsFactory. The host comes from a per-app cache, or else from a synchronous GRS
 * lookup that is then cached. Meanwhile the constructor puts device fields in the shared parameter
 * map. Setters add fetch details to the same map, and report() sends everything collected so far.
 */
package unnamed

import android.content.Context
import com.hihonor.framework.network.grs.GrsApi
import com.hihonor.framework.network.grs.GrsApp
import com.hihonor.framework.network.grs.GrsBaseInfo
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RemoteConfigTracker private constructor(context: Context, appId: String) {
    private val tag = "RemoteConfig"
    private val tracker: RemoteConfigPrefs = RemoteConfigPrefsFactory.obtain(context, tag)
    private val configName: String = "remote_config_$appId"
    /**
     * A concurrent map, because setters and report may run on different threads. Entries are never
     * removed, so a value stays in later reports until it is overwritten.
     */
    private val params = ConcurrentHashMap<String, Any>()

    init {
        // Runs off the caller's thread and is not awaited, so the host may still be unset when the
        // constructor returns or report() is first called.
        CoroutineScope(Dispatchers.Default).launch {
            var s: String? =
                GrsTrackHostCache.getString(context, configName, "TRACKHOST", null)

            if (s == null) {
                // On a cache miss only, GRS is initialized with the issue country before the
                // blocking URL query.
                val grsBaseInfo = GrsBaseInfo(context)
                grsBaseInfo.setSerCountry(GrsApp.getInstance().getIssueCountryCode(context))
                GrsApi.grsSdkInit(context, grsBaseInfo)
                s = GrsApi.synGetGrsUrl(
                    "com.hihonor.hm.remoteConfig",
                    "TRACKHOST"
                )
                GrsTrackHostCache.putString(
                    context,
                    configName,
                    "TRACKHOST",
                    s
                )
            }
            RemoteConfigPrefsFactory.setTrackHost(s)
        }
        params["model"] = DeviceInfo2.getModel()
        params["magic_os_version"] = DeviceInfo2.getMagicOsVersion()
        params["android_version"] = DeviceInfo2.getAndroidVersion()
        params["remote_config_sdk_version"] = "1.4.4-250418-163643"
    }

    /**
     * 上报Config SDK 结束拉取时间
     */
    fun setEndReqTime(timeStamp: String) {
        params["end_req_time"] = timeStamp
    }

    /**
     * 上报Config SDK 拉取内容的app name
     */
    fun setAppName(appName: String) {
        params["fetch_config_app_name"] = appName
    }

    /**
     * 上报Config SDK 拉取失败的原因
     */
    fun setErrorMessage(errorMessage: String) {
        params["fetch_config_error_message"] = errorMessage
    }

    /**
     * 上报Config SDK 网络状态码
     */
    fun setNetStatusCode(netStatusCode: Int) {
        // Numeric codes are stored as strings, so 200 becomes "200".
        params["fetch_config_net_status_code"] = netStatusCode.toString()
    }

    /**
     * 上报Config SDK 服务码
     */
    fun setServiceCode(serviceCode: Int) {
        params["fetch_config_service_code"] = serviceCode.toString()
    }

    /**
     * 上报Config SDK 开始拉取时间
     */
    fun setStartReqTime(timeStamp: String) {
        params["start_req_time"] = timeStamp
    }

    /**
     * Config SDK 数据上报
     */
    fun report() {
        val event = RemoteConfigFetchEvent(
            "885605010001",
            "RemoteConfigFetch",
            params
        )
        tracker.track(event)
    }

    companion object {
        fun create(
            context: Context,
            appId: String
        ): RemoteConfigTracker {
            return RemoteConfigTracker(context, appId)
        }
    }
}
