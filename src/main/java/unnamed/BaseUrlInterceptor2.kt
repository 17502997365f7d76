/*
 * Rewrites the target of outgoing OkHttp requests: requests for the placeholder host get the
 * scheme, host and port of a chosen base address, while path and query are kept. intercept first
 * checks whether network use is allowed, then picks the base address, rebuilds the URL, drops the
 * interfaceType header and proceeds down the chain. The GRS default address is resolved lazily and
 * then cached for the interceptor's life. findModule separately reads a Module annotation from a
 * request.
 */
package unnamed

import com.hihonor.servicecore.grs.domain.model.GrsRequestInfo
import com.hihonor.servicecore.network.annotation.Module
import com.hihonor.servicecore.utils.Logger

import java.io.IOException

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.EMPTY_RESPONSE

import retrofit2.Invocation

/**
 * 动态路由
 */
class BaseUrlInterceptor2 : Interceptor {
    /**
     * Resolved once, on first use, through GrsManagerService2 for the device's country code; later
     * requests reuse the string.
     */
    private val defaultBaseUrl: String by lazy {
        val countryCode = RegionHelper.getCountryCode(AppContext.globalContext)
        val info =
            GrsRequestInfo("hiboard", "com.hihonor.hiboard", "ROOT", countryCode)
        val grsService = GrsManagerService2(AppContext.globalContext, "hiboard")
        grsService.getServiceUrl(info)
    }
    private var overrideBaseUrl: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // When network use is not allowed, a 402 response with an empty body is returned without
        // proceeding, so nothing is sent.
        if (!ClosePolicy.isNetworkAllowed()) {
            return Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(402)
                .message("error")
                .body(EMPTY_RESPONSE)
                .build()
        }

        val originUrl = request.url
        // Only the placeholder host is rerouted: device address first, then the GRS default, else the override
        val baseUrl = if (originUrl.host == "route.placeholder.example") {
            when {
                DeviceConfig.hiboardAddress.let { it.isNotEmpty() && it.startsWith(originUrl.scheme) } ->
                    DeviceConfig.hiboardAddress.toHttpUrlOrNull()

                overrideBaseUrl.isNullOrEmpty() -> defaultBaseUrl.let { baseUrl ->
                    if (baseUrl.isNotEmpty() && baseUrl.startsWith(originUrl.scheme)) {
                        baseUrl.toHttpUrlOrNull()
                    } else {
                        null
                    }
                }

                else -> overrideBaseUrl?.toHttpUrlOrNull()
            }
        } else {
            null
        }

        val finalUrl = baseUrl?.let {
            originUrl.newBuilder()
                .scheme(it.scheme)
                .host(it.host)
                .port(it.port)
                .build()
        } ?: originUrl

        return try {
            val newRequest = request.newBuilder()
                .removeHeader("interfaceType")
                .url(finalUrl)
                .build()
            chain.proceed(newRequest)
        } catch (e: IllegalStateException) {
            // Rethrown as IOException, the type OkHttp hands to call failure handling.
            throw IOException(e.message)
        }
    }

    companion object {
        fun findModule(request: Request): Module? {
            return try {
                // Prefers the Module annotation on the Retrofit interface method and falls back to
                // a Module tag on the request; any error is logged and yields null.
                val invocation = request.tag(Invocation::class.java)
                val module = invocation?.method()?.getAnnotation(Module::class.java)
                    ?: request.tag(Module::class.java)
                module
            } catch (e: Throwable) {
                Logger.e("BaseUrlInterceptor", e)
                null
            }
        }
    }
}
