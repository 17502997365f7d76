/*
 * Fires tracking GET requests for an app card's monitor links, reporting requests that fail. Each
 * public track method launches a coroutine on Dispatchers.Default in the service lifecycle scope,
 * reads one URL list from the AgCardAppInfo, fills in macro placeholders and requests each URL in
 * turn. Macro filling runs replaceUrlMacroParams, then replaceUrlPublicParams for the OAID, time
 * and code defaults, then replaceUrlParam for each caller key, URL-encoding every value as UTF-8.
 * A failed or throwing request goes to AgCardEventReporter with the link's type string ("0" to
 * "4", fixed per track method) and the HTTP code, or -1.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.feature.agcard.domain.R
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object MonitorLinkTrackHelperUtils {
    @JvmStatic
    val instance: MonitorLinkTrackHelperUtils
        get() = this


    private const val LOG_TAG = "MonitorLinkTrackHelperUtils"

    /** APP数量超出上限 */
    private const val CODE_APP_OVER_SLOT = "1002"

    /** APP已卸载 */
    private const val CODE_APP_UNINSTALLED = "1003"

    /** APP已安装 */
    private const val CODE_APP_INSTALLED = "20026"

    private const val KEY_CODE = "__CODE__"

    /** 事件发生时间戳，Unix时间戳，单位毫秒 */
    private const val KEY_MACRO_TIME = "__TIME__"

    /** EXT扩展字段 */
    private const val KEY_EXT = "__EXT__"

    /** 事件源 */
    private const val KEY_SRC = "__SRC__"

    /** 操作类型 */
    private const val KEY_MACRO_ACTION = "__ACTION__"

    /** OAID */
    private const val KEY_MACRO_HONOR_OAID = "__OAID__"

    /** 失败具体错误信息 */
    private const val KEY_MSG = "__MSG__"

    /**
     * Only the codes 20026, 1002 and 1003 get their own localized text. Any other code, such as
     * "0" or an empty string, falls through to the generic error_msg_app_others string.
     */
    private fun getErrorMessage(code: String): String {
        return when (code) {
            CODE_APP_INSTALLED -> {
                AppContext.globalContext.getString(R.string.error_msg_app_installed)
            }

            CODE_APP_OVER_SLOT -> {
                AppContext.globalContext.getString(R.string.error_msg_app_over_slot)
            }

            CODE_APP_UNINSTALLED -> {
                AppContext.globalContext.getString(R.string.error_msg_app_uninstalled)
            }

            else -> {
                AppContext.globalContext.getString(R.string.error_msg_app_others)
            }
        }
    }

    /**
     * execute() blocks the calling thread, so this must run off the main thread, as the
     * Default-dispatcher coroutines here do. If an exception occurs before a response arrives,
     * code stays -1 and success stays false. A 404 is reported as "404" and a network exception as
     * "-1".
     */
    private fun requestUrl(
        signalAppInfo: AgCardAppInfo,
        url: String,
        type: String,
        cardSize: String
    ): Boolean {
        var success = false
        var code = -1
        try {
            val request = Request.Builder().url(url).build()
            val response =
                ServiceDi.monitorClient.newCall(request).execute()
            code = response.code
            success = response.isSuccessful
            // Closing releases the response body and its connection back to the client.
            response.close()
        } catch (e: Exception) {
            Logger.e(
                LOG_TAG,
                "onMonitorLinkEvent error: $e"
            )
        }
        if (!success) {
            AgCardEventReporter.reportMonitorEvent(
                signalAppInfo,
                type,
                code.toString(),
                cardSize
            )
        }
        return success
    }

    /**
     * 替换 监测链 中的宏
     */
    private suspend fun replaceUrlMacroParams(rawUrl: String, params: HashMap<String, String>): String {
        var url = rawUrl
        // The work is done on a copy, so the caller's map is never changed by the EXT escaping
        // below.
        val urlParams = params.toMutableMap()

        //如果参数有 __EXT__ 对表内所有的英文半角字符"做转义"
        if (urlParams.containsKey(KEY_EXT)) {
            // Each double quote gets a backslash before URL encoding, so {"type":"a"} becomes
            // {\"type\":\"a\"} and then %7B%5C%22type%5C%22... in the URL.
            val extContent = urlParams[KEY_EXT]?.replace("\"", "\\\"")
                ?: ""
            urlParams[KEY_EXT] = extContent
        }

        // Public macros are filled first. TIME and CODE are skipped there when the caller supplies
        // them, so a caller's value always wins.
        url = replaceUrlPublicParams(url, urlParams)
        urlParams.forEach { (k, v) ->
            url = replaceUrlParam(url, k, v)
        }
        return url
    }

    private suspend fun replaceUrlPublicParams(rawUrl: String, params: Map<String, String>): String {
        var url = rawUrl
        // This suspending call is why the macro functions are suspend.
        val oaID = HonorOaIdManager.getOaIdInfoForSync().honorOaId
        url = replaceUrlParam(url, KEY_MACRO_HONOR_OAID, oaID)
        if (!params.containsKey(KEY_MACRO_TIME)) {
            url = replaceUrlParam(url, KEY_MACRO_TIME, System.currentTimeMillis().toString())
        }
        // This is the same text as KEY_CODE. Links whose caller sets no code, such as impression,
        // click and dp-success links, get __CODE__ = 0.
        if (!params.containsKey("__CODE__")) {
            url = replaceUrlParam(url, "__CODE__", "0")
        }
        return url
    }

    private fun replaceUrlParam(rawUrl: String, key: String, value: String): String {
        var url = rawUrl
        try {
            // URLEncoder encodes a space as "+", so "a b" becomes "a+b". If the encoding is
            // unsupported, the URL comes back unchanged with the placeholder still in it.
            val encodeValue = URLEncoder.encode(value, Charsets.UTF_8.toString())
            // String.replace swaps every plain-text occurrence of the key, not a regex match.
            url = url.replace(key, encodeValue)
        } catch (e: UnsupportedEncodingException) {
            Logger.e(LOG_TAG, "replaceUrl,$e")
        }
        return url
    }

    /**
     * 点击监测链
     */
    fun trackClicksMonitorLink(data: AgCardAppInfo, clickArea: String, cardSize: String) {
        // The caller returns at once. lifecycleScope cancels the work when serviceLifecycleOwner
        // is destroyed. URLs are requested one after another, and because requestUrl catches
        // exceptions, one failure does not stop the rest.
        ServiceDi.serviceLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            if (data.clicks == null) {
                Logger.e(
                    LOG_TAG,
                    "trackClicksMonitorLink ${data.appName} ${data.packageName} data.clicks is null"
                )
                return@launch
            }
            data.clicks.forEach {
                // EXT carries JSON such as {"type":"button"} for clickArea "button". It is escaped
                // and encoded later.
                val params = linkedMapOf<String, String>(
                    KEY_EXT to JSONObject().apply {
                        put("type", clickArea)
                    }.toString()
                )
                val url = replaceUrlMacroParams(it, params)
                requestUrl(data, url, "4",cardSize)
                Logger.i(
                    LOG_TAG,
                    "trackClicksMonitorLink ${data.requestId} ${data.appName} ${data.packageName}"
                )
            }
        }
    }

    /**
     * dp 失败监测链
     */
    fun trackDpFailMonitorLink(data: AgCardAppInfo, cardSize: String) {
        // The dp-fail links share the commons list with impression failures and are told apart by
        // the ACTION macro.
        ServiceDi.serviceLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            if (data.commons == null) {
                Logger.e(
                    LOG_TAG,
                    "trackDpFailMonitorLink ${data.appName} ${data.packageName} data.commons is null"
                )
                return@launch
            }
            data.commons.forEach {
                // Fixed values are used here: ACTION 4, SRC 0, CODE 10000 and EXT
                // {"dpType":"0","dpMethod":"0"}. Because CODE is set, the "0" default is not
                // applied.
                val params = linkedMapOf<String, String>(
                    KEY_MACRO_ACTION to "4",
                    KEY_SRC to "0",
                    KEY_CODE to "10000",
                    KEY_EXT to JSONObject().apply {
                        put("dpType", "0")
                        put("dpMethod", "0")
                    }.toString()
                )
                val url = replaceUrlMacroParams(it, params)
                requestUrl(data, url, "3",cardSize)
                Logger.i(
                    LOG_TAG,
                    "trackDpFailMonitorLink ${data.requestId} ${data.appName} ${data.packageName}"
                )
            }
        }
    }

    /**
     * dp成功监测链
     */
    fun trackDpSuccessMonitorLink(data: AgCardAppInfo, cardSize: String) {
        ServiceDi.serviceLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            if (data.dpSuccess == null) {
                Logger.e(
                    LOG_TAG,
                    "trackDpSuccessMonitorLink ${data.appName} ${data.packageName} data.dpSuccess is null"
                )
                return@launch
            }
            data.dpSuccess.forEach {
                // With an empty map, only OAID, TIME and CODE=0 are filled.
                val url = replaceUrlMacroParams(it, linkedMapOf())
                requestUrl(data, url, "2",cardSize)
                Logger.i(
                    LOG_TAG,
                    "trackDpSuccessMonitorLink ${data.requestId} ${data.appName} ${data.packageName}"
                )
            }
        }
    }

    /**
     * 曝光失败
     */
    fun trackImpressionFailedMonitorLink(data: AgCardAppInfo, errorCode: String, cardSize: String) {
        ServiceDi.serviceLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            if (data.commons == null) {
                Logger.e(
                    LOG_TAG,
                    "trackImpressionFailedMonitorLink ${data.appName} ${data.packageName} data.commons is null"
                )
                return@launch
            }
            data.commons.forEach {
                // The caller's errorCode fills both CODE and MSG. For example, "1003" gives the
                // error_msg_app_uninstalled text, and an unknown code gives the generic text.
                val params = linkedMapOf<String, String>(
                    KEY_MACRO_ACTION to "1",
                    KEY_SRC to "0",
                    KEY_CODE to errorCode,
                    KEY_MSG to getErrorMessage(errorCode)
                )
                val url = replaceUrlMacroParams(it, params)
                requestUrl(data, url, "1",cardSize)
                Logger.i(
                    LOG_TAG,
                    "trackImpressionFailedMonitorLink ${data.requestId} ${data.appName} ${data.packageName}"
                )
            }
        }
    }

    /**
     * 曝光成功
     */
    fun trackImpressionMonitorLink(data: AgCardAppInfo, cardSize: String) {
        ServiceDi.serviceLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            if (data.impressions == null) {
                Logger.e(
                    LOG_TAG,
                    "trackImpressionMonitorLink ${data.appName} ${data.packageName} data.impressions is null"
                )
                return@launch
            }
            data.impressions.forEach {
                // As with dp success, only the public macros are filled, with CODE defaulting to
                // 0.
                val url = replaceUrlMacroParams(it, linkedMapOf())
                requestUrl(data, url, "0",cardSize)
                Logger.i(
                    LOG_TAG,
                    "trackImpressionMonitorLink ${data.requestId} ${data.appName} ${data.packageName}"
                )
            }
        }
    }
}
