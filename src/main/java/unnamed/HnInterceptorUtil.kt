/*
 * Produces and caches device identifiers: a UUID that rotates monthly, the Honor OAID, a UDID and
 * a stored device UUID. Each getter checks an in-memory field first. It then falls back to system
 * calls, reflection, SharedPreferences or MMKV. The OAID getter answers from its cache and
 * refreshes in the background, passing changed values to listeners registered with addListener.
 * getDeviceId joins the UDID and the device UUID, so both loaders run on its first call.
 */
package unnamed

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.ads.identifier.AdvertisingIdClient
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import com.hihonor.servicecore.utils.invokeStaticFun
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okio.ByteString.Companion.decodeBase64
import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 设备标识相关工具类
 */
object HnInterceptorUtil {
    val instance: HnInterceptorUtil
        get() = this

    /**
     * Each listener is invoked on a background coroutine with the new OAID. Because the list is
     * copy-on-write, registering a listener during a notification loop does not disturb the
     * iteration.
     */
    private val listeners = CopyOnWriteArrayList<(String) -> Unit>()

    /**
     * Volatile because the background refresh writes this field while other threads read it. An
     * empty value means no OAID has been fetched yet.
     */
    @Volatile
    private var honorOaId: String = ""
    /**
     * Stays empty until some source yields a non-blank value, so later calls try again.
     */
    private var udid: String = ""

    private var deviceUuid: String = ""

    private var haUuid: String? = null
    /**
     * Makes a new UUID when tomorrow's month differs from the stored marker, which happens on the
     * last day of each month or when no marker is stored. For example, on 31 January tomorrow's
     * month is 1 while the marker saved on earlier January days is "0". A new UUID is therefore
     * created and "1" is saved.
     */
    fun getHaUuid(context: Context?): String? {
        val todayCal = Calendar.getInstance()
        val nowDate = Date()
        todayCal.time = nowDate
        //获取第二天时间戳
        todayCal.timeInMillis += (24 * 60 * 60 * 1000).toLong()
        // Calendar.MONTH is zero-based, so January is stored as the text "0".
        val tomorrowMonth: String = todayCal.get(Calendar.MONTH).toString() + ""
        var isLastDay = context?.let {
            SPUtils.getString(
                it,
                "file_is_last_day",
                "file_is_last_day_key",
                ""
            )
        }
        if (isLastDay == null){
            isLastDay = ""
        }
        if (isLastDay != tomorrowMonth){//第二天所在月份与保存的不同，要重新生成UUID
            haUuid = UUID.randomUUID().toString().replace("-", "")
            // Without a context, the new UUID lives only in memory. The marker then reads as
            // empty, so every such call generates another UUID.
            context?.run {
                SPUtils.save(this, "file_ha_uuid", "file_ha_uuid_key", haUuid)
                SPUtils.save(this, "file_is_last_day", "file_is_last_day_key", tomorrowMonth)
            }
        } else if (haUuid.isNullOrBlank()){//未加载uuid
            // When the month matches but nothing is in memory, the UUID saved with the marker is
            // reused, or an empty string if none was saved.
            var uuid = context?.let { SPUtils.getString(it, "file_ha_uuid", "file_ha_uuid_key", "") }
            if (uuid == null) {
                uuid = ""
            }
            haUuid = uuid
        }
        return haUuid
    }

    /**
     * 获取荣耀OAID，已有缓存时在后台重新获取，值变化时通知监听者
     */
    fun getHonorOaId(): String {
        // A cached value is returned at once while a fresh one is fetched on Dispatchers.Default.
        // Listeners run only if the fetched value differs from the cache.
        return if (honorOaId.isNotEmpty()) {
            UiCoroutineScope.instance.launch(Dispatchers.Default) {
                val newHonorOaId: String = HnInterceptorUtil.fetchHonorOaId()
                if (newHonorOaId != honorOaId) {
                    honorOaId = newHonorOaId
                    listeners.forEach { listener -> listener(newHonorOaId) }
                }
                honorOaId
            }
            honorOaId
        } else {
            // The first fetch runs on the caller's thread. The fallback values "undefined" and
            // "err" are non-empty, so later calls take the cached path.
            honorOaId = fetchHonorOaId()
            honorOaId
        }
    }

