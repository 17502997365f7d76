/*
 * Holds one shared, app-wide client that sends a signed JSON POST to a remote config service and
 * keeps the returned items in a local SQLite store. `init` creates the instance and fills the
 * device fields it needs. `fetch` then builds, in order, the HTTP client and target URL, the
 * request body and the headers. The call runs asynchronously, and `RequestCallback` writes back
 * the results, the cache version and the request timestamp. Those stored values decide whether the
 * next body includes `cacheVersion`. They are wiped whenever the app process goes to the
 * background.
 */
package com.hihonor.hm.remoteconfig

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.hihonor.framework.network.grs.local.model.CountryCodeBean
import com.hihonor.hm.remoteconfig.entity.ConfigItem
import com.hihonor.hm.remoteconfig.entity.ConfigResponseBody
import com.hihonor.hm.remoteconfig.entity.FailureInfo
import hiboard.ConfigDatabase
import hiboard.ConfigDbHelper
import hiboard.GrsInterceptor
import hiboard.GrsParams
import hiboard.NetworkConfig
import hiboard.NetworkConfigBuilder
import hiboard.RequestRecorder
import hiboard.SharedPrefs
import hiboard.Signer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Type
import java.security.NoSuchAlgorithmException

/**
 * The constructor is private, so the companion `init` is the only way to get an instance. `init`
 * is also where the lateinit fields are set, so any other path would leave them unset.
 */
class RemoteConfigManager private constructor(internal val mContext: Application) {

    private var uatBaseUrl = "https://remoteconfig-uat-drcn.platform.config-cloud.example"
    private var prdBaseUrl = "https://remoteconfig-drcn.platform.config-cloud.example"
    private var dr2BaseUrl = "https://remoteconfig-dra.platform.config-cloud.example"
    private var dr3BaseUrl = "https://remoteconfig-dre.platform.config-cloud.example"
    private var dr4BaseUrl = "https://remoteconfig-drcn.platform.config-cloud.example"
    private var configPath = "/api/remote-config-service/v1/usage/getConfigs"
    private var environment: Environment = Environment.DEFAULT

    /**
     * Starts on the UAT address, but `buildHttpClient` overwrites it on every `fetch` before the
     * request is built.
     */
    private var requestUrl = uatBaseUrl + configPath

    /**
     * Persisted in SharedPrefs by the `init` block, so the same id is sent on every launch once it
     * has been created.
     */
    private var aaid: String
    private var osVersion: String
    private lateinit var country: String
    private lateinit var language: String
    private lateinit var versionName: String
    private var version: Int = 0
    private var customAttributes: MutableList<MutableMap<String, String>> = mutableListOf()

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, the longest gap between the last response and a new request
     * for the cached version to still be offered.
     */
    private var cacheExpireMillis = 30 * 60 * 1000

    lateinit var appId: String
    lateinit var packageName: String
    lateinit var signatureSecret: String
    internal var onSuccessListener: ((List<ConfigItem>) -> Unit)? = null
    internal var onFailureListener: ((FailureInfo) -> Unit)? = null

    /**
     * Opened on first access, whether from a query or from a save in `RequestCallback`, and then
     * reused.
     */
    internal val sqLiteDatabase by lazy { ConfigDbHelper(mContext).writableDatabase }

    enum class Environment {
        DEFAULT,
        UAT,
        PRD,
        PRD_DR1,
        PRD_DR2,
        PRD_DR3,
        PRD_DR4,
    }

