/*
 * Builds one shared HTTP client for the plugin-version service and exposes a Retrofit
 * PluginVersionApi over it. init picks a base URL for the given Environment2, sets 10-second
 * OkHttp timeouts and chains the header, request, optional GRS, retry and DNS interceptors. api is
 * then created lazily from the client that init stored. init must run before api is first read,
 * because the lazy delegate computes its value once and would otherwise keep null for the life of
 * the process.
 */
package unnamed

import android.content.Context
import com.hihonor.framework.network.grs.GrsApp
import com.hihonor.framework.network.grs.GrsBaseInfo
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 配置并创建网络请求客户端
 */
object ApiClientFactory {
    private var sharedClient: HttpClient? = null

    @JvmStatic
    val api: PluginVersionApi? by lazy {
        createApi()
    }

    @JvmStatic
    fun init(context: Context, env: Environment2) {
        // Repeated calls return here, so the env and context of the first call stay in effect even
        // when a later call passes a different env.
        if (sharedClient != null) {
            return
        }

        val builder = createOkHttpBuilder()
        val baseUrl = getBaseUrl(env)
        val clientBuilder = HttpClient.Builder(context.applicationContext)
        clientBuilder.okHttpBuilder(builder)
            .baseUrl(baseUrl)
            .addInterceptor(UserIdHeaderInterceptor())
            .addInterceptor(RequestInterceptor())

        // The GrsInterceptor is added only for PRO with AppStorage.isGrsEnabled() true; every
        // other environment, including SG_PRO and EU_PRO, skips it.
        if (env == Environment2.PRO && AppStorage.isGrsEnabled()) {
            clientBuilder.addHttpInterceptor(createPluginInterceptor(context))
        }
        clientBuilder.addHttpInterceptor(createRetryInterceptor(context))
        clientBuilder.addHttpInterceptor(createCacheInterceptor(context))
        sharedClient = clientBuilder.build()
    }

    private fun createApi(): PluginVersionApi? {
        val client = sharedClient
        if (client == null) {
            PluginLogger.logInfo(PluginUpdateManager.getTag(), "")
            return null
        }
        // Derives a new Retrofit from the client's own instance and adds a Gson converter backed
        // by the shared GsonProvider.gson.
        return client.retrofit().newBuilder()
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.gson))
            .build()
            .create(PluginVersionApi::class.java)
    }

    private fun getBaseUrl(hh: Environment2): String {
        // The when is an expression without an else branch, so adding an Environment2 constant
        // fails compilation until it gets a branch here.
        return when (hh) {
            Environment2.DEV -> StringCodec.decode("")
            Environment2.SIT -> StringCodec.decode("")
            Environment2.UAT -> StringCodec.decode("")
            Environment2.STG -> StringCodec.decode("")
            Environment2.SG_STG -> StringCodec.decode("")
            Environment2.EU_STG -> StringCodec.decode("")
            Environment2.PRO -> StringCodec.decode("")
            Environment2.SG_PRO -> StringCodec.decode("")
            Environment2.EU_PRO -> StringCodec.decode("")
        }
    }

    /**
     * Builds a DnsConfig with lookups enabled, a 2000 ms timeout and results cached for 10
     * minutes.
     */
    private fun createCacheInterceptor(context: Context): HttpInterceptor =
        DnsConfig(
            context,
            DnsConfig.Builder().apply {
                setEnabled(true)
                setTimeout(2000L)
                setCacheEnabled(true)
                setCacheDuration(10L, TimeUnit.MINUTES)
            }
        )

    private fun createPluginInterceptor(context: Context): HttpInterceptor {
        val pluginBaseInfo = GrsBaseInfo().apply {
            setSerCountry(GrsApp.getInstance().getIssueCountryCode(context))
        }

        // Uses the PRO base URL whatever env init received, which matches the only case in which
        // init installs this interceptor.
        val client = GrsConfigBuilder().build(
            getBaseUrl(Environment2.PRO),
            "com.hihonor.hm.pluginLibs",
            "PLUGINLIBS",
            pluginBaseInfo
        )

        return GrsInterceptor(context, client).apply {
            setRequestBuilderHook {
                applyRequestNoop(it)
            }
        }
    }

    private fun applyRequestNoop(builder: Request.Builder) {
    }

    private fun createOkHttpBuilder() =
        OkHttpClient.Builder().apply {
            readTimeout(10_000L, TimeUnit.MILLISECONDS)
            writeTimeout(10_000L, TimeUnit.MILLISECONDS)
            connectTimeout(10_000L, TimeUnit.MILLISECONDS)
        }

    private fun createRetryInterceptor(context: Context): HttpInterceptor {
        val firstInterval = 1000L
        val maxInterval = 2000L
        val maxRetryCount = 5

        // Retry waits start at 1000 ms and are capped at 2000 ms, with at most 5 retries.
        val retryConfig = RetryConfig().apply {
            setFirstInterval(firstInterval)
            setMaxInterval(maxInterval)
            setMaxRetryCount(maxRetryCount)
        }

        // A 502 response backs off exponentially, an IOException backs off incrementally and a 404
        // response is given the IGNORE policy.
        val interceptor = RetryInterceptor(context, retryConfig).apply {
            addCodePolicy(502, RetryInterceptor.BackoffPolicy.EXP)
            setExceptionPolicies(
                hashMapOf(
                    Pair(IOException::class.java, RetryInterceptor.BackoffPolicy.INC)
                )
            )
            setCodePolicies(
                hashMapOf(
                    Pair(404, RetryInterceptor.BackoffPolicy.IGNORE)
                )
            )
        }
        return interceptor
    }
}
