package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @description 声明接受的参数类
 */
@JsonClass(generateAdapter = true)
data class CalendarDataJson(
    /**
     * 云端json穿全量数据
     */
    @Json(name = "cloudData2") val cloudData2: String = "",

    /**
     * 标题
     */
    @Json(name = "title") val title: String = "",

    /**
     * id
     */
    @Json(name = "_id") val id: String = "",

    /**
     * 事件类型
     */
    @Json(name = "event_calendar_type") val eventCalendarType: String = "",

    /**
     * 描述信息
     */
    @Json(name = "description") val description: String = "",

    /**
     * 描述内容
     */
    @Json(name = "body") val body: String = "",

    /**
     * 开始时间
     */
    @Json(name = "dtstart") val dtstart: String = "",

    /**
     * 结束时间
     */
    @Json(name = "dtend") val dtend: String = "",

    /**
     * 事件所属时区
     */
    @Json(name = "eventTimezone") val eventTimezone: String = "",

    /**
     * 事件地点
     */
    @Json(name = "eventLocation") val eventLocation: String = "",

    /**
     * 可周期性重复
     */
    @Json(name = "rrule") val rrule: String = "",

    /**
     * 可周期性重复的过期日期 + 时间
     */
    @Json(name = "exdate") val exdate: String = "",

    /**
     * 日程持续的时间
     */
    @Json(name = "duration") val duration: String = "",

    /**
     * 日程的创建人
     */
    @Json(name = "organizer") val organizer: String = "",

    /**
     * 删除标记
     */
    @Json(name = "delete_flag") val deleteFlag: String = "",

    /**
     * 完成状态
     */
    @Json(name = "complete") val complete: String = "",

    /**
     * 描述内容超长标记
     */
    @Json(name = "body_truncated") val bodyTruncated: String = "",

    /**
     * 创建时间
     */
    @Json(name = "create_time") val createTime: String = "",

    /**
     * 多个提醒信息数据
     */
    @Json(name = "reminder_data") val reminderData: String = "",

    /**
     * 到期日期
     */
    @Json(name = "due_date") val dueDate: String = "",

    /**
     * 是否是全天事件
     * 0:否 1: 是
     */
    @Json(name = "allDay") val allDay: String = "0"
)
