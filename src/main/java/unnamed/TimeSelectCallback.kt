/*
 * Handles a time from the fold-state date picker. invoke forwards to notifyTime, which serializes
 * the time with Moshi as a map, passes it to the page's setSelectionResult when webView exists,
 * and then always calls onTimeUpdate.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types

/**
 * Desc：时间选择回调，负责处理折叠态时间选择结果，与WebView进行交互并通知外部监听器
 */

class TimeSelectCallback(private val manager: CalendarWebViewManager) : (Long) -> Unit {

    override fun invoke(time: Long) {
        notifyTime(time)
    }

    fun notifyTime(time: Long) {
        var json = ""
        manager.webView?.let {
            // A time of 5 becomes {"time":5}.
            val params = mapOf("time" to time)
            val type = Types.newParameterizedType(
                Map::class.java, String::class.java, java.lang.Long::class.java
            )
            try {
                json = MoshiUtils.getAdapter<Map<String, Long>>(type).toJson(params) ?: ""
            } catch (e: Exception) {
                // A failure is only logged; the page call below still runs.
                Logger.e("MoshiUtils", "toJson,error Exception!$e")
            }
            Logger.d(
                "CalenderWebViewManager",
                "setSelectionResult==>$json"
            )
            WebJsBridge.callJs(it, "setSelectionResult", json)
        }
        manager.calenderDialogSelectListener.onTimeUpdate(time)
    }
}
