/*
 * Injects cached token values into outgoing OkHttp requests and sends the request once more with
 * fresh tokens when a token store reports expiry. createContext pairs the token store named by
 * JWT_TOKEN_NAME with the request header of that name, whose value selects where the token goes.
 * For JSON, text or GET requests, collectTokenParams reads the tokens and buildRequest writes them
 * into headers, query or the JSON body. After the first response, hasValidToken records per-store
 * expiry in ctx.tokenStatus. resolveResponse then rereads those tokens and rebuilds from
 * ctx.request, so intercept must have stored the first built request there beforehand.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

class RequestParamInterceptor : Interceptor {

    /**
     * For each store only the "token" entry is kept, grouped by its location; header and query
     * setters replace existing values, so rebuilding from an already injected request overwrites
     * the old token instead of adding a second one.
     */
    private fun buildRequest(ctx: InterceptorContext, params: Map<CacheTokenStore, Map<String, String>>): Request {

        val originalRequest = ctx.request
        val requestBuilder = originalRequest.newBuilder()
        val urlBuilder = originalRequest.url.newBuilder()
        val targetMap = HashMap<String, MutableMap<String, String>>()

        for (entry in params) {
            for (subEntry in entry.value) {
                if (subEntry.key == TOKEN_KEY) {
                    val paramsMap = targetMap.getOrPut(ctx.tokenLocations[entry.key] ?: BODY_KEY) { HashMap() }
                    paramsMap[subEntry.key] = subEntry.value
                }
            }
            // Strips the header named by the store for every store that returned params, even if
            // they held no "token" entry.
            requestBuilder.removeHeader(entry.key.name())
        }
        applyParams(targetMap, requestBuilder, urlBuilder, originalRequest)
        return requestBuilder.url(urlBuilder.build()).build()
    }

    private fun applyParams(
        targetMap: Map<String, Map<String, String>>,
        requestBuilder: Request.Builder,
        urlBuilder: HttpUrl.Builder,
        originalRequest: Request
    ) {
        // A location other than HEAD, PATH or BODY is grouped in targetMap but never applied here.
        targetMap[HEAD_KEY]?.forEach { requestBuilder.header(it.key, it.value) }
        targetMap[PATH_KEY]?.forEach { urlBuilder.setQueryParameter(it.key, it.value) }
        targetMap[BODY_KEY]?.let {bodyMap ->
            val method = originalRequest.method
            val originBody = originalRequest.body
            if (originBody == null) {
                // Without a body, a GET request gets the token as a query parameter; other methods
                // log an error and send it as a header instead.
                if (method.equals("GET", ignoreCase = true)) {
                    bodyMap.forEach { urlBuilder.setQueryParameter(it.key, it.value) }
                } else {
                    Logger.e("applyParams: origin body is null")
                    bodyMap.forEach { requestBuilder.header(it.key, it.value) }
                }
            } else {
                // Keeps the original method and swaps in the rewritten body.
                requestBuilder.method(originalRequest.method, encodeBody(originBody, bodyMap))
            }
        }
    }

    private fun collectTokenParams(ctx: InterceptorContext): Map<CacheTokenStore, Map<String, String>> {
        val map = HashMap<CacheTokenStore, Map<String, String>>()
        ctx.tokenLocations.keys.let { keys ->
            keys.forEach { headerType ->
                val token = headerType.readToken()
                // Stores whose readToken gives null or an empty map are left out, so they get no
                // injection and no header removal.
                val skipped = token.isNullOrEmpty()
                if (!skipped) {
                    map[headerType] = token!!
                }
            }
        }
        Logger.d("collectTokenParams: $map")
        return map
    }

    /**
     * Writes params into the object chosen by findJsonObjectInBody and re-encodes the whole root
     * with the original content type. Any parse error returns the original body.
     */
    private fun encodeBody(body: RequestBody, params: Map<String, String>): RequestBody {
        val bodyString = RequestBodyUtils.readBodyAsString(body)
        val json = try {
            val adapter = MoshiUtils.moshiBuild.adapter<JSONObject>(object : TypeToken<JSONObject>() {}.type)
            // A null parse result becomes an empty object, in which case the params become the
            // whole body.
            val jsonObject = adapter.fromJson(bodyString) ?: JSONObject()

            val realBody = findJsonObjectInBody(jsonObject, params)
            params.forEach { realBody.put(it.key, it.value) }
            Logger.d("encodeBody: $bodyString, $realBody")
            jsonObject.toString()
        } catch (e: Throwable) {
            Logger.e("encodeBody: system exception")
            // Returns from encodeBody itself, so the request goes out with its untouched body.
            return body
        }

        return json.toRequestBody(body.contentType())
    }

    /**
     * Searches depth-first. An object holding any params key is the target; otherwise the first
     * nested object met decides the result, and arrays are searched for an object. Example with
     * param "token": {"data":{"id":1}} descends into data, which holds no containers, so data is
     * returned and the body becomes {"data":{"id":1,"token":"t"}}. With no match, the object
     * itself is returned.
     */
    private fun findJsonObjectInBody(jsonBody: JSONObject, params: Map<String, String>): JSONObject {
        var result: JSONObject = jsonBody
        Logger.d(jsonBody.toString())
        jsonBody.keys().forEach { key ->
            //从根开始找 寻找第一个containsKey(key) 如果是jsonobject，则从他的根开始找Map的key，如果是Jsonarray则先找到JsonObject
            if (params.contains(key)) {
                Logger.d("containsKey:" + key)
                return jsonBody
            } else {
                val value = jsonBody.get(key)
                when (value) {
                    is JSONObject -> {
                        Logger.d("JSONObject:" + key)
                        // The nested call never returns null, so no further keys at this level are
                        // examined after the first nested object.
                        result = findJsonObjectInBody(value, params)
                        return result
                    }

                    is JSONArray -> {
                        Logger.d("JSONArray:" + key)
                        value.findJsonObject(params)?.let {
                            result = it
                            return result
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Returns the target found inside the first object element, descending into nested arrays in
     * order and skipping plain values; returns null only when no object occurs anywhere in the
     * array.
     */
    private fun JSONArray.findJsonObject(params: Map<String, String>): JSONObject? {
        val len = this.length()
        for (i in 0 until len) {
            when (val item = this[i]) {
                is JSONArray -> {
                    item.findJsonObject(params)?.let {
                        return it
                    }
                }

                is JSONObject -> {
                    return findJsonObjectInBody(item, params)
                }
            }
        }
        return null
    }

    /**
     * At most one location is recorded, and only when the named store exists and the request
     * carries a non-empty JWT_TOKEN_NAME header, whose value is the location.
     */
    private fun createContext(originalRequest: Request): InterceptorContext {
        val ctx = InterceptorContext(HashMap(), HashMap(), originalRequest)

        // 读取并确认精确 CacheTokenStore
        val headerType = AuthTokenStore.getToken(JWT_TOKEN_NAME)
        val headerValue = originalRequest.headers[JWT_TOKEN_NAME]
        if (!headerValue.isNullOrEmpty() && headerType != null) {
            ctx.tokenLocations[headerType] = headerValue
        }
        Logger.d("createContext: ${ctx.tokenLocations.entries}")
        return ctx
    }

    private fun isJsonMediaType(mediaType: MediaType?): Boolean {
        if (mediaType == null) {
            return false
        }
        return when {
            mediaType.type == "text" -> true
            mediaType.subtype == "json" -> true
            else -> false
        }
    }

    /**
     * 判断是否有效Token
     */
    private fun hasValidToken(ctx: InterceptorContext): Boolean {
        // Returns true when at least one store reports isExpired(); each store's result is saved
        // in ctx.tokenStatus for resolveResponse.
        var tokenUpdated = false
        for (headerType in ctx.tokenLocations.keys) {
            val tokenUpdate = headerType.isExpired()
            ctx.tokenStatus[headerType] = tokenUpdate
            if (tokenUpdated || tokenUpdate) {
                tokenUpdated = true
            }
        }
        return tokenUpdated
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // The body's content type wins, then the Content-Type header, then JSON as default, so a
        // bodiless request without that header counts as JSON and still gets tokens.
        val mediaType = originalRequest.body?.contentType() ?: originalRequest.header("Content-Type")?.toMediaTypeOrNull() ?: "application/json; charset=UTF-8".toMediaTypeOrNull()
        Logger.d("mediaType: $mediaType, ${originalRequest.url}")
        val ctx = createContext(originalRequest)

        var requestBuilder = originalRequest
        // 处理请求头和URL，添加新的参数
        if (isJsonMediaType(mediaType) || originalRequest.method.equals("GET", ignoreCase = true)) {
            val params = collectTokenParams(ctx)
            requestBuilder = buildRequest(ctx, params)
        }

        // Saved so that a retry rebuilds from the request actually sent.
        ctx.request = requestBuilder

        // 执行请求
        val response = chain.proceed(ctx.request)
        // Expiry is checked only after the first response arrives; the response itself is not
        // inspected.
        val tokenUpdated = hasValidToken(ctx)
        if (!tokenUpdated) {
            return response
        }
        return resolveResponse(ctx, chain, response)
    }


    /**
     * 从本地获取更新后Token
     */
    private fun resolveResponse(ctx: InterceptorContext, chain: Interceptor.Chain, originalResponse: Response): Response {
        Logger.d("resolveResponse：tokenStatus = ${ctx.tokenStatus}")
        // 如果token有更新，则重新保存token中的全部参数，从新构建一个新的请求
        val params = HashMap<CacheTokenStore, Map<String, String>>()
        // needRetry stays true only if every expired store yields a non-empty token map; a single
        // empty one means the first response is returned.
        var needRetry = true
        for (headerType in ctx.tokenLocations.keys) {
            if (ctx.tokenStatus[headerType] != true) {
                continue
            }
            // Only stores marked expired are reread, so the retry rewrites only their tokens.
            val token = headerType.readToken(true)
            needRetry = needRetry && !token.isNullOrEmpty()
            val skipped = token.isNullOrEmpty()
            if (!skipped) {
                params[headerType] = token!!
            }
        }
        if (needRetry) {
            // 根据新Token构建request
            val requestBuilder = buildRequest(ctx, params)
            // The first response is closed before the second proceed on the same chain, because
            // OkHttp rejects a new call while the earlier response is still open.
            originalResponse.close()
            return chain.proceed(requestBuilder)
        }
        return originalResponse
    }


    companion object {

        /**
         * Used both as the store name passed to AuthTokenStore and as the request header whose
         * value gives the token location.
         */
        private const val JWT_TOKEN_NAME = "JWT_TOKEN_NAME"

        /**
         * Only this key from each store's token map is injected.
         */
        private const val TOKEN_KEY = "token"

        /**
         * HEAD, PATH and BODY are the location values matched against the JWT_TOKEN_NAME header;
         * BODY is also the fallback when a store has no location.
         */
        private const val HEAD_KEY = "HEAD"

        private const val PATH_KEY = "PATH"

        private const val BODY_KEY = "BODY"

    }
}
