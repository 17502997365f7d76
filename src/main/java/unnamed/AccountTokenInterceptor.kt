/*
 * An OkHttp interceptor that puts a stored account token into outgoing requests and can resend a
 * request once, based on the response body. Each call first waits up to 15 seconds for the login
 * state. A definite logged-out result clears the token store and sends the request unchanged.
 * Otherwise the store is cleared if the account id changed, and the "token" header of a text or
 * JSON request that already has one is replaced from the store. A textual, non-SSE response body
 * is then peeked to decide whether to save it, resend with a reissued token, or resend with the
 * full stored map.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.Response

class AccountTokenInterceptor : Interceptor {

    companion object {
        private const val TAG = "AccountTokenInterceptor"
        private const val ACCOUNT_TOKEN_LOGIN_WAIT_MS = 15000L
        private const val HEADER_CONTENT_TYPE = "Content-Type"
    }

    /**
     * Account id from the previous call, compared in syncAccountToken. It is shared by every
     * request through this instance, so its update is synchronized.
     */
    private var lastAccountToken: String = ""

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Falls back from the body media type to the Content-Type header, then to JSON, so a
        // request with neither is treated as JSON.
        val contentType = request.body?.contentType()
            ?: request.header(HEADER_CONTENT_TYPE)?.toMediaTypeOrNull()
            ?: "application/json; charset=UTF-8".toMediaTypeOrNull()
        // null when the login state could not be read in time
        val isAccountLogin = runBlocking {
            // Blocks the calling OkHttp thread for at most ACCOUNT_TOKEN_LOGIN_WAIT_MS.
            withTimeoutOrNull(ACCOUNT_TOKEN_LOGIN_WAIT_MS) {
                AccountFacade.awaitLoginState()
            }
        }
        Logger.i(TAG, "AccountTokenInterceptor isAccountLogin: $isAccountLogin")
        // Only an explicit false clears the token. A timeout (null) is handled like logged in.
        if (isAccountLogin == false) {
            AuthTokenStore.instance.getToken("ACCOUNT_TOKEN_NAME")?.clear()
            return chain.proceed(request)
        }

        syncAccountToken()

        if (!contentType.isTextOrJsonType()) {
            return chain.proceed(request)
        }

        // Requests with no or a blank token header go through unchanged, and their responses are
        // never inspected.
        val token = request.header("token") ?: return chain.proceed(request)
        if (token.isBlank()) return chain.proceed(request)

        // The signInWithOAuth2 URL keeps its own token header.
        val processedRequest = if (isNotOAuthSignIn(request)) {
            val tokenMap = getTokenMap()
            attachAccountToken(request, tokenMap)
        } else {
            request
        }
        var response = chain.proceed(processedRequest)

        val responseContentType = response.headers["Content-Type"]
        if (!RequestBodyUtils.isTextualMediaType(responseContentType?.toMediaTypeOrNull())) {
            return response
        }
        if (with(RetrofitClientManager) { request.isSseRequest() }) {
            return response
        }
        // peekBody buffers a copy of the whole body into memory, so the returned response can
        // still be read by the caller.
        val peekBody = response.peekBody(Long.MAX_VALUE)
        val charset = peekBody.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
        val bodyString = peekBody.source().let { source ->
            source.request(Long.MAX_VALUE)
            source.buffer.readString(charset)
        }

        // hasToken is only checked when no reissue is needed. Both retries rebuild from
        // chain.request(), the original request.
        if (consumeToken(bodyString)) {
            response = retryWithAccountToken(chain, response)
        } else if (hasToken(bodyString)) {
            response = retryWithRefreshedToken(chain, response)
        }

        return response
    }

    @Synchronized
    private fun syncAccountToken() {
        val newAccountToken = AccountUtil.accountInfo?.accountId.orEmpty()
        // Clears only when both ids are non-blank and differ. For example, "" then "A" just
        // records A, and "A" then "B" clears. "A" then "" records blank without clearing, so a
        // later "B" does not clear either.
        if (lastAccountToken.isNotBlank() && newAccountToken.isNotBlank() && newAccountToken != lastAccountToken) {
            AuthTokenStore.instance.getToken("ACCOUNT_TOKEN_NAME")?.clear()
        }
        lastAccountToken = newAccountToken
    }

    private fun getTokenMap(): Map<String, String> {
        val tokenMap = AuthTokenStore.instance.getToken("ACCOUNT_TOKEN_NAME")?.readToken()
        // An empty map makes attachAccountToken return the request unchanged.
        return if (tokenMap.isNullOrEmpty()) HashMap() else tokenMap
    }

    /**
     * When isExpired gives false, the body is written to the store and false is returned. When it
     * gives true, nothing is written and true is returned. A missing store gives false.
     */
    private fun consumeToken(bodyString: String): Boolean {
        val store = AuthTokenStore.instance.getToken("ACCOUNT_TOKEN_NAME")
        val needReissue = store?.isExpired(bodyString)
        if (needReissue == false) {
            store?.writeToken(bodyString)
        }
        return needReissue == true
    }

    private fun hasToken(bodyString: String): Boolean {
        return AuthTokenStore.instance.getToken("ACCOUNT_TOKEN_NAME")?.hasToken(bodyString) ?: false
    }

    private fun retryWithAccountToken(chain: Interceptor.Chain, response: Response): Response {
        val tokenMap = AuthTokenStore.instance.getToken("ACCOUNT_TOKEN_NAME")?.readToken(true)
        val url = chain.request().url.toUrl().toString()
        // No retry without a token map. The renewAuthToken URL is never resent here.
        if (tokenMap.isNullOrEmpty() || url.contains("auth/v1/renewAuthToken")) {
            return response
        }
        val retriedRequest = attachAccountToken(chain.request(), tokenMap)
        // The previous response must be closed before chain.proceed is called again on the same
        // chain.
        response.close()
        return chain.proceed(retriedRequest)
    }

    private fun retryWithRefreshedToken(chain: Interceptor.Chain, response: Response): Response {
        val tokenMap = AuthTokenStore.instance.getToken("ACCOUNT_TOKEN_NAME")?.readAll()
        if (tokenMap.isNullOrEmpty()) return response
        val retriedRequest = attachAccountToken(chain.request(), tokenMap)
        response.close()
        return chain.proceed(retriedRequest)
    }

    private fun attachAccountToken(
        request: Request,
        tokenMap: Map<String, String>
    ): Request {
        val accountToken = tokenMap["account_token"]
        if (accountToken.isNullOrBlank()) return request

        // removeAll followed by a single add leaves exactly one "token" header.
        val headers = request.headers.newBuilder()
            .removeAll("token")
            .addAll(Headers.headersOf("token", accountToken))
            .build()
        return request.newBuilder()
            .headers(headers)
            .build()
    }

    private fun isNotOAuthSignIn(request: Request): Boolean {
        val url = request.url.toUrl().toString()
        return !url.contains("auth/v1/signInWithOAuth2")
    }

    private fun MediaType?.isTextOrJsonType(): Boolean {
        if (this == null) return false
        return type == "text" || subtype == "json"
    }
}
