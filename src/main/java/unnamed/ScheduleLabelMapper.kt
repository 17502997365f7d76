/*
 * Maps a schedule scene code from "0" to "9" to its Chinese label; null or any other code gives
 * null.
 */
package unnamed

/**
 * 日程情景 scene 字段对应语义的映射类
 */
object ScheduleLabelMapper {

    fun getLabelForCode(code: String?): String? {
        if (code == null) return null
        return when (code) {
            "0" -> "未授权"
            "1" -> "今日日程"
            "2" -> "日程统计"
            "3" -> "即将到期待办"
            "4" -> "普通待办"
            "5" -> "待办统计"
            "6" -> "节日节气2"
            "7" -> "节日节气3"
            "8" -> "生日重要日2"
            "9" -> "重要日3"
            else -> null
        }
    }
}
