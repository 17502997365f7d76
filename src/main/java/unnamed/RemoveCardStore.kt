/*
 * Persists one card-removal flag as the string "0" or "1" in a multi-process MMKV store. Each call
 * opens the store by its ID instead of keeping an instance.
 */
package unnamed

import com.tencent.mmkv.MMKV

/**
 * 卡片删除状态 MMKV 持久化
 */
object RemoveCardStore {

    private const val MMKV_ID = "HIBOARD_COMMON_PROP"
    private const val KEY = "remove_card_custom"

    /**
     * 读取卡片删除状态：存储值不为 "0"（含未设置）时返回 true。
     */
    fun isCardRemoved(): Boolean {
        val mmkv = MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE)
        val value = mmkv.decodeString(KEY)
        return value != "0"
    }

    /**
     * 设置卡片删除状态：removed 为 true 时写入 "0"，否则写入 "1"。
     */
    fun setCardRemoved(removed: Boolean) {
        val value = if (removed) "0" else "1"
        val mmkv = MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE)
        mmkv.encode(KEY, value)
    }
}
