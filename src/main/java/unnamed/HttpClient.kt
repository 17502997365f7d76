package unnamed

import android.content.Context
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * A network client: the OkHttp client built from the caller's builder and interceptors, and the
 * Retrofit over it at the base URL, set up by the caller's [RetrofitConfig] when one is given.
 */
class HttpClient private constructor(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String?,
    private val retrofitConfig: RetrofitConfig?,
) {
    /** Built on first use; a client without a base URL serves plain calls only. */
    val retrofit: Retrofit by lazy {
        val builder = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(requireNotNull(baseUrl) { "HttpClient has no base URL" })
        (retrofitConfig?.getRetrofitConfig(builder) ?: builder).build()
    }

    fun retrofit(): Retrofit = retrofit

    fun getHttpClient(): OkHttpClient = okHttpClient

    /** The context is the app's; this client keeps no state in it. */
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var okHttpBuilder: OkHttpClient.Builder? = null
        private var baseUrl: String? = null
        private var retrofitConfig: RetrofitConfig? = null
        private val interceptors = ArrayList<Interceptor>()
        private val networkInterceptors = ArrayList<Interceptor>()
        private var dnsConfig: DnsConfig? = null

        fun okHttpBuilder(builder: OkHttpClient.Builder): Builder = apply { okHttpBuilder = builder }

        fun setOkHttpBuilder(builder: OkHttpClient.Builder): Builder = okHttpBuilder(builder)

        fun setClient(builder: OkHttpClient.Builder): Builder = okHttpBuilder(builder)

        fun setOkHttpClientBuilder(builder: OkHttpClient.Builder): Builder = okHttpBuilder(builder)

        fun baseUrl(url: String): Builder = apply { baseUrl = url }

        fun setBaseUrl(url: String): Builder = baseUrl(url)

        /** The host that the client's requests go to (the image host of the environment). */
        fun hostPrefix(host: String): Builder = baseUrl(host)

        fun addInterceptor(interceptor: Interceptor): Builder = apply { interceptors.add(interceptor) }

        fun addNetworkInterceptor(interceptor: Interceptor): Builder =
            apply { networkInterceptors.add(interceptor) }

        fun addHttpInterceptor(interceptor: HttpInterceptor): Builder = addInterceptor(interceptor)

        /** The client resolves its hosts through the network kit's DNS configuration. */
        fun setDnsConfig(config: DnsConfig): Builder = apply { dnsConfig = config }

        fun setHandler(config: RetrofitConfig): Builder = apply { retrofitConfig = config }

        fun setConverterFactory(config: RetrofitConfig): Builder = setHandler(config)

        fun setRetrofitConfig(config: RetrofitConfig): Builder = setHandler(config)

        fun build(): HttpClient {
            val builder = okHttpBuilder ?: OkHttpClient.Builder()
            interceptors.forEach { builder.addInterceptor(it) }
            networkInterceptors.forEach { builder.addNetworkInterceptor(it) }
            dnsConfig?.let { builder.dns(it) }
            return HttpClient(builder.build(), baseUrl, retrofitConfig)
        }
    }
}
