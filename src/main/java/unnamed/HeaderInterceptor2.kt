/*
 * Adds a set of device, app and locale headers to each request that has no interfaceType header,
 * and passes requests that have one through unchanged. intercept builds the header map fresh on
 * each call in buildHeaders and makes sure a request nonce exists. It then logs the nonce with a
 * short name taken from the path, and appends an x-mock header when MockConfig supplies one.
 */
package unnamed

import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import java.io.IOException
import java.util.TimeZone
import java.util.UUID
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor2 : Interceptor {


    @RequiresApi(Build.VERSION_CODES.N)
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!isUntypedRequest(request)) {
            return chain.proceed(request)
        }

        val headerMap = buildHeaders()

        var requestId: String? = request.header("x-request-nonce")
        // A caller-supplied nonce is kept, and a missing or blank one is replaced by a random
        // UUID. The blank header is removed first because the later addAll appends values rather
        // than replacing them, which would leave two x-request-nonce entries.
        if (requestId == null || requestId.isBlank()) {
            request = request.newBuilder().removeHeader("x-request-nonce").build()
            headerMap["x-request-nonce"] = generateRequestNonce()
            requestId = headerMap["x-request-nonce"]
        } else {
            requestId = request.header("x-request-nonce")
        }

        // addAll appends the generated headers to those the request already had, so a name present
        // on both sides ends up with two values.
        val headers: Headers =
            request.headers.newBuilder().addAll(headerMap.toHeaders()).build()

        request.url.let {
            val uriSegment = it.pathSegments
            // For info-stream paths the second-to-last segment names the call; e.g. segments [api,
            // info-stream, feed, v1] log "feed". getOrNull yields null instead of throwing when
            // there is only one segment.
            val uri = if (uriSegment.contains("info-stream")) {
                uriSegment.getOrNull(uriSegment.size - 2)
            } else {
                uriSegment.last()
            }
            Logger.i("HeaderInterceptor", "requestId = $requestId uri: $uri")
        }

        val mock = MockConfig.getMockHeader()
        val newRequest =
            if (mock.isNullOrBlank()) {
                request.newBuilder().headers(headers)
            } else {
                request.newBuilder().headers(headers)
                    .addHeader("x-mock", MockConfig.getMockHeader().orEmpty())
            }
        return chain.proceed(newRequest.build())
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun buildHeaders(): HashMap<String, String> {
        val headerMap = HashMap<String, String>()
        headerMap["Content-Type"] = "application/json; charset=UTF-8"
        headerMap["x-origin-udid"] = HnInterceptorUtil.getUdidValue()
        headerMap["x-origin-devicecode"] = HnInterceptorUtil.getDeviceId()
        headerMap["x-model"] = getModel()
        headerMap["x-brand"] = getBrand()
        headerMap["x-app-version-name"] = getVersionName()
        headerMap["x-app-version-code"] = getVersionCode()
        headerMap["x-rom-version"] = getRomVersion()
        headerMap["x-country"] = getCountry()
        headerMap["x-language"] = getLanguage()
        // The timestamp is taken per request, in milliseconds since the epoch.
        headerMap["x-timestamp"] = getTimestamp()
        headerMap["x-device-type"] = getDeviceType()
        headerMap["x-time-zone"] = getTimeZoneId()
        headerMap["x-app-pkg"] = getPackageName()
        headerMap["x-app-feature-code"] =
            AndroidUtil2.hiBoardFeatureCode.toString()
        val lane = getLane()
        headerMap["lane"] = lane
        return headerMap
    }

     fun getModel() = DeviceConfig.getDeviceModel()

    fun getBrand() = DeviceConfig.getProductBrand()

    private fun getVersionName() = AppUtils.APP_VERSION_NAME

    private fun getVersionCode() = AppUtils.APP_VERSION_CODE.toString()

    private fun getRomVersion() = DeviceConfig.getOsVersion()

    fun getCountry() = com.hihonor.servicecore.utils.getCountry()

    fun getLanguage() = com.hihonor.servicecore.utils.getLanguage()

    private fun getTimestamp() = System.currentTimeMillis().toString()

    private fun getDeviceType() = DeviceConfig.getDeviceType()

    /**
     * Always reports the GMT+8 zone id, not the device's own time zone.
     */
    private fun getTimeZoneId() = TimeZone.getTimeZone("GMT+8").id

    private fun getPackageName() = AppUtils.getPackageInfo().packageName

    private fun getLane(): String {
        // The lane header is "a" only when DeviceUtils.EV contains test-drcn, and an empty string
        // otherwise.
        val devType = DeviceUtils.EV
            return if (devType.contains("test-drcn")){
                "a"
            }else {
                ""
        }
    }

    private fun isUntypedRequest(request: Request): Boolean {
        // True when interfaceType is absent or blank; those are the requests that intercept
        // decorates.
        return request.header("interfaceType").isNullOrBlank()
    }

    private fun generateRequestNonce(): String {
        return UUID.randomUUID().toString()
    }

    companion object {
    }

}
