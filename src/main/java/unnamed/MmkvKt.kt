/*
 * MMKV extension helpers that read every key as a string and write string maps in bulk.
 */
package unnamed

import com.tencent.mmkv.MMKV

/**
 * 获取所有键值对为Map形式
 */
internal fun MMKV.toMap(): Map<String, String?>? {
    // Returns null when allKeys is null, and every value is read with decodeString.
    return this.allKeys()?.associate { it to decodeString(it) }
}

/**
 * 添加全部键值对
 */
internal fun MMKV.putAll(map: HashMap<String, String>?) {
    map?.entries?.forEach { entry ->
        if (entry.key.isNotEmpty()) {
            map[entry.key] = entry.value
            // Entries with empty keys are skipped.
            encode(entry.key, entry.value)
        }
    }
}
