/*
 * Holds one schedule entry as read from or written to JSON through Moshi, with every field
 * defaulted so an object can still be built when keys are missing. Equality depends on
 * scheduleType: equals first requires the same type, then compares only the event fields for types
 * 1, 3, 4 and 5, or only the task fields for type 2, and logs the first difference it finds.
 * hashCode mixes exactly the same fields for each type, so items that compare equal also hash
 * equal in sets and maps. clone returns a field-by-field copy.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.hihonor.servicecore.utils.Logger
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.TimeZone

/**
 * With generateAdapter set, Moshi uses the adapter class named after this type plus JsonAdapter,
 * so renaming or reordering constructor parameters must be mirrored there. The eventTimeZone
 * default is evaluated at each construction, so an item read without that key takes the device
 * zone at parse time, and for event types that zone then takes part in equals.
 */
@JsonClass(generateAdapter = true)
data class ScheduleItemDataJson(
    @Json(name = "scheduleType")
    val scheduleType: Int? = null,                              // 计划类型
    @Json(name = "isSolarTerm")
    val isSolarTerm: Boolean? = null,
    @Json(name = "eventId")
    val eventId: String = "",                                   // 计划事件Id
    @Json(name = "eventCalendarType")
    val eventCalendarType: String = "",                         // 计划事件类型
    @Json(name = "title")
    val title: String = "",                                     // 计划标题
    @Json(name = "complete")
    var complete: String = "",                                  // 计划任务完成状态
    @Json(name = "description")
    val description: String = "",                               // 计划描述内容
    @Json(name = "bodyTruncated")
    val bodyTruncated: String = "",                             // 计划截断后的描述内容
    @Json(name = "dtstart")
    val dtstart: String = "",                                   // 计划事件开始时间
    @Json(name = "dtend")
    val dtend: String = "",                                     // 计划事件结束时间
    @Json(name = "eventTimeZone")
    val eventTimeZone: String = TimeZone.getDefault().id,       // 事件所在时区
    @Json(name = "eventLocation")
    val eventLocation: String = "",                             // 计划事件地点
    @Json(name = "dueData")
    val dueData: String = "",                                   // 任务截止时间
    @Json(name = "eventType")
    val eventType: String = "",                                 // 计划重复等类型
    @Json(name = "rrule")
    val rrule: String = "",                                     // 重复规则
    @Json(name = "exdate")
    val exdate: String = "",                                    // 排除的重复日期
    @Json(name = "duration")
    val duration: String = "",                                  // 计划持续时间
    @Json(name = "allDay")
    val allDay: String = "0"
) : Cloneable {
    companion object {
        /**
         * Inside the companion, this is the companion object itself, so the suffix is its identity
         * hash: stable for the life of the process, but not across runs.
         */
        @JvmField
        val TAG = "ScheduleItemData_${this.hashCode()}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            Logger.d(TAG, "ScheduleModule equals true:same info")
            return true
        }
        // Comparing exact classes rejects null, since null?.javaClass is null, and also rejects a
        // subclass instance even when its fields match.
        if (other?.javaClass != ScheduleItemDataJson::class.java) {
            Logger.i(TAG, "ScheduleModule equals false:diff info")
            return false
        }
        other as ScheduleItemDataJson
        // Two null scheduleType values count as the same type here, and the when below has no
        // branch for null.
        if (this.scheduleType != other.scheduleType) {
            Logger.i(TAG, "ScheduleModule  equals false:diff scheduleType")
            return false
        }
        // Only the fields relevant to the schedule type are compared
        when (this.scheduleType) {
            // For these event types, task-only fields such as complete and dueData are ignored,
            // and type 2 ignores the event fields, so two items may differ in description, rrule
            // or allDay and still be equal.
            1, 3, 4, 5 -> {
                if (this.eventId != other.eventId) {
                    Logger.i(TAG, "ScheduleModule equals false:diff eventId")
                    return false
                }
                if (this.title != other.title) {
                    Logger.i(TAG, "ScheduleModule equals false:diff title")
                    return false
                }
                if (this.eventLocation != other.eventLocation) {
                    Logger.i(TAG, "ScheduleModule equals false:diff eventLocation")
                    return false
                }
                if (this.dtstart != other.dtstart) {
                    Logger.i(TAG, "ScheduleModule equals false:diff dtstart")
                    return false
                }
                if (this.dtend != other.dtend) {
                    Logger.i(TAG, "ScheduleModule equals false:diff dtend")
                    return false
                }
                if (this.eventTimeZone != other.eventTimeZone) {
                    Logger.i(TAG, "ScheduleModule equals false:diff eventTimeZone")
                    return false
                }
                if (this.eventCalendarType != other.eventCalendarType) {
                    Logger.i(TAG, "ScheduleModule equals false:diff eventCalendarType")
                    return false
                }
            }

            2 -> {
                if (this.eventId != other.eventId) {
                    Logger.i(TAG, "ScheduleModule equals false:diff eventId")
                    return false
                }
                if (this.title != other.title) {
                    Logger.i(TAG, "ScheduleModule equals false:diff title")
                    return false
                }
                if (this.complete != other.complete) {
                    Logger.i(TAG, "ScheduleModule equals false:diff complete")
                    return false
                }
                if (this.dueData != other.dueData) {
                    Logger.i(TAG, "ScheduleModule equals false:diff dueData")
                    return false
                }
            }
        }
        // Any other type, including null, reaches here without a field check: two items of type 6
        // with different eventId and title are equal.
        return true
    }

    // Must stay in step with equals, because a field hashed here but not compared there, or the
    // reverse, breaks sets and maps. For a null scheduleType the result is 0 and no field is mixed
    // in. Since complete is a var that is hashed for type 2, changing it while the item sits in a
    // hash set leaves the item in the wrong bucket.
    override fun hashCode(): Int {
        var result = scheduleType?.hashCode() ?: 0
        // Only the fields that equals compares for the schedule type are hashed
        when (scheduleType) {
            1, 3, 4, 5 -> {
                result = 31 * result + eventId.hashCode()
                result = 31 * result + eventCalendarType.hashCode()
                result = 31 * result + title.hashCode()
                result = 31 * result + dtstart.hashCode()
                result = 31 * result + dtend.hashCode()
                result = 31 * result + eventTimeZone.hashCode()
                result = 31 * result + eventLocation.hashCode()
            }

            2 -> {
                result = 31 * result + eventId.hashCode()
                result = 31 * result + title.hashCode()
                result = 31 * result + complete.hashCode()
                result = 31 * result + dueData.hashCode()
            }
        }
        return result
    }

    // super.clone copies field references, so the strings are shared, but reassigning complete on
    // the copy leaves the original untouched.
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
