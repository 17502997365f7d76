/*
 * Adds a fixed set of device, app and request headers to every request that has no non-blank
 * "interfaceType" header; requests that carry a non-blank value pass through untouched. The device
 * id header comes from a random UUID that is stored in shared preferences the first time it is
 * needed and reused afterwards. The new headers are appended to the request's existing headers
 * rather than replacing them. Each call also logs the merged headers and the last path segment of
 * the URL.
 */
package com.hihonor.batterycore.services.base.network.http.interceptor

import com.hihonor.batterycore.services.utils.BRAND
import com.hihonor.batterycore.services.utils.DEVICE_TYPE
import com.hihonor.batterycore.services.utils.L
import com.hihonor.batterycore.services.utils.MAGIC_UI_VERSION
import com.hihonor.batterycore.services.utils.MODEL
import com.hihonor.batterycore.services.utils.SecurityUtil
import com.hihonor.batterycore.services.utils.SharePrefUtil
import com.hihonor.servicecore.utils.AppUtils
import java.util.TimeZone
import java.util.UUID
import okhttp3.Headers.Companion.headersOf
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    companion object {
        private const val TAG = "HeaderInterceptor"
    }

    /**
     * Read once per instance. When the stored value is missing or empty, a new random UUID is
     * saved under the same preference key, so later instances and restarts reuse it.
     */
    private val mUuId by lazy {
        val uuid = SharePrefUtil.getString("battery_services_sp", "x-origin-udid", null)
        if (uuid.isNullOrEmpty()) {
            val newUuId = UUID.randomUUID().toString()
            SharePrefUtil.save("battery_services_sp", "x-origin-udid", newUuId)
            newUuId
        } else {
            uuid
        } ?: UUID.randomUUID().toString()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        L.i("$TAG->intercept")
        var originRequest = chain.request()
        // isRecInterface is true when the header is absent or blank, so only requests with a
        // non-blank "interfaceType" value skip the extra headers.
        if (!isRecInterface(originRequest)) {
            L.i("$TAG->intercept non smart service interface")
            return chain.proceed(originRequest)
        }
        // 32-character random string from SecurityUtil; it is sent as a second "x-request-nonce"
        // value after the UUID from getRequestId.
        val requestId = SecurityUtil.get32ByteRandomStr()
        // headersOf takes alternating names and values. Headers.Builder.addAll appends them, so a
        // header the request already has, such as Content-Type, is kept alongside the new value.
        val headers = originRequest.headers.newBuilder().addAll(
            headersOf(
                "Content-Type",
                "application/json; charset=UTF-8",
                "x-origin-udid",
                getUUId(),
                "x-model",
                getModel(),
                "x-brand",
                getBrand(),
                "x-app-version-name",
                getVersionName(),
                "x-app-version-code",
                getVersionCode(),
                "x-rom-version",
                getRomVersion(),
                "x-country",
                getCountry(),
                "x-language",
                getLanguage(),
                "x-request-nonce",
                getRequestId(),
                "x-device-type",
                getDeviceType(),
                "x-time-zone",
                getTimeZone(),
                "x-app-pkg",
                getPackageName(),
                "x-app-id",
                "YOUR_APP_ID",
                "x-request-nonce",
                requestId,
                "x-timestamp",
                getTimestamp(),
                "Connection",
                "close"
            )
        ).build()
        L.d(
            "$TAG->intercept smart service interface, auto add headers:%s",
            headers
        )
        val uri = originRequest.url.pathSegments.last()
        // Headers.get returns the last value added under a name, so this logs requestId rather
        // than the UUID nonce.
        L.d(
            "$TAG->intercept requestId:%s, uri:%s",
            headers["x-request-nonce"], uri
        )
        // The merged header set replaces the request's headers wholesale; the method, URL and body
        // are kept.
        originRequest = originRequest.newBuilder().headers(headers).build()
        return chain.proceed(originRequest)
    }

    private fun getBrand(): String {
        return BRAND
    }

    private fun getCountry(): String {
        return com.hihonor.servicecore.utils.getCountry()
    }

    private fun getDeviceType(): String {
        return DEVICE_TYPE
    }

    private fun getLanguage(): String {
        return com.hihonor.servicecore.utils.getLanguage()
    }

    private fun getModel(): String {
        return MODEL
    }

    private fun getPackageName(): String {
        return AppUtils.getPackageInfo().packageName
    }

    private fun getRequestId(): String {
        return UUID.randomUUID().toString()
    }

    private fun getRomVersion(): String {
        return MAGIC_UI_VERSION
    }

    /**
     * Always reports the fixed GMT+8 zone, whose id Java normalises to "GMT+08:00", whatever the
     * device's own time zone is.
     */
    private fun getTimeZone(): String {
        val timeZone = TimeZone.getTimeZone("GMT+8")
        return timeZone.id
    }

    /**
     * Milliseconds since the epoch, as a decimal string.
     */
    private fun getTimestamp(): String {
        return System.currentTimeMillis().toString()
    }

    private fun getUUId(): String {
        return mUuId
    }

    private fun getVersionCode(): String {
        return AppUtils.APP_VERSION_CODE.toString()
    }

    private fun getVersionName(): String {
        return AppUtils.APP_VERSION_NAME
    }

    private fun isRecInterface(request: Request): Boolean {
        val interfaceType = request.header("interfaceType")
        return interfaceType.isNullOrBlank()
    }
}
