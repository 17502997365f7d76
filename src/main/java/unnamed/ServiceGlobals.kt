/*
 * Process-wide mutable settings plus a Retrofit instance built on demand from an injectable
 * provider.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import retrofit2.Retrofit

object ServiceGlobals {
    @SuppressLint("StaticFieldLeak")
    var appContext: Context? = null
    private var retrofit: Retrofit? = null
    var retrofitProvider: (() -> Retrofit)? = null

    var isTestMode: Boolean = false
    var isDebugMode: Boolean = false
    var serverType: String = "SERVICE_CENTER"
    var isEnabled: Boolean = true

    /**
     * Builds once, on the first call after a provider is set, and returns null until then; later
     * provider changes do not replace a cached instance.
     */
    fun getRetrofit(): Retrofit? {
        if (retrofit == null && retrofitProvider != null) {
            retrofit = retrofitProvider?.invoke()
        }
        return retrofit
    }
}
