/*
 * Short-circuits OkHttp calls based on account state. A restricted country yields a synthetic 403
 * and a signed agreement a synthetic 404, both with empty bodies; only otherwise is the request
 * passed to chain.proceed.
 */
package unnamed

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.internal.EMPTY_RESPONSE

class NetworkAccessInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        
        val accountFacade = AccountFacade
        return when {
            // Checked first, so a restricted account gets 403 even when the agreement check would
            // also match; neither synthetic response ever reaches the network.
            accountFacade.isCountryRestricted() -> {
                return Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(403)
                    .message("account country or region not supported")
                    .body(EMPTY_RESPONSE)
                    .build()
            }

            accountFacade.isAgreementSigned() -> {
                return Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(404)
                    .message("account child mode not supported")
                    .body(EMPTY_RESPONSE)
                    .build()
            }

            else -> chain.proceed(request)
        }
    }

    companion object
}
