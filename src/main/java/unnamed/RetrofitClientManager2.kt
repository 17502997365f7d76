/*
 * Builds one Retrofit instance lazily on the first read of retrofit. HttpDnsConfig.isDnsEnabled,
 * read at that moment, picks one of two ways to build it. Both take the base URL from the
 * "base_url" entry of GrsUrlBuilder, start from the security-tracking OkHttp builder of
 * RetrofitClientManager, add its shared interceptors and use Moshi conversion. They differ in DNS
 * setup and in whether the network module's HttpClient wraps the builder. Because the Lazy caches
 * its result, later changes to the switch do not rebuild the client.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@NBSInstrumented
object RetrofitClientManager2 {
    /**
     * lazy uses synchronized initialization by default, so concurrent first reads build the client
     * only once.
     */
    private val retrofitDelegate: Lazy<Retrofit> = lazy { initRetrofitClient() }

    // 对外暴露单例 Retrofit 实例
    val retrofit: Retrofit
        get() = lazyRetrofit

    private val lazyRetrofit: Retrofit
        get() = retrofitDelegate.value

    private fun createBaseRetrofit(): Retrofit {
        val baseUrl = GrsUrlBuilder(AppContext.globalContext).getLocalAddress2("base_url")
        val interceptors = RetrofitClientManager.interceptors
        // Bodies are logged unless anonymous logging is on, in which case only request and
        // response lines are logged. The logging interceptor is added after the shared ones, so it
        // sees requests as they have already changed them.
        val okHttpClient: OkHttpClient = HttpLogInterceptor().run {
            setLevel(
                if (!BuildConfigEx.isAnonLog){
                    HttpLoggingInterceptor.Level.BODY
                }else{
                    HttpLoggingInterceptor.Level.BASIC
                }
            )
            RetrofitClientManager.createSecTrackBuilder()
                .dns(ClientDns())
                .apply { if (interceptors.isNotEmpty()) for (interceptor in interceptors) addInterceptor(interceptor) }
                .addInterceptor(this)
                .build()
        }

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(MoshiUtils.moshiBuild))
            .build()
    }

    /**
     * 创建 Network 模块的 Retrofit 实例
     */
    private fun createNetworkRetrofit(): Retrofit {
        val baseUrl = GrsUrlBuilder(AppContext.globalContext).getLocalAddress2("base_url")
        val httpClientBuilder = RetrofitClientManager.createSecTrackBuilder()
        val interceptors = RetrofitClientManager.interceptors
        // This path resolves hosts through DnsConfig instead of ClientDns and adds no logging
        // interceptor.
        val networkBuilder = HttpClient.Builder(AppContext.globalContext)
            .setOkHttpBuilder(httpClientBuilder)
            .setBaseUrl(baseUrl)
            .apply { if (interceptors.isNotEmpty()) for (interceptor in interceptors) addInterceptor(interceptor) }
        networkBuilder.setDnsConfig(DnsConfig(AppContext.globalContext, RetrofitClientManager.createDnsConfig()))
        networkBuilder.setConverterFactory(MoshiRetrofitConfig())
        return networkBuilder.build().retrofit
    }

    /**
     * 根据开关决定创建哪种 Retrofit 实例
     */
    private fun initRetrofitClient(): Retrofit   {
        // Read only here, inside the lazy initializer, so the switch is sampled once per process.
        val enabled = HttpDnsConfig.isDnsEnabled
        Logger.i("SecTrackRetrofitClientManager", "initRetrofitClient enableBaseNetConfig：$enabled")
        return if (enabled) createNetworkRetrofit() else createBaseRetrofit()
    }
}
