/*
 * Looks up Retrofit and OkHttpClient in the ServiceLocator's Kodein container on every property
 * read. Each lookup builds its type token from the generic supertype of RetrofitTypeToken or
 * OkHttpClientTypeToken.
 */
package unnamed

import okhttp3.OkHttpClient
import org.kodein.di.direct
import org.kodein.type.TypeToken

import retrofit2.Retrofit

@Suppress("UNCHECKED_CAST")
class NetworkClientProvider : NetworkComponent {
    override val retrofit: Retrofit
        get() {
            // Uses the untagged binding, and the cast assumes the container returns a Retrofit.
            return ServiceLocator.di.direct.Instance(
                type = KodeinTypeFactory.typeToken(RetrofitTypeToken().superType) as TypeToken<Any>,
                tag = null
            ) as Retrofit
        }

    override val okHttpClient: OkHttpClient
        get() {
            // The client bound under the "monitor" tag
            return ServiceLocator.di.direct.Instance(
                KodeinTypeFactory.typeToken(OkHttpClientTypeToken().superType) as TypeToken<Any>,
                "monitor"
            ) as OkHttpClient
        }
}
