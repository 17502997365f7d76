/*
 * On each invocation, fetches the OkHttpClient bound under the "monitor" tag from the service
 * locator's DI container.
 */
package unnamed

import okhttp3.OkHttpClient

import org.kodein.di.direct
import org.kodein.type.TypeToken
import org.kodein.type.typeToken

internal object OkHttpClientProvider : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        val directDi = ServiceLocator.di.direct.directDI
        // The captured superType keeps the lookup matched to the OkHttpClient binding.
        val type = typeToken(OkHttpClientTypeToken().superType) as TypeToken<OkHttpClient>
        return directDi.Instance(type, tag = "monitor")
    }
}