    companion object {

        var instance: RemoteConfigManager? = null

        /**
         * Only the first call builds the instance. Later calls return that same instance and
         * ignore their `appId`, `versionName` and `secret` arguments.
         */
        fun init(context: Context, appId: String, versionName: String, secret: String): RemoteConfigManager {

            synchronized(this) {
                if (instance == null) {
                    synchronized(this) {
                        if (instance == null) {
                            instance = RemoteConfigManager(context.applicationContext as Application)
                            instance!!.packageName = context.packageName
                            val countryCodeBean = CountryCodeBean(context, false)
                            instance!!.country = countryCodeBean.countryCode
                            // `locales` exists only above API 23, so older devices read the single
                            // `locale`.
                            instance!!.language = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                                context.resources.configuration.locales[0].language
                            else
                                context.resources.configuration.locale.language
                            instance!!.appId = appId
                            instance!!.versionName = versionName
                            instance!!.signatureSecret = secret
                        }
                    }
                }
                return instance!!
            }
        }
    }

    init {
        // Reuses the stored id if there is one, otherwise creates a new one. Writing it back makes
        // the id last across launches.
        aaid = SharedPrefs.getString(mContext, "aaid", null) ?: Signer.newId()
        SharedPrefs.putString(mContext, "aaid", aaid)
        osVersion = "Android" + Build.VERSION.RELEASE
        // Registration is posted to the main dispatcher because androidx Lifecycle observers must
        // be added on the main thread.
        observeAppLifecycle(ProcessLifecycleOwner.get().lifecycle)
    }

