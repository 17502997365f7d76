/*
 * Wraps MMKV key-value storage in a lazily created singleton with typed read, write, remove and
 * contains calls, and each call first opens the store named by mmkvId. Every call goes through
 * openMmkv, so the feed id resolves to one cached single-process store, while other ids open in
 * the mode given, defaulting to multi-process. A failure to open is logged and turned into null.
 * Reads then return the default value, writes and removals do nothing, and containsKey returns
 * false.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV

class FeedMMKVHelper private constructor() {

    companion object {
        private const val HONOR_FEED_ID = "honor_feed_id"

        val instance: FeedMMKVHelper by lazy { FeedMMKVHelper() }

        /**
         * The property instance already compiles to a JVM getter named getInstance, so this
         * function needs a different JVM name to avoid a signature clash.
         */
        @JvmName("instanceCall")
        fun getInstance(): FeedMMKVHelper = instance
    }

    private val mDefaultMMKV by lazy {
        MMKV.mmkvWithID(HONOR_FEED_ID, MMKV.SINGLE_PROCESS_MODE)
    }

    fun getDefaultMmkv(): MMKV {
        return mDefaultMMKV
    }

    // The feed id always maps to the shared default instance; other ids are opened on demand.
    private fun openMmkv(mmkvId: String?, multiProcessMode: Int?): MMKV? {
        val mmkv: MMKV?
        try {
            // For HONOR_FEED_ID the multiProcessMode argument is ignored and the cached
            // single-process store is returned; for other ids a null mode falls back to
            // multi-process.
            mmkv =
                if (mmkvId == HONOR_FEED_ID) getDefaultMmkv() else MMKV.mmkvWithID(
                    mmkvId,
                    multiProcessMode ?: MMKV.MULTI_PROCESS_MODE
                )
        } catch (e: Exception) {
            Logger.e("FeedMMKVHelper", "create MMKV error: ${e.message}")
            return null
        }
        return mmkv
    }

    fun decodeBool(mmkvId: String? = HONOR_FEED_ID, multiProcessMode: Int? = MMKV.MULTI_PROCESS_MODE, key: String, defaultValue: Boolean): Boolean {
        return openMmkv(mmkvId, multiProcessMode)?.decodeBool(key, defaultValue) ?: defaultValue
    }

    fun decodeInt(mmkvId: String? = HONOR_FEED_ID, multiProcessMode: Int? = MMKV.MULTI_PROCESS_MODE, key: String, defaultValue: Int): Int {
        return openMmkv(mmkvId, multiProcessMode)?.decodeInt(key, defaultValue) ?: defaultValue
    }

    fun decodeString(mmkvId: String? = HONOR_FEED_ID, multiProcessMode: Int? = MMKV.MULTI_PROCESS_MODE, key: String, defaultValue: String? = ""): String? {
        val mmkv = openMmkv(mmkvId, multiProcessMode)
        val result: String? = mmkv?.decodeString(key, defaultValue)
        Logger.d("FeedMMKVHelper", "decode key: $key, result: $result")

        return mmkv?.decodeString(key, defaultValue)
    }

    fun encode(mmkvId: String? = HONOR_FEED_ID, multiProcessMode: Int? = MMKV.MULTI_PROCESS_MODE, key: String?, value: Any?) {
        // A null or empty key and a null value are rejected before any store is opened.
        if (key.isNullOrEmpty() || value == null) {
            Logger.i("FeedMMKVHelper", "Encode Failed: key or value is empty.")
            return
        }
        val mmkv = openMmkv(mmkvId, multiProcessMode)
        Logger.d("FeedMMKVHelper", "encode key: $key, value: $value")

        // Only these six types are written; a value of any other type is logged and then dropped
        // without being stored.
        when (value) {
            is String -> {
                mmkv?.encode(key, value)
            }

            is Int -> {
                mmkv?.encode(key, value)
            }

            is Long -> {
                mmkv?.encode(key, value)
            }

            is Boolean -> {
                mmkv?.encode(key, value)
            }

            is Float -> {
                mmkv?.encode(key, value)
            }

            is Double -> {
                mmkv?.encode(key, value)
            }

            // 可以继续添加其他类型的处理
        }
    }

    fun removeKey(mmkvId: String? = HONOR_FEED_ID, multiProcessMode: Int? = MMKV.MULTI_PROCESS_MODE, key: String) {
        openMmkv(mmkvId, multiProcessMode)?.removeValueForKey(key)
    }

    fun containsKey(mmkvId: String? = HONOR_FEED_ID, multiProcessMode: Int? = MMKV.MULTI_PROCESS_MODE, key: String): Boolean {
        val mmkv = openMmkv(mmkvId, multiProcessMode)
        return if (mmkv != null) {
            mmkv.containsKey(key)
        } else false
    }

    fun clearAll(mmKvId: String, multiProcessMode: Int? = MMKV.MULTI_PROCESS_MODE) {
        openMmkv(mmKvId, multiProcessMode)?.clearAll()
    }
}
