/*
 * Supplies a per-device UUID from one of three places, tried in order. It first uses the in-memory
 * copy while its stored day matches today. Otherwise it uses a SharedPreferences copy whose
 * version matches the version in global settings. Otherwise it calls a content provider and writes
 * the result back to SharedPreferences. The UuidHolder and a RequestClient are created lazily; the
 * client remembers the day a provider call was refused, which blocks retries for the rest of that
 * day. getDisplayName is synchronized, so the cache, the client flag and the stored copy are
 * updated by one caller at a time.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log

/**
 * 获取hos uuid
 *
 */
class HosUuidHolder : CardDisplayProvider {

    private val stateLazy = lazy(UuidStateFactory)

    private val clientLazy = lazy { RequestClient() }

    private val state get() = stateLazy.value

    private val client get() = clientLazy.value

    @Synchronized
    override fun getDisplayName(context: Context): String? {
        val currentDay = HosUuidUtils.getDateFormat().format(System.currentTimeMillis())
        Log.d("HosUUID",
            "UUIDHolder getUUID updateDay=${state.getTimestamp()}, currentDay=$currentDay" +
                ", requestClient Day=${client.day}")
        // Days are compared as formatted strings, so the memory cache lasts until the formatted
        // date changes. The flag is reset when the state has any timestamp or the refusal fell on
        // an earlier day. For example, a refusal on day D followed by another call on D with no
        // timestamp leaves isValid false and returns null, while the first call on D+1 retries.
        if (state.getTimestamp() == currentDay) {
            // 如果内存中已经有了过期时间，则判断是否超过一天
            return state.getUuid()
        } else if (state.getTimestamp() != null || client.day != currentDay) {
            client.isValid = true
        }
        if (!client.isValid) {
            Log.i("HosUUID", "UUIDHolder invalid client")
            return null
        }
        // 从SP 读取上次存储的UUID 数据， 并获取到开关是否发生变化
        val uuidVersion = readSdkUuidInfo(context)
        val sdkVersion = uuidVersion.version
        val settingsVersion = readSettingsUuidVersion(context)
        // A zero or missing stored version never counts as matching, so an absent settings value,
        // read as 0, always leads to a provider query.
        val uuid = if (isSameVersion(settingsVersion, sdkVersion)) {
            uuidVersion.uuid ?: run {
                Log.e("HosUUID", "UUIDHolder sdk sp uuid is null")
                // 如果SP 中uuid 为空，查询服务端uuid
                queryRemoteUuid(context, settingsVersion)
            }
        } else {
            // 如果SP 中版本和数据库中不一样，查询服务端uuid
            queryRemoteUuid(context, settingsVersion)
        }

        Log.d("HosUUID", "UUIDHolder getUuid is null:${uuid.isNullOrEmpty()}")
        // A null result leaves the memory state untouched.
        if (uuid != null) {
            state.setUuid(uuid)
        }
        return uuid
    }

    override fun getIcon(): UuidHolder {
        return state
    }

    private fun isSameVersion(settings: Long, sdkVersion: Long?) =
        run {
            Log.i("HosUUID",
                "UUIDHolder isSameVersion settings=$settings, sdkVersion=$sdkVersion")
            sdkVersion != null && sdkVersion != 0L && sdkVersion == settings
        }

