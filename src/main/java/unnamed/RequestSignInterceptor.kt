/*
 * OkHttp interceptor that adds a "sign" header. The header is computed over the values of three
 * fixed request headers. Requests that carry a non-blank interfaceType header pass through
 * untouched. The device-certificate verification URL is signed with a private key fetched through
 * HuksUtils. All other URLs get an HMAC-SHA256 built with the sign_key field of the stored JWT
 * token.
 */
package unnamed

import com.hihonor.servicecore.utils.encrypt.HuksUtils
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.security.Key

/**
 * Holds the private key between calls, so one interceptor instance reuses it across requests.
 */
class RequestSignInterceptor : Interceptor {
    /**
     * Stays null until the first private-key signing, then is reused.
     */
    var signKey: Key? = null

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The original request is either forwarded as is or copied with the extra header.
        val request = chain.request()

        // 携带非空interfaceType请求头的请求不做签名，直接放行
        if (!shouldSkipSigning(request)){
            // Returns here when the interfaceType header is non-blank, because shouldSkipSigning
            // then returns false.
            return chain.proceed(request)
        }
        // Works on a copy, so the shared companion list is not passed out directly.
        val headerList = ListUtils.copy(signedHeaderNames)
        // Only URLs containing "auth/v1/verifyDeviceCertificate" (ignoring case) take the
        // private-key branch.
        val signInfo =  if (!isRegularRequest(request)) {
            signRequestFields(request, headerList)//验签  公钥/私钥
        } else {
            //hmac加密    //验签  token-sign_key
            hmacRequestFields(request, headerList)
        }
        // addAll appends, so any "sign" header already on the request stays beside the new one.
        // Only the signature is sent; the joined header names are not.
        val headers = request.headers.newBuilder().addAll(
            Headers.headersOf("sign", signInfo.second)
        ).build()
        val newRequest = request.newBuilder().headers(headers).build()
        return chain.proceed(newRequest)
    }

    /**
     * Returns true when the header is missing, empty or whitespace.
     */
    fun shouldSkipSigning(request: Request): Boolean {
        val interfaceType = request.header("interfaceType")
        return interfaceType.isNullOrBlank()
    }

    fun isRegularRequest(request: Request): Boolean {
        return !request.url.toString().contains("auth/v1/verifyDeviceCertificate", ignoreCase = true)
    }

    /**
     * Returns the pipe-joined header names and the signature over the pipe-joined values. Example:
     * with values "p", missing and "n", the signed text is "p||n", since a missing header counts
     * as "".
     */
    fun signRequestFields(request: Request, list: List<String>): Pair<String, String> {
        val sbKey: StringBuilder = StringBuilder()
        val sbValue: StringBuilder = StringBuilder()
        var index = 0
        for (key in list) {
            // Blank names are skipped, but index still counts them, so the last-position check
            // uses the full list size.
            if (!key.isBlank()) {
                if (index == list.size - 1) {
                    sbKey.append(key)
                    sbValue.append(headerValueOf(key, request))
                } else {
                    sbKey.append(key)
                    sbKey.append("|")
                    sbValue.append(headerValueOf(key, request))
                    sbValue.append("|")
                }
            }
            index++
        }

        //私钥签名
        if (signKey == null) {
            val alias = AliasProvider.alias
            signKey = HuksUtils.getPrivateKey(alias)
        }
        val startTime = System.currentTimeMillis()
        val signature =  HuksUtils.signData(signKey, sbValue.toString().encodeToByteArray())
        val endTime = System.currentTimeMillis()
        return  Pair(sbKey.toString(), signature)
    }

    /**
     * Builds the same pipe-joined value text as signRequestFields, but signs it with HMAC-SHA256
     * instead of the private key.
     */
    fun hmacRequestFields(request: Request, list: List<String>): Pair<String, String> {
        val sbKey: StringBuilder = StringBuilder()
        val sbValue: StringBuilder = StringBuilder()
        var index = 0
        for (key in list) {
            if (!key.isBlank()) {
                if (index == list.size - 1) {
                    sbKey.append(key)
                    sbValue.append(headerValueOf(key, request))
                } else {
                    sbKey.append(key)
                    sbKey.append("|")
                    sbValue.append(headerValueOf(key, request))
                    sbValue.append("|")
                }
            }
            index++
        }

        //hmac签名
        val info = AuthTokenStore.instance.getToken("JWT_TOKEN_NAME")?.readToken(false)
        val key = info?.get("sign_key")
        val startTime = System.currentTimeMillis()
        val signature = HuksUtils.encryptByHmacSHA256(key, sbValue.toString())
        val endTime = System.currentTimeMillis()
        return  Pair(sbKey.toString(), signature)
    }

    companion object {
        /**
         * Exposed to Java as a static field. The order of the names sets the order of the joined
         * text.
         */
        @JvmField
        val signedHeaderNames = arrayListOf(
            "x-app-pkg",
            "x-origin-udid",
            "x-request-nonce"
        )
    }

    /**
     * A missing header counts as an empty string.
     */
    fun headerValueOf(key: String, request: Request): String {
        return request.header(key) ?: ""
    }
}
