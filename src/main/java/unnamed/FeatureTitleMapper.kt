/*
 * Maps a feature key string to its Chinese display title. A null key or any key not listed yields
 * null.
 */
package unnamed

object FeatureTitleMapper {
    /**
     * PHONE_USAGE_SECOND and PHONE_USAGE_THIRD share the same title, so a title cannot be traced
     * back to a single key.
     */
    fun getTitle(key: String?): String? =
        when (key) {
            "FAMILY_ABNORMAL" -> "家人异常"
            "PHONE_USAGE_SECOND" -> "用机时长"

            "VIEW_TYPE_APP_USAGE_RANKING" -> "应用使用排行"
            "VIEW_TYPE_REMOTE_LOCATION" -> "远程设备定位"
            "VIEW_TYPE_LOCATION_REMINDER" -> "远程定位提醒"
            "PHONE_FLOW" -> "流量管理"
            "PHONE_USAGE_THIRD" -> "用机时长"
            "APP_UPDATE" -> "应用状态"
            "FAMILY_MEMBER" -> "家人角色"
            "PRIVACY_REPORT" -> "隐私月报"
            "FAMILY_EMPTY" -> "家庭空间"
            "APP_SAFE" -> "应用安全"
            "SYSTEM_SCORE" -> "系统评分"
            "PRIVACY" -> "隐私风险"
            "STORAGE" -> "存储空间"
            "SYSTEM_UPDATE" -> "系统可更新"
            "BATTERY_HEALTH" -> "电池健康"
            else -> null
        }
}
