package unnamed

/**
 * 卡片类型映射工具类
 */
object CardTitleMapper {

    /**
     * 根据卡片类型获取对应的中文标题
     */
    fun getCardTitle(cardType: String?): String? = when (cardType) {
        "ACTIVE_HOURS_CARD", "3" -> "活动小时数"
        "1" -> "步数"
        "STEP_COUNT_CARD" -> "今日步数"
        "EXERCISE_TIME_CARD", "4" -> "锻炼时长"
        "2" -> "消耗"
        "CONSUMED_TODAY_CARD" -> "消耗"
        "RECENT_EXERCISE_CARD" -> "最近运动"
        "5" -> "运动记录"
        else -> null
    }

}
