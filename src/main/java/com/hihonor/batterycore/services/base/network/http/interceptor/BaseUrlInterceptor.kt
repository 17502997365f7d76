/*
 * Rewrites requests addressed to the placeholder host "grs.com.hihonor.batteryservices" onto a
 * resolved service base address, and passes requests for any other host on with their URL
 * unchanged. The base address is taken from EV, or from a cached GRS URL map when EV's scheme does
 * not match the request's scheme. The request path is then merged into that base. Every request
 * also loses its "interfaceType" header before it is sent on.
 */
package com.hihonor.batterycore.services.base.network.http.interceptor

import android.annotation.SuppressLint
import com.hihonor.batterycore.grs.biz.domain.model.GrsRequestInfo
import com.hihonor.batterycore.grs.biz.prestation.manager.GrsManagerService
import com.hihonor.batterycore.grs.utils.GrsUtils
import com.hihonor.batterycore.services.utils.EV
import com.hihonor.batterycore.services.utils.L
import com.hihonor.batterycore.services.utils.application
import com.hihonor.batterycore.services.utils.globalContext
import com.hihonor.batterycore.services.utils.globalGRSConfig
import com.hihonor.batterycore.services.utils.globalSDKEnv
import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 业务url处理拦截器
 *
 */
class BaseUrlInterceptor : Interceptor {
    companion object {
        const val TAG = "BaseUrlInterceptor"

        @SuppressLint("HardCodeDetector")
        private const val KEY_ROOT_BETA = "BETAURL"

        @SuppressLint("HardCodeDetector")
        private const val KEY_ROOT_PRD = "PRDURL"
    }

    /**
     * Built once per interceptor instance, on the first request to the placeholder host. It holds
     * the cached GRS URL map for this service and country, and may be null, so every read goes
     * through safe calls.
     */
    private val localAddress by lazy {
        val requestInfo = GrsRequestInfo(
            "batteryservices", "com.hihonor.batteryservices",
            GrsUtils.getGrsCountryCode(application)
        )
        val grs = GrsManagerService(
            globalContext,
            globalGRSConfig,
            "batteryservices"
        )
        grs.getCacheUrlMap(requestInfo)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        L.d("$TAG->intercept")
        val request = chain.request()
        val oldUrl = request.url
        L.d("BaseUrlInterceptor->intercept->get grs start oldUrl:$oldUrl")
        // Only the placeholder host is rewritten; for any other host grsUrl stays null and the old
        // URL is used unchanged.
        val grsUrl = if ("grs.com.hihonor.batteryservices" == oldUrl.host) {
            var url = EV.toHttpUrlOrNull()
            // Fall back to the cached GRS address when the scheme does not match
            if (url?.scheme != oldUrl.scheme) {
                // The map is looked up with the beta or production key; a missing key or an
                // unparsable value leaves url null, so the request keeps its old URL.
                url = localAddress?.get(getUrlKey())?.toHttpUrlOrNull()
            }
            L.d("BaseUrlInterceptor->intercept->get grs end EV:$EV,oldUrl:$oldUrl,localAddress:$localAddress,grsUrl:$url")
            url
        } else {
            null
        }
        val newUrl = grsUrl?.let {
            val builder = it.newBuilder()
            // The old path is appended when the resolved base path is the root or is not already
            // contained in the old path. For example, with base path "/api", the old path
            // "/api/v1/x" is not added again.
            if (it.encodedPath == "/" || !oldUrl.encodedPath.contains(it.encodedPath)) {
                builder.addEncodedPathSegments(oldUrl.encodedPath.removePrefix("/"))
            }
            builder.build()
        } ?: oldUrl
        L.d("get grs url from json newUrl...$newUrl oldUrl...$oldUrl")
        try {
            val newRequest = request.newBuilder()
                .removeHeader("interfaceType")
                .url(newUrl)
                .build()
            // chain.proceed can throw IllegalStateException; it is rethrown as IOException so the
            // call fails the same way as any network error.
            return chain.proceed(newRequest)
        } catch (e: IllegalStateException) {
            throw IOException(e.message)
        }
    }

    /**
     * "beta" selects the beta key; any other value of globalSDKEnv, including null, selects the
     * production key.
     */
    private fun getUrlKey(): String {
        return if (globalSDKEnv == "beta") {
            KEY_ROOT_BETA
        } else {
            KEY_ROOT_PRD
        }
    }
}