    /**
     * Returns false when no earlier timestamp exists. Example: last 1,000,000 and current
     * 2,000,000 gives a difference of 1,000,000, which is under 1,800,000, so the cache is valid.
     * A current time equal to or before the last time counts as invalid.
     */
    private fun isCacheValid(lastTimeStamp: String?, currentTimeStamp: String): Boolean {
        val lastTimeStampLong = if (lastTimeStamp != null) lastTimeStamp.toLong() else return false
        val currentTimeStampLong = currentTimeStamp.toLong()

        return currentTimeStampLong > lastTimeStampLong && currentTimeStampLong - lastTimeStampLong < cacheExpireMillis
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun isParamsDigestUnchanged(paramsJson: String): Boolean {

        val cachedDigest = SharedPrefs.getString(mContext, "remoteconfig-params-md5", null)
        val currentDigest = Signer.md5(paramsJson)
        val matches = cachedDigest?.let { it == currentDigest } ?: false

        if (!matches) {
            SharedPrefs.putString(mContext, "remoteconfig-params-md5", currentDigest)
        }
        return matches
    }

    internal fun logDebug(message: String) {
    }

    internal fun logError(message: String) {
        Log.e("RemoteConfigManager", message)
    }

    private fun observeAppLifecycle(lifecycle: Lifecycle) {
        // The scope is not kept anywhere. The observer stays attached for the life of the process.
        CoroutineScope(Dispatchers.Main).launch {
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onPause(owner: LifecycleOwner) {
                    Log.d("RemoteConfigManager", "Application onPause: clear cache params")
                    // Removes all three stored cache markers, so the first `fetch` after the app
                    // returns to the foreground never sends `cacheVersion`.
                    clearCacheParams()
                }
            })
        }
    }

    /**
     * Returns -1 when nothing is stored. That fails the `> 0` check in `buildRequestBody`.
     */
    private val cacheVersion: Int
        get() = SharedPrefs.getInt(mContext, "cacheVersion", -1)

    internal fun saveCacheVersion(cacheVersion: Int) {
        SharedPrefs.putInt(mContext, "cacheVersion", cacheVersion)
    }

    private fun clearCacheParams() {
        SharedPrefs.remove(mContext, "remoteconfig-params-md5")
        SharedPrefs.remove(mContext, "cacheVersion")
        SharedPrefs.remove(mContext, "last-request-timestamp")
    }

    /**
     * Maps a missing `version` to 0 and an explicit JSON null to -1. Either value is later saved
     * as the cache version and keeps `cacheVersion` out of later requests. A missing `code` or
     * `msg` throws, and the caller treats that as an unparsable body.
     */
    class ResponseBodyDeserializer : JsonDeserializer<ConfigResponseBody> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): ConfigResponseBody {
            val jsonObject = json as JsonObject

            val code = jsonObject.get("code").asInt
            val statusMessage = jsonObject.get("msg").asString
            val versionElement = jsonObject.get("version")
            val version = when {
                versionElement == null -> 0
                versionElement.isJsonNull -> -1
                else -> versionElement.asInt
            }

            val dataElement = jsonObject.get("data")
            // A `data` that is absent, null or an object gives an empty list. Only an array yields
            // items, and each element is parsed on its own through `ConfigItem.fromJson`.
            val dataList = if (dataElement == null || dataElement.isJsonNull || dataElement.isJsonObject) {
                emptyList()
            } else {
                mutableListOf<ConfigItem>().apply {
                    if (dataElement.isJsonArray) {
                        for (dataObj in dataElement.asJsonArray) {
                            add(ConfigItem.fromJson(dataObj.toString()))
                        }
                    }
                }
            }

            return ConfigResponseBody(code, statusMessage, dataList, version)
        }
    }

    class FailureInfoDeserializer : JsonDeserializer<FailureInfo> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): FailureInfo {
            return try {
                // Any failure, such as a body that is not an object or lacks `code` or `message`,
                // gives the -1/-1 "Network Error" result instead of throwing.
                val jsonObject = json as JsonObject
                FailureInfo(
                    httpCode = 0,
                    serviceCode = jsonObject.get("code").asInt,
                    message = jsonObject.get("message").asString,
                    exception = null
                )
            } catch (e: Exception) {
                FailureInfo(-1, -1, "Network Error", null)
            }
        }
    }

    /**
     * One timestamp is shared by the body's `dateTime`, the signed `timestamp` header and the
     * recorder, so all three agree. `buildHttpClient` must run before the `Request` is built
     * because it sets `requestUrl`. The method returns before any response arrives.
     */
    fun fetch(): RemoteConfigManager {
        val stats = RequestRecorder.getInstance(mContext)
        val client = buildHttpClient()
        val requestTimestamp = System.currentTimeMillis().toString()
        val body = buildRequestBody(requestTimestamp)
        val header = buildHeaders(body, requestTimestamp)

        stats.requestTime = requestTimestamp
        stats.packageName = mContext.packageName
        val request = Request.Builder()
            .headers(header)
            .url(requestUrl)
            .post(body.toRequestBody("application/json".toMediaTypeOrNull()))
            .build()
        logDebug("RemoteConfig Request: Header: ${header.toMultimap()}, Body: $body")
        client.okHttpClient.newCall(request).enqueue(RequestCallback(stats, this))
        return this
    }

    fun setOnSuccessListener(unit: (List<ConfigItem>) -> Unit): RemoteConfigManager {
        onSuccessListener = unit
        return this
    }

    fun setOnFailureListener(unit: (FailureInfo) -> Unit): RemoteConfigManager {
        onFailureListener = unit
        return this
    }

    /**
     * Takes effect on the next `fetch`, when `buildHttpClient` reads it.
     */
    fun setEnvironment(type: Environment) {
        environment = type
    }

    fun getConfigItems(): List<ConfigItem> {
        return getGroupConfigItems("")
    }

    /**
     * Any exception from the query is logged and turned into an empty list, so callers cannot tell
     * a failure apart from having no items.
     */
    fun getGroupConfigItems(groupName: String): List<ConfigItem> {
        return try {
            ConfigDatabase.queryConfigs(
                sqLiteDatabase,
                packageName,
                groupName
            )
        } catch (e: Exception) {
            logError("Error fetching config items${if (groupName.isNotEmpty()) " by group name $groupName" else ""}: ${e.message}")
            emptyList()
        }
    }

    fun buildRequestBody(requestTimeStamp: String): String {
        val jsonObject = JSONObject()
        jsonObject.put("aaid", aaid)
        jsonObject.put("osVersion", osVersion)
        jsonObject.put("country", country)
        jsonObject.put("language", language)
        jsonObject.put("versionName", versionName)

        // The field is sent only when positive, so the default 0 leaves it out.
        if (version > 0) {
            jsonObject.put("version", version)
        }

        val jsonArray = JSONArray()
        customAttributes.forEach { attr ->
            val attributeObject = JSONObject()
            attr.forEach { (key, value) -> attributeObject.put(key, value) }
            jsonArray.put(attributeObject)
        }
        jsonObject.put("customAttributes", jsonArray)

        // If the parameters are unchanged and the cache is still valid, send the cached version
        val lastRequestTimeStamp = SharedPrefs.getString(mContext, "last-request-timestamp", null)
        // The digest is taken before `cacheVersion` and `dateTime` are added, so a new timestamp
        // alone does not count as changed parameters. The digest check runs first and stores a new
        // digest even when the later checks fail.
        val requestBodyString = jsonObject.toString()
        if (isParamsDigestUnchanged(requestBodyString) && isCacheValid(lastRequestTimeStamp, requestTimeStamp) && cacheVersion > 0) {
            jsonObject.put("cacheVersion", cacheVersion)
        }

        jsonObject.put("dateTime", requestTimeStamp)

        return jsonObject.toString()
    }

    fun buildHttpClient(): NetworkConfig {

        // Configured by `NetworkConfigBuilder` and then apparently discarded, since the returned
        // `NetworkConfig` comes from `defaultNetworkConfig.build()`.
        val clientBuilder = OkHttpClient.Builder()
        val defaultNetworkConfig = NetworkConfigBuilder(mContext)
        defaultNetworkConfig.applyTo(clientBuilder)
        defaultNetworkConfig.setBaseUrl(uatBaseUrl)

        var disableGrs = false
        // Only `PRD` and `DEFAULT` leave `disableGrs` false. Every other environment, including
        // `PRD_DR1` with the same production base, sends straight to a fixed host.
        requestUrl = when (environment) {
            Environment.UAT -> {
                disableGrs = true
                uatBaseUrl + configPath
            }
            Environment.PRD -> {
                prdBaseUrl + configPath
            }
            Environment.DEFAULT -> {
                prdBaseUrl + configPath
            }
            Environment.PRD_DR1 -> {
                disableGrs = true
                prdBaseUrl + configPath
            }
            Environment.PRD_DR2 -> {
                disableGrs = true
                dr2BaseUrl + configPath
            }
            Environment.PRD_DR3 -> {
                disableGrs = true
                dr3BaseUrl + configPath
            }
            Environment.PRD_DR4 -> {
                disableGrs = true
                dr4BaseUrl + configPath
            }
        }

        if (!disableGrs) {
            val grsParams = GrsParams().setService(requestUrl,"com.hihonor.hm.remoteConfig", "REMOTECONFIG")
            val grsInterceptor = GrsInterceptor(mContext, grsParams)
            defaultNetworkConfig.addInterceptor(grsInterceptor)
        }
        return defaultNetworkConfig.build()
    }

    /**
     * The signature covers the config path, an empty second argument, the exact body string, the
     * app id, the secret and the timestamp. Passing anything but the body that is actually sent,
     * or a different timestamp, would produce a mismatching signature.
     */
    fun buildHeaders(requestBody: String, requestTimeStamp: String): Headers {
        return Headers.Builder()
            .add("appId", appId)
            .add(
                "signature",
                Signer.sign(
                    configPath,
                    "",
                    requestBody,
                    appId,
                    signatureSecret,
                    requestTimeStamp
                )
            )
            .add("timestamp", requestTimeStamp)
            .add("packageName", packageName)
            .add("sdkName", "remote-config-sdk")
            .add("sdkVersion", "100000000000")
            .add("sdkPlatform", "Android")
            .add("sdkPlatformVersion", Build.VERSION.SDK_INT.toString())
            .add("Content-Type", "application/json")
            .build()
    }
}
