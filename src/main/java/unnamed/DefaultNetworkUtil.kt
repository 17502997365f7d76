/*
 * Fallback network component whose getters log an error on every access and build a new object
 * each time instead of caching one.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@NBSInstrumented
class DefaultNetworkUtil : NetworkComponent {
    override val retrofit: Retrofit
        get() {
            Logger.e("DefaultNetworkUtil", "Need a retrofit object!")
            // No base URL, converters or client are set on this builder.
            return Retrofit.Builder().build()
        }

    override val okHttpClient: OkHttpClient
        get() {
            Logger.e("DefaultNetworkUtil", "Need a http client object!")
            return NBSOkHttp3Instrumentation.init()
        }

    companion object {
    }
}
