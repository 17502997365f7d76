package unnamed

/**
 * 今日日程
 */
data class TodaySchedule(
    // 今日日程数量
    val todayScheduleCount: Int,
    // 今日第一个日程开始时间戳
    val todayStartTimeStamp: Long,
    // 今日最后一个日程的结束时间戳
    val todayLatestEndTimeStamp: Long
)
