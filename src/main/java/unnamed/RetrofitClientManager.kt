/*
 * Builds and caches a shared OkHttp client and Retrofit instance, picking one of two construction
 * paths from the DNS switch in HttpDnsConfig. When the switch is on, an HttpClient.Builder wraps a
 * configured OkHttp builder, the full interceptor chain and a DnsConfig whose results feed
 * onDnsResult. When it is off, a plain OkHttp client gets the same interceptors, a process-wide
 * HttpDns setup and a Retrofit with a Moshi converter. The lazy properties build each object once
 * on first access and read innerContext, so setContext has to run before then.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import com.hihonor.secure.android.common.ssl.SecureApacheSSLSocketFactory
import com.hihonor.secure.android.common.ssl.SecureSSLSocketFactory
import com.hihonor.secure.android.common.ssl.SecureX509TrustManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.http.TrustAllHostnameVerifier
import com.hihonor.servicecore.utils.http.TrustAllManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.Call
import okhttp3.Dispatcher
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@NBSInstrumented
object RetrofitClientManager {

    private const val TAG = "RetrofitClientManager"

    /**
     * Uses Kotlin's default synchronized lazy, so concurrent first callers share one Retrofit; it
     * is built separately from okHttpClient, so on either path the Retrofit and client end up with
     * their own underlying OkHttp instances.
     */
    private val retrofitClient by lazy(InitRetrofitProvider)

    private val okHttpClient by lazy(OkHttpClientProvider)
    /**
     * Read once and cached, so a later change to HttpDnsConfig.isDnsEnabled does not switch paths
     * for the running process; both init methods read this same cached value.
     */
    private val enableBaseNetConfig by lazy(EnableBaseNetConfigProvider)

    private object InitRetrofitProvider : Function0<Retrofit> {
        override fun invoke(): Retrofit {
            return initRetrofitClient()
        }
    }

    private object OkHttpClientProvider : Function0<OkHttpClient> {
        override fun invoke(): OkHttpClient {
            return initOkHttpClient()
        }
    }

    private object EnableBaseNetConfigProvider : Function0<Boolean> {
        override fun invoke(): Boolean {
            return HttpDnsConfig.isDnsEnabled
        }
    }

    /**
     * Hands out the lazy Retrofit as a function, so a holder of retrofitProvider triggers
     * construction only when it invokes it, not when it stores the reference.
     */
    private object RetrofitClientProvider : Function0<Retrofit> {
        override fun invoke(): Retrofit {
            return retrofitClient
        }
    }
    
    val retrofit: Retrofit get() = retrofitClient
    val retrofitProvider: Function0<Retrofit> = RetrofitClientProvider
    val client: OkHttpClient get() = okHttpClient
    fun isEnableBaseNetConfig(): Boolean = enableBaseNetConfig

    /**
     * Looks up the module matched for this request by BaseUrlInterceptor2 and returns its sse
     * flag; a request with no matching module counts as not SSE.
     */
    fun Request.isSseRequest(): Boolean {
        return BaseUrlInterceptor2.findModule(this)?.sse ?: false
    }

    private fun initRetrofitClient(): Retrofit {
        Logger.i(
            TAG,
            "initRetrofitClient enableBaseNetConfig：${enableBaseNetConfig}"
        )
        // The branch must match the one in initOkHttpClient, since both read enableBaseNetConfig;
        // otherwise retrofit and client would come from different stacks.
        return if (enableBaseNetConfig) {
            val httpClient =
                createNetwork()
            getRetrofitFromNetwork(httpClient)
        } else {
            val okHttpClient = createDefaultClient()
            createRetrofit(okHttpClient)
        }
    }

    @SuppressLint("NumberDetector")
    fun createDnsConfig(): DnsConfig.Builder {
        Assertions.check(!BuildConfigEx.isSSLSafe1())

        val config = HttpDnsConfig
        val token = config.httpDnsToken
        val preResolveHost = config.httpDnsHost
        val timeout = config.cacheTimeOutSeconds
        val providerConfig = DnsConfig.Builder.HostProviderConfig(token, 2000)
        val rules = config.dnsRules
        val networkKitEnabled = config.isNetworkKitEnabled
        // Only the single configured host is pre-resolved, and every DNS result event is routed to
        // onDnsResult for reporting.
        val dnsConfigBuilder = DnsConfig.Builder()
            .setEnabled(true)
            .setPreResolveHosts(arrayOf(preResolveHost))
            .setTimeout(timeout)
            .setProviderConfig(providerConfig)
            .setRules(rules)
            .setNetworkKitEnabled(networkKitEnabled)
            .setResultCallback { event, dnsData, map ->
                onDnsResult(event, dnsData, map)
            }
        return dnsConfigBuilder
    }

    /**
     * Reports only successful DNS service events whose analysisType is 2 and that are not
     * filtered; all other events are dropped without logging.
     */
    private fun onDnsResult(
        event: DnsEventType,
        dnsData: DnsAnalysisData,
        map: Map<String, Any>
    ) {
        if (event == DnsEventType.DNS_SERVICE_SUCCESS) {
            if (dnsData.analysisType == 2 && !dnsData.isFiltered) {
                val paramMap = LinkedHashMap<String, String>()
                paramMap["is_success"] = if (dnsData.isSuccess) "1" else "0"
                paramMap["analysis_type"] = dnsData.analysisType.toString()
                paramMap["host"] = dnsData.host
                paramMap["analysis_ip"] = dnsData.analysisIp.toString()
                paramMap["ttl"] = dnsData.ttl.toString()
                paramMap["dns_server_ip"] = dnsData.serverIp
                paramMap["is_cache"] = dnsData.isCache.toString()
                // The client IP comes from the callback's extra map and becomes an empty string
                // when that key is absent, so the event is still sent.
                paramMap["client_ip"] = map["client_ip"]?.toString() ?: ""
                // Hard-coded to "1" because this callback is only installed on the base-net-config
                // path via createDnsConfig.
                paramMap["enable_base_net_config"] = "1"
                AnalyticsDelegate.trackEvent(1, "880504010002", paramMap)
            }
        }
    }

    private fun getRetrofitFromNetwork(client: HttpClient): Retrofit {
        return client.retrofit
    }

    private fun initOkHttpClient(): OkHttpClient {
        Logger.i(
            TAG,
            "initClient enableBaseNetConfig：${enableBaseNetConfig}"
        )
        return if (enableBaseNetConfig) {
            val httpClient =
                createNetwork()
            getOkHttpClientFromNetwork(httpClient)
        } else {
            createDefaultClient()
        }
    }

    private fun getOkHttpClientFromNetwork(client: HttpClient): OkHttpClient {
        return client.getHttpClient()
    }

    /**
     * Used when the DNS switch is off: builds a client from createConfiguredBuilder, installs the
     * interceptors tagged "0" and sets up the process-wide HttpDns resolver first.
     */
    private fun createDefaultClient(): OkHttpClient {
        val logInterceptor = HttpLogInterceptor2()
        logInterceptor.logLevel = if (BuildConfigEx.isAnonLog()) {
            HttpLoggingInterceptor.Level.BASIC
        } else {
            HttpLoggingInterceptor.Level.BODY
        }
        val interceptors = createInterceptors("0")
        // Runs before the builder is made so the HttpDns singleton is initialized before
        // OkHttpDnsResolver can be asked to resolve anything.
        initDnsConfig()
        val builder = createConfiguredBuilder()
            .dns(OkHttpDnsResolver())
        interceptors.forEach { interceptor ->
            builder.addInterceptor(interceptor)
        }
        val build = if (builder is OkHttpClient.Builder) {
            NBSOkHttp3Instrumentation.builderInit(builder)
        } else {
            builder.build()
        }
        // Lifts the per-host cap to the global cap; with OkHttp's default of 64 requests overall
        // and 5 per host, a single host may then use all 64 slots.
        build.dispatcher.maxRequestsPerHost = build.dispatcher.maxRequests
        return build
    }

    /**
     * Creates an OkHttpClient without interceptors.
     */
    fun createPlainClient(): OkHttpClient {
        initDnsConfig()
        val builder = createStrictBuilder()
            .dns(OkHttpDnsResolver())
        val build = if (builder is OkHttpClient.Builder) {
            NBSOkHttp3Instrumentation.builderInit(builder)
        } else {
            builder.build()
        }
        build.dispatcher.maxRequestsPerHost = build.dispatcher.maxRequests
        return build
    }

    /**
     * Tags the interceptors with "1" so ReportInterceptor can tell this path from the default one;
     * the DNS config and Moshi Retrofit settings go into the builder, which creates both the
     * client and Retrofit.
     */
    private fun createNetwork(): HttpClient {
        val name = "base_url"
        // The base URL comes from the "base_url" config entry, falling back to a default when it
        // is not configured.
        val baseUrl = GrsUrlBuilder(innerContext).getConfigOrDefault(name)
        val builder = createConfiguredBuilder()
        val networkBuilder = HttpClient.Builder(innerContext)
        networkBuilder.setOkHttpClientBuilder(builder)
            .setBaseUrl(baseUrl)
        NetworkKitSwitch.setEnabled(!BuildConfigEx.isSSLSafe1())
        val interceptors = createInterceptors("1")
        interceptors.forEach { interceptor ->
            networkBuilder.addInterceptor(interceptor)
        }
        val dnsConfigBuilder = createDnsConfig()
        val dnsConfig0 = DnsConfig(innerContext, dnsConfigBuilder)
        networkBuilder.setDnsConfig(dnsConfig0)
        networkBuilder.setRetrofitConfig(MoshiRetrofitConfig())
        return networkBuilder.build()
    }

    /**
     * Same as createNetwork minus the interceptors and the NetworkKitSwitch call, so this
     * HttpClient sends requests without the signing, token and header interceptors.
     */
    fun createPlainNetwork(): HttpClient {
        val name = "base_url"
        val baseUrl = GrsUrlBuilder(innerContext).getConfigOrDefault(name)
        val builder = createStrictBuilder()
        val networkBuilder = HttpClient.Builder(innerContext)
        networkBuilder.setOkHttpClientBuilder(builder)
            .setBaseUrl(baseUrl)
        val dnsConfigBuilder = createDnsConfig()
        val dnsConfig0 = DnsConfig(innerContext, dnsConfigBuilder)
        networkBuilder.setDnsConfig(dnsConfig0)
        networkBuilder.setRetrofitConfig(MoshiRetrofitConfig())
        return networkBuilder.build()
    }

    /**
     * Shared by the default and network paths; it is the only builder with FailureEventListener,
     * so connect failures are reported only for those clients. Each timeout is 15 seconds.
     */
    private fun createConfiguredBuilder(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
            .dns(OkHttpDnsResolver())
            .sslSocketFactory(
                SecureSSLSocketFactory.getInstance(innerContext),
                SecureX509TrustManager(innerContext)
            )
            .hostnameVerifier(SecureApacheSSLSocketFactory.STRICT_HOSTNAME_VERIFIER)
            .connectTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .eventListener(FailureEventListener())
            .proxySelector(object : DefaultProxySelector() {})
        // Builds that are not SSL-safe use the project's trust manager and host name verifier,
        // which pass each check on to the platform's defaults
        if (!BuildConfigEx.isSSLSafe1()) {
            val trustAllManager: X509TrustManager = TrustAllManager()
            val sslContext = SSLContext.getInstance("TLSv1.2")
            sslContext.init(null, arrayOf<TrustManager>(TrustAllManager()), SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            builder.sslSocketFactory(sslSocketFactory, trustAllManager)
            builder.hostnameVerifier(TrustAllHostnameVerifier())
        }
        // A new Dispatcher per builder means each client keeps its own request queue and limits
        // instead of sharing one.
        val dispatcher = Dispatcher()
        dispatcher.maxRequestsPerHost = dispatcher.maxRequests
        builder.dispatcher(dispatcher)
        return builder
    }

    /**
     * Used by createPlainClient and createPlainNetwork; differs from createConfiguredBuilder only
     * in having no event listener and in its proxy selector.
     */
    private fun createStrictBuilder(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
            .dns(OkHttpDnsResolver())
            .sslSocketFactory(
                SecureSSLSocketFactory.getInstance(innerContext),
                SecureX509TrustManager(innerContext)
            )
            .hostnameVerifier(SecureApacheSSLSocketFactory.STRICT_HOSTNAME_VERIFIER)
            .connectTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .proxySelector(object : PlainProxySelector() {})
        applyTrustSettings(builder)
        return builder
    }

    /**
     * Returned unbuilt so the caller can add its own interceptors or settings before calling
     * build.
     */
    fun createOkHttpClientBuilderToSecTrack(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
            .dns(OkHttpDnsResolver())
            .sslSocketFactory(
                SecureSSLSocketFactory.getInstance(innerContext),
                SecureX509TrustManager(innerContext)
            )
            .hostnameVerifier(SecureApacheSSLSocketFactory.STRICT_HOSTNAME_VERIFIER)
            .connectTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .proxySelector(object : SecTrackProxySelector() {})
        applyTrustSettings(builder)
        return builder
    }

    /**
     * Besides the branch below, gives the builder its own Dispatcher whose per-host limit equals
     * its overall limit.
     */
    private fun applyTrustSettings(builder: OkHttpClient.Builder) {
        // Builds that are not SSL-safe use the project's trust manager and host name verifier,
        // which pass each check on to the platform's defaults
        if (!BuildConfigEx.isSSLSafe1()) {
            val trustAllManager: X509TrustManager = TrustAllManager()
            val sslContext = SSLContext.getInstance("TLSv1.2")
            sslContext.init(null, arrayOf<TrustManager>(TrustAllManager()), SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            builder.sslSocketFactory(sslSocketFactory, trustAllManager)
            builder.hostnameVerifier(TrustAllHostnameVerifier())
        }
        val dispatcher = Dispatcher()
        dispatcher.maxRequestsPerHost = dispatcher.maxRequests
        builder.dispatcher(dispatcher)
    }

    /**
     * Delegates to the system default selector; if that throws, the error is logged and a single
     * NO_PROXY entry is returned so the call connects directly rather than failing.
     */
    open class DefaultProxySelector : ProxySelector() {
        override fun select(uri: URI?): List<Proxy> {
            return try {
                getDefault().select(uri)
            } catch (e: Exception) {
                Logger.e(
                    TAG,
                    "proxySelect failed, exception = " + e.message
                )
                listOf(Proxy.NO_PROXY)
            }
        }

        /**
         * Not wrapped in try, so an exception from the default selector here reaches OkHttp.
         */
        override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) {
            getDefault().connectFailed(uri, address, e)
        }
    }

    /**
     * Same behavior as DefaultProxySelector, kept as a separate type for the strict builders.
     */
    open class PlainProxySelector : ProxySelector() {
        override fun select(uri: URI?): List<Proxy> {
            return try {
                getDefault().select(uri)
            } catch (e: Exception) {
                Logger.e(
                    TAG,
                    "proxySelect failed, exception = " + e.message
                )
                listOf(Proxy.NO_PROXY)
            }
        }

        override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) {
            getDefault().connectFailed(uri, address, e)
        }
    }

    /**
     * Same fallback as the other selectors; only its log message differs, naming the builder that
     * installs it.
     */
    open class SecTrackProxySelector : ProxySelector() {
        override fun select(uri: URI?): List<Proxy> {
            return try {
                getDefault().select(uri)
            } catch (e: Exception) {
                Logger.e(
                    TAG,
                    "createOkHttpClientBuilderToSecTrack proxySelect failed, exception = " + e.message
                )
                listOf(Proxy.NO_PROXY)
            }
        }

        override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) {
            getDefault().connectFailed(uri, address, e)
        }
    }

    /**
     * Retrofit rejects a base URL that does not end with a slash, so the configured "base_url"
     * value must keep one.
     */
    private fun createRetrofit(client: OkHttpClient): Retrofit {
        val name = "base_url"
        val baseUrl = GrsUrlBuilder(innerContext).getConfigOrDefault(name)
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(MoshiUtils.moshiBuild))
            .build()
    }

    /**
     * Sets up the HttpDns singleton only when a non-blank token exists; the cache timeout string
     * is read as hours, so "12" gives a 12-hour timeout.
     */
    private fun initDnsConfig() {
        val config = HttpDnsConfig
        val cacheTimeoutStr = config.cacheTimeOutString
        val token = config.httpDnsToken
        if (token.isNullOrBlank()) {
            Logger.i(TAG, "dns tok is null or blank")
            return
        }
        // A non-numeric timeout string yields null, which leaves dnsConfig null and skips init6
        // entirely without logging.
        val time = cacheTimeoutStr.toLongOrNull()
        val dnsConfig = time?.let {
            HttpDns.DnsConfig.Builder()
                .setIpProvidersLegacy(TencentDnsResolver.createWithTokenDefault(token))
                .setTimeoutLegacy(it, TimeUnit.HOURS)
                .setExtraInfo(DnsExtraInfo())
                .setEnabled(true)
                .build()
        }
        Assertions.check(!BuildConfigEx.isAnonLog())
        dnsConfig?.run { HttpDns.getInstance().init6(innerContext, this) }
    }

    /**
     * The list order is the order OkHttp runs these application interceptors on requests, and the
     * reverse order on responses, so BaseUrlInterceptor2 sees the request first and the agent
     * interceptor last.
     */
    private fun createInterceptors(cls: String): List<Interceptor> {
        val interceptor = HttpLogInterceptor2()
        val level = if (BuildConfigEx.isAnonLog()) {
            HttpLoggingInterceptor.Level.BASIC
        } else {
            HttpLoggingInterceptor.Level.BODY
        }
        interceptor.setLevel(level)
        val interceptorList = mutableListOf<Interceptor>()
        val agentInterceptor = AgentBridge.createInterceptor()
        interceptorList.add(BaseUrlInterceptor2())
        interceptorList.add(RequestParamInterceptor())
        interceptorList.add(AccountTokenInterceptor())
        interceptorList.add(NetworkAccessInterceptor())
        interceptorList.add(TraceInterceptor())
        interceptorList.add(HeaderInterceptor2())
        interceptorList.add(RequestSignInterceptor())
        interceptorList.add(interceptor)
        // ChainInterceptor is added only when a mock server URL is configured, before retry and
        // reporting, so those two also see mocked calls.
        if (!MockConfig.getMockServerUrl().isNullOrBlank()) {
            interceptorList.add(ChainInterceptor())
        }
        interceptorList.add(RetryAfterInterceptor())
        // The cls tag ("0" for the default client, "1" for the network path) is passed through so
        // reports can tell which client sent the request.
        interceptorList.add(ReportInterceptor(cls))
        if (agentInterceptor != null) {
            interceptorList.add(agentInterceptor)
        }
        return interceptorList
    }

    /**
     * A smaller chain for callers that build their own client: it skips the token, access, trace,
     * retry and report interceptors and uses MockLogInterceptor instead of ChainInterceptor.
     */
    fun createPlainInterceptors(): List<Interceptor> {
        val interceptor = HttpLogInterceptor2()
        val level = if (BuildConfigEx.isAnonLog()) {
            HttpLoggingInterceptor.Level.BASIC
        } else {
            HttpLoggingInterceptor.Level.BODY
        }
        interceptor.setLevel(level)
        val interceptorList = mutableListOf<Interceptor>()
        interceptorList.add(BaseUrlInterceptor2())
        interceptorList.add(RequestParamInterceptor())
        interceptorList.add(HeaderInterceptor2())
        interceptorList.add(RequestSignInterceptor())
        interceptorList.add(interceptor)
        if (!MockConfig.getMockServerUrl().isNullOrBlank()) {
            interceptorList.add(MockLogInterceptor())
        }
        return interceptorList
    }

    /**
     * Sends one analytics event per failed connection with the URL, IP, exception type and
     * message, plus the current network state and type.
     */
    private fun reportConnectFailed(call: Call, ip: String, e: Exception) {
        val paramMap = LinkedHashMap<String, String>()
        paramMap["request_url"] = call.request().url.toString()
        paramMap["request_ip"] = ip
        paramMap["exception_name"] = e.javaClass.simpleName
        // A null exception message becomes an empty string so every key in the map is present.
        paramMap["exception_msg"] = e.message ?: ""
        val connected = NetworkUtils.isNetworkConnected(innerContext)
        paramMap["net_connected"] = if (connected) "1" else "0"
        paramMap["net"] = NetworkUtils.getNetworkType(innerContext)
        AnalyticsDelegate.trackEvent(1, "880504010004", paramMap)
    }

    /**
     * Has to be called before retrofit, client or any create method is used, since all of them
     * read innerContext.
     */
    fun setContext(context: Context) {
        innerContext = context
    }

    /**
     * Attached only through createConfiguredBuilder; it observes failed connection attempts
     * without changing how OkHttp retries or fails the call.
     */
    private class FailureEventListener : EventListener() {
        override fun connectFailed(
            call: Call,
            inetSocketAddress: InetSocketAddress,
            proxy: Proxy,
            protocol: Protocol?,
            ioe: IOException
        ) {
            try {
                // InetAddress.toString() has the form "hostname/literal-ip", with the hostname
                // part possibly empty, so index 1 after the split is the IP text.
                val str = inetSocketAddress.address.toString().split("/")
                // If there is no slash there is no index 1, and nothing is reported.
                val ip = str.getOrNull(1) ?: return
                reportConnectFailed(call, ip, ioe)
            } catch (e: Exception) {
                Logger.e(
                    TAG,
                    "connectedFailed, Exception = " + e.message
                )
            }
        }
    }
}
