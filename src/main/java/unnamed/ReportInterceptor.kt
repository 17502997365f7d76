/*
 * OkHttp interceptor that times each call and sends it as an analytics event with a trimmed URL,
 * request id, response code, duration, optional business error code and process-dependent session
 * fields. A monitor_net_param header is moved from the request into the report before the call
 * goes out. A failed call is reported with code -1 and network details, and then the exception is
 * rethrown. The report id and tracking method depend on the process and a feed setting, and both
 * are read again on every call.
 */
package unnamed

import com.hihonor.servicecore.network.token.domain.model.CodeData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.ProcessUtils
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.Response

/**
 * httpConnectType is copied into every report, success or failure, as enable_base_net_config; it
 * defaults to PROXY_OFF.
 */
class ReportInterceptor(private val httpConnectType: String = PROXY_OFF) : Interceptor {

    companion object {
        private const val REQUEST_ID = "x-request-nonce"
        const val PROXY_OFF = "0"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val tag = "ReportInterceptor"
        val reportMap = LinkedHashMap<String, String>()

        var request = chain.request()
        // Timing starts before URL and header handling, so costTime includes that work as well as
        // the chain call.
        val startNanoTime = System.nanoTime()
        var response: Response
        // Read from the original request, before any header is stripped.
        val requestId = request.headers[REQUEST_ID]
        try {
            if (request.url.toString().isNotEmpty()) {

                val pos = if (request.headers.names().contains("monitor_net_param")) {
                    request = removeMonitorNetParam(request, reportMap)
                    1 + request.url.toString().indexOf(request.url.host) + request.url.host.length
                } else {
                    12 + request.url.toString().indexOf(request.url.host) + request.url.host.length
                }
                val requestUrl = request.url.toString().dropChars(pos)
                reportMap.put("requestUrl", requestUrl)
            }
            if (requestId != null) {
                reportMap.put("request_id", requestId)
            }
            response = chain.proceed(request)
            val endNanoTime = System.nanoTime()
            val costTime = endNanoTime - startNanoTime
            val costMillisecondTime = TimeUnit.NANOSECONDS.toMillis(costTime)
            reportMap.put("responseCode", response.code.toString())
            reportMap.put("costTime", costMillisecondTime.toString())
            // Runs after costTime is taken, so body inspection is not counted in the duration.
            recordBizErrorCode(response, reportMap, request)
            val appId = reportAppId
            // Session fields are added only under this report id, with null values stored as empty
            // strings.
            if (appId == "884702010005") {
                val sessionId = AnalyticsDelegate.getAppId()
                reportMap.put("session_id", sessionId ?: "")
                val entranceId = AnalyticsDelegate.getSessionId()
                reportMap.put("entrance_id", entranceId ?: "")
            }
            reportMap.put("enable_base_net_config", httpConnectType)
            reportEvent(appId, reportMap)
            return response
        } catch (e: Exception) {
            // Any exception from the try block lands here, including one raised after proceed
            // while the body is inspected; the response already received is then not returned.
            // Entries added before the failure, such as requestUrl and request_id, stay in the
            // report.
            val endNanoTime = System.nanoTime()
            val costTime = endNanoTime - startNanoTime
            val costMillisecondTime = TimeUnit.NANOSECONDS.toMillis(costTime)

            reportMap.put("responseCode", (-1).toString())
            reportMap.put("costTime", costMillisecondTime.toString())
            reportMap.put("exceptionName", e.javaClass.simpleName)
            reportMap.put("exceptionMessage", e.message ?: "")
            val networkUtils: NetworkUtils = NetworkUtils
            reportMap.put("net", networkUtils.getNetworkType(AppContext.getGlobalContext()))
            // Connectivity is stored as "1" or "0", next to the network type and signal strength
            // from NetworkUtils.
            if (networkUtils.isNetworkConnected(AppContext.getGlobalContext())) {
                reportMap.put("net_connect", "1")
            } else {
                reportMap.put("net_connect", "0")
            }
            reportMap.put(
                "signal_strength",
                networkUtils.getSignalStrength(AppContext.getGlobalContext()).toString()
            )
            val appId = reportAppId
            if (appId == "884702010005") {
                val sessionId = AnalyticsDelegate.getAppId()
                reportMap.put("session_id", sessionId ?: "")
                val entranceId = AnalyticsDelegate.getSessionId()
                reportMap.put("entrance_id", entranceId ?: "")
            }
            reportMap.put("enable_base_net_config", httpConnectType)
            reportEvent(appId, reportMap)
            Logger.e(tag, "$tag ${e.message}")
            // Rethrown so the caller still sees the original failure after it has been reported.
            throw e
        }
    }

