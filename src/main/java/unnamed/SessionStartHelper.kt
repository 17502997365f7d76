package unnamed

import android.os.Bundle

/**
 * 会话启动模式辅助工具类
 */
object SessionStartHelper {
    
    /**
     * 创建会话 Bundle
     * @param sessionStartMode 会话启动模式
     * @return Bundle 对象
     */
    fun createSessionBundle(sessionStartMode: String): Bundle {
        // Builds a fresh Bundle on every call, with only the "sessionStartMode" key set.
        return Bundle().apply {
            putString("sessionStartMode", sessionStartMode)
        }
    }
    
    /**
     * 将渠道名称转换为来源字符串
     * @param channel 渠道名称
     * @return "weatherApp" 转为 "weather"，其余原样返回
     */
    fun normalizeChannel(channel: String): String {
        // Matching is exact and case-sensitive, so only "weatherApp" is rewritten.
        return when (channel) {
            "weatherApp" -> "weather"
            else -> channel
        }
    }
    
    /**
     * 将 source 参数的 int 值转换为来源字符串
     * @param sourceInt source 参数的 int 值
     * @return 来源字符串，无效值返回 "homescreen"
     */
    fun toEntrySource(sourceInt: Int): String {
        // Unknown values fall back to "homescreen", the same result as 1, so an invalid source
        // looks like a home-screen entry.
        return when (sourceInt) {
            1 -> "homescreen"
            2 -> "swipe_up" // 上滑进入
            3 -> "swipe_right" // 右滑进入
            else -> "homescreen"
        }
    }
}
