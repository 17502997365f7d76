/*
 * Reads feed switches from the multi-process MMKV store "honor_feed_id_multi", opening it on every
 * call, and maps each stored string to 1 or 0.
 */
package unnamed

import com.tencent.mmkv.MMKV

/** Feed相关开关 */
object FeedSwitchHelper {
    /** 推荐流开关 默认开 */
    fun isRecommendationSwitchOn(): Int {
        val multiprocessMMKV = MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
        // Only the exact string "off" gives 0; a missing key, "on" or any other value gives 1.
        return when (multiprocessMMKV.getString("hiboard_recommendationSwitch", "on")) {
            "off" -> 0
            "on" -> 1
            else -> 1
        }
    }

    /** nosBetter开关 默认开 */
    fun isNosBetterSwitchOn(): Int {
        val multiprocessMMKV = MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
        // Same mapping: only "off" yields 0.
        return when (multiprocessMMKV.getString("nosBetterSwitch", "on")) {
            "off" -> 0
            "on" -> 1
            else -> 1
        }
    }
}