    fun addListener(listener: (String) -> Unit) {
        listeners.add(listener)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun getDeviceId(): String {
        val deviceUuid2: String = getUdid()
        val deviceUuid1: String = loadDeviceUuid()
        return "$deviceUuid2$deviceUuid1"
    }

    /**
     * Tries the Honor Build class first, then the BuildExNames class, then a stored custom UUID,
     * and stops at the first non-blank result.
     */
    fun getUdid(): String {
        return if (udid.isNotEmpty()) {
            udid
        } else try {
            val start = System.currentTimeMillis()
            udid = fetchHonorUdid()
            if (udid.isBlank()) {
                udid = fetchUdidFromReflection()
            }
            if (udid.isBlank()) {
                udid = createCustomUuid()
            }
            val end = System.currentTimeMillis()
            udid
        } catch (t: Throwable) {
            // Any failure is logged, including a non-String result from reflection, and whatever
            // udid holds is returned.
            Logger.e(TAG, t, "getUDID error")
            udid
        }
    }

    private fun fetchUdidFromReflection(): String {
        return invokeStaticFun(
            BuildExNames.buildExClassName,
            "getUDID",
            emptyArray(),
            emptyArray()
        ) as String?
            ?: ""
    }

    private fun fetchHonorUdid(): String {
        return invokeStaticFun(
            "com.hihonor.android.os.Build",
            "getUDID",
            emptyArray(),
            emptyArray()
        ) as String?
            ?: ""
    }

    /**
     * Reads a value persisted in the multi-process default MMKV store and creates one only when it
     * is absent, so the ID survives restarts.
     */
    private fun createCustomUuid(): String {
        return try {
            val mmkvKey = "mmkv_device_key"
            val uuidKey = "CUSTOM_UUID_KEY"

            val customUuid = MMKV.defaultMMKV(
                MMKV.MULTI_PROCESS_MODE,
                mmkvKey
            ).decodeString(uuidKey, "")

            if (customUuid.isNullOrEmpty()) {
                val newUuidStr = UUID.randomUUID().toString()
                // The dashless UUID has 32 hex characters, which is 192 bits. Base64 decodes it to
                // 24 bytes and re-encodes those to the same 32 characters.
                val base64Uuid = newUuidStr.replace("-", "").decodeBase64()?.base64().orEmpty()

                // Only a non-empty value is persisted. After a failure the empty result lets
                // getUdid try again on its next call.
                if (base64Uuid.isNotEmpty()) {
                    MMKV.defaultMMKV(
                        MMKV.MULTI_PROCESS_MODE,
                        mmkvKey
                    ).encode(uuidKey, base64Uuid)
                }
                base64Uuid
            } else {
                customUuid
            }
        } catch (t: Throwable) {
            Logger.e(TAG, t)
            ""
        }
    }

    fun getUdidValue() = getUdid()

    private const val TAG: String = "HnInterceptorUtil"

    /**
     * Returns "undefined" when no ID is reported and "err" on IOException. Other exceptions reach
     * the caller.
     */
    fun fetchHonorOaId(): String {
        return try {
            AdvertisingIdClient.getAdvertisingIdInfo(AppContext.context)?.id ?: "undefined"
        } catch (e: IOException) {
            Logger.e(TAG, "getHonorOaId error: $e")
            "err"
        }
    }

    /**
     * Generates a random uuid string.
     *
     * @return uuid
     */
    fun generateUuid(): String {
        // Keeps the dashes, unlike the stored IDs built in this object.
        return UUID.randomUUID().toString()
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun loadDeviceUuid(): String {
        return try {
            if (deviceUuid.isNotEmpty()) {
                return deviceUuid
            }
            val uuidJson: String? = AppContext.context.run {
                val mmkvKey = "privacy_status"
                val uuidKey = "DEVICE_UUID_KEY"
                val uuid = MMKV.mmkvWithID(mmkvKey, MMKV.MULTI_PROCESS_MODE).decodeString(uuidKey, "")
                // A missing or empty stored value skips decryption and leads to generation below.
                if (uuid.isNullOrEmpty()) uuid else EncryptionUtils.decrypt("ALIAS_ACCOUNT", uuid)
            }
            deviceUuid = uuidJson ?: ""
            // A new ID is a dashless random UUID, and it is encrypted before it is written.
            if (deviceUuid.isEmpty()) {
                deviceUuid = UUID.randomUUID().toString().replace("-", "")
                val mmkvKey = "privacy_status"
                val uuidKey = "DEVICE_UUID_KEY"
                MMKV.mmkvWithID(mmkvKey, MMKV.MULTI_PROCESS_MODE).encode(
                    uuidKey,
                    EncryptionUtils.encrypt("ALIAS_ACCOUNT", deviceUuid)
                )
            }
            deviceUuid
        } catch (t: Throwable) {
            // Returns whatever deviceUuid holds at that point, which may be empty.
            Logger.e(TAG, t)
            deviceUuid
        }
    }

    /**
     * Keeps insertion order. A null status becomes "0" and a null msg becomes "null_hos_uuid".
     */
    fun buildUuidParams(status: String?, msg: String?): LinkedHashMap<String, String> {
        val params = linkedMapOf<String, String>()
        params["action"] = "get_uuid"
        params["state"] = status ?: "0"
        params["msg"] = msg ?: "null_hos_uuid"
        return params
    }

    /**
     * Returns null without a context and otherwise delegates to LazyProviderHolder.
     */
    fun getSystemId(context: Context?) = context?.let { LazyProviderHolder.getCountryName(it) }
}
