/*
 * Holds one process-wide HTTP client that init builds with a base URL, 10-second timeouts, a
 * header-signing interceptor, a response interceptor, retry settings and a DNS cache config. A
 * lazily built Retrofit service with a Gson converter sits on top of that client. For each
 * request, the header strategy adds pkg, lang and ts. It fills device ids from bindId when the
 * request carries neither udId nor uid, and signs the collected fields with HMAC-SHA256.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class NetworkManager private constructor() {
    private lateinit var mContext: Context
    private lateinit var networkClient: HttpClient
    private var bindId: DeviceIds? = null
    private var packageOverride: String? = null

    /**
     * The value is decoded through StringCodec again on every read and is used only for the PRO
     * header map.
     */
    private val proHostValue: String
        get() = StringCodec.decode("MTA2LjM4LjI0MS40Nw==")

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: NetworkManager? = null

        // The first read must come after init, since createApiService reads the lateinit
        // networkClient and throws if it is unset.
        val apiService: TagApi by lazy { createApiService() }

        private fun createApiService(): TagApi {
            val client = getInstance().networkClient
            val retrofitBuilder = client.retrofit.newBuilder()
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
            return retrofitBuilder.build().create(TagApi::class.java)
        }

        // Double-checked locking on the volatile field means at most one instance is created even
        // when threads race on first use.
        fun getInstance(): NetworkManager {
            if (instance == null) {
                synchronized(NetworkManager::class) {
                    if (instance == null) {
                        instance = NetworkManager()
                    }
                }
            }
            return instance!!
        }
    }

    private fun createOkHttpBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .writeTimeout(10000L, TimeUnit.MILLISECONDS)
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
    }

    private fun buildCacheConfig(environment: Environment2): DnsConfig {
        val builder = DnsConfig.Builder()
        builder.setHosts(ServerUrls.secondaryUrl(environment))
        // The cache time of 86400 is passed as is, in the unit DnsConfig expects.
        builder.setCacheTime(86400L)

        // Only PRO maps the secondary host to proHostValue, and other environments set no header
        // map.
        if (environment == Environment2.PRO) {
            val headerMap = mapOf(
                ServerUrls.secondaryUrl(environment) to listOf(proHostValue)
            )
            builder.setHeaderMap(headerMap)
        }

        return DnsConfig(mContext, builder)
    }

    private fun createRetryConfig(): RetryConfig {
        val builder = RetryConfig.Builder()
        // Retries are capped at 3, with delays between 1000 and 2000 ms.
        builder.setMinDelay(1000L)
        builder.setMaxDelay(2000L)
        builder.setMaxRetries(3)
        return RetryConfig(mContext, builder)
    }

    private fun buildHeaders(
        chain: Request?,
        headerMap: HashMap<String, String>?
    ): HashMap<String, String>? {
        // A non-null packageOverride replaces the context's package name in both the header and
        // the sign string.
        val packageName = packageOverride ?: mContext.packageName
        val locale = DeviceUtils2.getLocaleTag(mContext)
        val timestamp = System.currentTimeMillis().toString()
        headerMap?.put("pkg", packageName)
        headerMap?.put("lang", locale)
        headerMap?.put("ts", timestamp)

        var udid = ""
        var oaid = ""
        var uid = ""

        try {
            chain?.headers?.let {
                udid = it.get("udId") ?: ""
                oaid = it.get("oaId") ?: ""
                uid = it.get("uid") ?: ""
                // Request ids are kept unless both udId and uid are empty, in which case all three
                // come from bindId and only non-empty ones are added to the map.
                if (StringUtils2.isEmpty(udid) && StringUtils2.isEmpty(uid)) {
                    udid = bindId?.udId ?: ""
                    oaid = bindId?.getOaid() ?: ""
                    uid = bindId?.uid ?: ""

                    if (!StringUtils2.isEmpty(udid)) {
                        headerMap?.put("udId", udid)
                    }
                    if (!StringUtils2.isEmpty(oaid)) {
                        headerMap?.put("oaId", oaid)
                    }
                    if (!StringUtils2.isEmpty(uid)) {
                        headerMap?.put("uid", uid)
                    }
                }
            }

            val devSerial = AssetFileReader2.getHonorDevs(mContext)
            val secretAsset = AssetFileReader2.getConfig()
            // The HMAC key is derived from two asset-reader values and a fixed label, so a failure
            // in either read lands in the catch below.
            val hmacKey =
                KeyDerivation.derive(devSerial, secretAsset, "com.hihonor.hm.content.tag".toByteArray())
            // Fields are joined in the key order lang, oaid, pkg, ts, udid, uid, and empty ids are
            // left out, so with no ids the string is lang, pkg and ts joined by "&".
            val signBuilder = StringBuilder("lang=$locale")
            if (!StringUtils2.isEmpty(oaid)) {
                signBuilder.append("&oaid=$oaid")
            }
            signBuilder.append("&pkg=$packageName&ts=$timestamp")
            if (!StringUtils2.isEmpty(udid)) {
                signBuilder.append("&udid=$udid")
            }
            if (!StringUtils2.isEmpty(uid)) {
                signBuilder.append("&uid=$uid")
            }

            AppLogger2.info("NetworkManager", "sign: ts=$timestamp")
            val signValue = HmacUtil.hmacSha256(signBuilder.toString(), hmacKey)
            headerMap?.put("sign", signValue)
        } catch (e: Exception) {
            // On any failure the map is still returned, holding pkg, lang and ts but possibly no
            // sign.
            AppLogger2.error("NetworkManager", "getHeadMap: ${e.message}")
        }

        return headerMap
    }

    private fun createInterceptor(): DefaultHeaderStrategy {
        HeaderConfig().init(HashMap())
        val strategy = DefaultHeaderStrategy()
        strategy.setCustomStrategy(object : RequestHeaderHandler {
            override fun handle(chain: Request?, headerMap: HashMap<String, String>?): HashMap<String, String> {
                val map = headerMap ?: HashMap()
                // The app headers are put into the map before super.handle runs, and a null map is
                // first replaced with an empty one.
                return super.handle(chain, buildHeaders(chain, map))
            }
        })
        return strategy
    }

    fun setBindId(bindID: DeviceIds) {
        this.bindId = bindID
    }

    /**
     * Failures are only logged, which leaves networkClient unset, so a later apiService read
     * throws.
     */
    fun init(context: Context, env: Environment2) {
        try {
            mContext = AppContextResolver.resolveAppContext(context)
            val builder = createOkHttpBuilder()
            val baseUrl = ServerUrls.primaryUrl(env)
            networkClient = HttpClient.Builder(mContext).apply {
                okHttpBuilder(builder)
                baseUrl(baseUrl)
                // Interceptors are registered in the order headers, retry, then DNS cache, and
                // CardResponseInterceptor is registered as a network interceptor.
                addInterceptor(createInterceptor())
                addNetworkInterceptor(CardResponseInterceptor())
                addInterceptor(createRetryConfig())
                addInterceptor(buildCacheConfig(env))
            }.build()
        } catch (e: Exception) {
            AppLogger2.error("NetworkManager", "errorMsg: ${e.message}")
            e.printStackTrace()
        }
    }
}