    // Moves the monitor_net_param header into the report and strips it from the request
    private fun removeMonitorNetParam(request: Request, reportMap: LinkedHashMap<String, String>): Request {
        // Returns the request unchanged when the header is absent. Otherwise the header's value is
        // copied into the report, and the outgoing copy has every header of that name removed.
        var newRequest = request
        if (request.headers.names().contains("monitor_net_param")) {
            request.header("monitor_net_param")?.let { reportMap.put("monitor_net_param", it) }
            newRequest = request.newBuilder()
                .removeHeader("monitor_net_param")
                .build()
        }
        return newRequest
    }

    private fun reportEvent(appId: String, reportMap: LinkedHashMap<String, String>) {
        // Priority tracking is used only when isMainProcessEnabled holds; both paths pass 1 as the
        // first argument.
        if (isMainProcessEnabled) {
            AnalyticsDelegate.trackEventWithPriority(
                1,
                appId,
                reportMap
            )
        } else {
            AnalyticsDelegate.trackEvent(1, appId, reportMap)
        }
    }

    private fun recordBizErrorCode(
        response: Response,
        reportMap: LinkedHashMap<String, String>,
        request: Request
    ) {
        val contentType = response.headers.get("Content-Type")?.toMediaTypeOrNull()
        // Only responses with a textual Content-Type that are not SSE requests are inspected.
        if (!RequestBodyUtils.isTextualMediaType(contentType) || with(RetrofitClientManager) { request.isSseRequest() }
        ) return
        // peekBody copies the body without consuming the original, so the caller can still read
        // the response; with Long.MAX_VALUE the whole body is buffered in memory.
        val source = response.peekBody(Long.MAX_VALUE)
        val charset: Charset = source.contentType()?.charset(Utf8Charsets.utf8Charset) ?: Utf8Charsets.utf8Charset
        val buffer = source.source().apply {
            request(Long.MAX_VALUE)
        }.buffer

        // A null parse result or a null errorCode becomes "1", which is never recorded; any other
        // value, for example "0", is stored as bizErrorCode.
        val data = MoshiUtils.fromJson(
            buffer.readString(charset),
            CodeData::class.java
        )?.errorCode ?: "1"
        if (data != "1") reportMap.put("bizErrorCode", data)
    }

    private val reportAppId: String
        get() {
            val processName = ProcessUtils.getCurrentProcessName(AppContext.getGlobalContext())
            // Yields "880502107" only when main-process tracking is off and the process name is
            // null or doesn't end with "honor_feed". A main process with the daemon setting on, or
            // a process ending in "honor_feed", gets "884702010005".
            return if (!isMainProcessEnabled && !(processName != null && processName.endsWith("honor_feed"))) {
                "880502107"
            } else {
                "884702010005"
            }
        }

    private val isMainProcessEnabled: Boolean
        get() {
            val enableEntranceDaemonProcess = FeedSettings.isEntranceDaemonProcessEnabled()
            // Requires both the main process and the entrance daemon setting; if either is false,
            // the result is false.
            return ProcessUtils.isMainProcess(AppContext.getGlobalContext()) && enableEntranceDaemonProcess
        }
}
