package unnamed

import com.tencent.mmkv.MMKV

/** The app's default MMKV key-value store, as the magic library's state reports read and write it. */
object KvStorage {
    private val store: MMKV by lazy { MMKV.defaultMMKV() }

    fun mkvGetString(key: String): String? = store.decodeString(key)

    fun mkvPutString(key: String, value: String) {
        store.encode(key, value)
    }
}