    private fun queryRemoteUuid(context: Context, settingsVersion: Long): String? {
        Log.d("HosUUID", "UUIDHolder queryRemoteUUID uuid")
        if (!HosUuidUtils.isSupportDeviceUuid(context)) {
            Log.i("HosUUID", "UUIDHolder not support hos uuid")
            return null
        }
        var uuid: String? = null
        try {
            val providerStr = HosUuidUtils.getProviderUri(context)
            if (providerStr.isBlank()) {
                Log.i("HosUUID", "UUIDHolder providerUri is blank")
                return null
            }
            val hosUuidUri = Uri.parse(providerStr)
            val config = UuidConfig()
            config.uuidVersion = "$settingsVersion"
            val requestJson = config.toJsonString()
            //调用provider接口获取uuid
            val bundle: Bundle? = ProviderUtils.callProvider(context, hosUuidUri,
                "hosUUIDMethod", requestJson, null)
            if (bundle != null) {
                // Only a code equal to 200 can yield a UUID. Any other code marks the client
                // invalid for today, while a null bundle or an exception does not.
                val code = bundle.get("code")
                val data = bundle.getString("data")
                Log.i("HosUUID",
                    "UUIDHolder provider response: date=$code, data is null?=${data == null}")
                if (code == 200) {
                    val uuidVersion = HosUuidJson().parse(data)
                    uuid = uuidVersion?.hosUuid
                } else {
                    Log.e("HosUUID",
                        "UUIDHolder provider call response failed code=$code")
                    client.isValid = false
                    uuid = null
                }
                if (uuid == null) {
                    Log.e("HosUUID", "UUIDHolder provider call response null")
                }
            } else {
                Log.e("HosUUID",
                    "UUIDHolder provider call response null")
            }
        } catch (e: Exception) {
            Log.e("HosUUID", "UUIDHolder createUUID exception: $e")
        }
        // The UUID is stored with the settings version it was requested for, so later calls read
        // it from SharedPreferences until that settings version changes.
        uuid?.also {
            // 当前版本和新版本号
            val newVersion = settingsVersion
            //将获取到的UUID信息存入到SP
            writeSdkUuidInfo(context, it, newVersion)
        }
        return uuid
    }

    /**
     * Never returns null: a missing key, a null parse result or any exception gives a new empty
     * UuidVersion.
     */
    private fun readSdkUuidInfo(context: Context): UuidVersion {
        return try {
            val uuidInfo = SharedPrefsHelper.getString(
                context, "sdk_uuid_infos_file",
                "sdk_hos_uuid_info_key", null)
            Log.d("HosUUID", "UUIDHolder readSDKUUID uuid info is null=${uuidInfo == null}")
            // 解析有可能返回null 表示数据文件错误或者其他地方异常
            uuidInfo?.let { uuidVersion ->
                UuidVersion().fromJson(uuidVersion)
            } ?: UuidVersion()
        } catch (e: Exception) {
            UuidVersion()
        }
    }

    /**
     * Reads the version from the JSON in the global setting; a missing setting, a missing version
     * or any exception gives 0.
     */
    private fun readSettingsUuidVersion(context: Context): Long {
        return try {
            val resolver = context.contentResolver
            val versionJson: String? = Settings.Global.getString(
                resolver, "hos_uuid_key")
            val versionList = SettingsUuidInfo.fromJson(versionJson)
            val version = versionList?.version
            version ?: 0
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 写uuid和版本到sharedpreferences
     *
     * @param context context
     * @param uuid    uuid
     * @param version version of uuid, type long
     */
    private fun writeSdkUuidInfo(context: Context, uuid: String, version: Long) {
        try {
            val uuidVersion = UuidVersion(uuid, version)
            val uuidInfo = uuidVersion.toJson()
            SharedPrefsHelper.putValue(
                context,
                "sdk_uuid_infos_file",
                "sdk_hos_uuid_info_key",
                uuidInfo
            )
        } catch (e: Exception) {
            Log.e("HosUUID", "UUIDHolder writeSDKInfo failed=$e")
        }
    }

    /**
     * Passed to lazy as its initializer, so the UuidHolder exists only after the first access
     * through state or getIcon.
     */
    private object UuidStateFactory : Function0<UuidHolder> {
        override fun invoke(): UuidHolder {
            return UuidHolder()
        }
    }

    companion object
    /**
     * Holds the retry gate. Setting isValid to false stamps day with the current formatted date,
     * while setting it to true leaves day as it is, so day records the last refusal.
     */
    inner class RequestClient {
        var day: String? = null
            private set
        var isValid: Boolean = true
            set(value) {
                if (!value) {
                    day = HosUuidUtils.getDateFormat().format(System.currentTimeMillis())
                }
                field = value
            }
    }
}
