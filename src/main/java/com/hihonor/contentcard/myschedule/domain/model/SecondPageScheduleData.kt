/*
 * Holds the data for one second-page schedule card, decoded from JSON, and turns it into the
 * title, description, remind label, colors and icons the card view shows. When the list has more
 * than three items, the text is a summary built from counts; otherwise it comes from the first
 * item only. Colors follow the card-level scheduleType instead of any item. The tap handlers first
 * drop repeated taps, then open a calendar screen and pass whether the jump succeeded to a
 * tracking event. equals is overridden so that earliestTime never affects equality.
 */
package com.hihonor.contentcard.myschedule.domain.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myschedule.R
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDate
import unnamed.CalendarJumpHelper
import unnamed.LunarCalendar
import unnamed.ScheduleDateUtils
import unnamed.ScheduleItemData
import unnamed.ScheduleRefreshHelper
import unnamed.ScheduleTrackHelper

/**
 * 二级页日程数据类
 */
@JsonClass(generateAdapter = true)
data class SecondPageScheduleData(
    /**
     * 类型
     * 3:重要日 4:生日 5:待办
     */
    @Json(name = "scheduleType") val scheduleType: Int? = null,
    /**
     * 最早时间
     */
    @Json(name = "earliestTime") val earliestTime: Long = 0L,

    /**
     * 日程列表
     */
    @Json(name = "scheduleList") var scheduleList: List<ScheduleItemData> = arrayListOf(),
    /**
     * 当前日期
     */
    val currentToday: String = ""
) {

    /**
     * With more than three items this returns a fixed summary title. With one to three items, only
     * the first item's title is used, wrapped in the birthday template when its type is 4. An
     * empty list or a null title gives "". Example: two items whose first is a birthday titled A
     * returns the birthday title built around A.
     */
    fun getTitle(context: Context): String {
        return when {
            scheduleList.size > 3 -> {
                context.getString(R.string.schedule_multiple_important_days_title)
            }

            else -> {
                val itemData = scheduleList.getOrNull(0) ?: return ""
                (if (itemData.scheduleType == 4) {
                    // 生日 前面添加标题
                    context.getString(R.string.schedule_birthday_title, itemData.title)
                } else {
                    itemData.title
                }) ?: ""
            }
        }
    }

    fun getDescription(context: Context): String {
        // Only types 3 and 4 are counted, so items of other types in a large list are left out of
        // the text. If both counts are zero, the first branch still matches and yields the
        // birthday plural for 0.
        if (scheduleList.size > 3) {
            val importantCount = scheduleList.count { it.scheduleType == 3 }
            val birthdayCount = scheduleList.count { it.scheduleType == 4 }
            return when {
                importantCount == 0 -> context.resources.getQuantityString(
                    R.plurals.schedule_multiple_birthdays_desc,
                    birthdayCount, birthdayCount
                )

                // Example: five items with 2 important days and 3 birthdays reach the else branch,
                // giving the important-days text for 2, a comma, then the birthdays text for 3.
                birthdayCount == 0 -> context.resources.getQuantityString(
                    R.plurals.schedule_multiple_important_days_desc,
                    importantCount, importantCount
                )

                else -> {
                    "${
                        context.resources.getQuantityString(
                            R.plurals.schedule_multiple_important_days_desc,
                            importantCount,
                            importantCount
                        )
                    }," +
                            context.resources.getQuantityString(
                                R.plurals.schedule_multiple_birthdays_desc,
                                birthdayCount,
                                birthdayCount
                            )
                }
            }
        } else {
            val itemData = scheduleList.getOrNull(0) ?: return ""
            // This reads the same first item as itemData. A null daysToCurrentDay counts as 0, so
            // it is treated as today.
            val exceedingTheCurrentDay = scheduleList.getOrNull(0)?.daysToCurrentDay ?: 0
            val remindDtStart = when (itemData.scheduleType) {
                // Important days and birthdays get a relative-day word plus the item's formatted
                // start date. Example: 5 days away uses the after_day_unit plural with 5, then a
                // space and the date.
                3, 4 -> {
                    Logger.d(TAG, "${"ScheduleModule"} getRemindDtStart birthday and important exceedingTheCurrentDay is $exceedingTheCurrentDay")
                    when (exceedingTheCurrentDay) {
                        0 -> context.getString(R.string.schedule_today)
                        1 -> context.getString(R.string.schedule_tomorrow)
                        2 -> context.getString(R.string.schedule_the_day_after_tomorrow)
                        else -> context.resources.getQuantityString(
                            R.plurals.after_day_unit, exceedingTheCurrentDay, exceedingTheCurrentDay
                        )
                    } + " " + ScheduleDateUtils.formatDate(itemData.startTime)
                }

                else -> {
                    // Other types show either a day countdown or, for today, a today label with
                    // the current date instead of the item's start date.
                    if (exceedingTheCurrentDay == 0) {
                        // LocalDate needs API level 26 (O). Below that, a solar-term item falls
                        // back to the plain today text.
                        if (itemData.isSolarTerm == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val localDate = LocalDate.now()
                            LunarCalendar
                                .formatLunarDate(localDate.year, localDate.monthValue, localDate.dayOfMonth)
                        } else {
                            context.getString(R.string.schedule_today) + " " + ScheduleDateUtils.getCurrentDate()
                        }
                    } else {
                        context.resources.getQuantityString(
                            R.plurals.my_schedule_remind_countdown, exceedingTheCurrentDay, exceedingTheCurrentDay
                        )
                    }
                }
            }
            // Any null result from the branches becomes "".
            return remindDtStart ?: ""
        }
    }

    /**
     * The branch depends on the card-level scheduleType, not on any item. For other types, the
     * first item's isSolarTerm picks the solar-term label, and an empty list gives the festival
     * label.
     */
    fun getRemindText(context: Context): String {
        return when (scheduleType) {
            3 -> context.getString(R.string.my_schedule_important_remind)
            4 -> context.getString(R.string.my_schedule_birthday_remind)
            else -> if (scheduleList.getOrNull(0)?.isSolarTerm == true) {
                context.getString(R.string.my_schedule_solar_terms_remind)
            } else {
                context.getString(R.string.my_schedule_festival_remind)
            }
        }
    }

    fun getMainTextColor(context: Context): Int {
        // Types 3 and 4 use theme text colors, type 5 uses white, and any other value, including
        // null, uses black. The two methods below follow the same split.
        return if (scheduleType == 3
            || scheduleType == 4
        ) {
            context.getColor(R.color.magic_text_primary)
        } else if (scheduleType == 5) {
            context.getColor(R.color.color_text_white)
        } else {
            context.getColor(R.color.color_text_black)
        }
    }

    fun getSecondaryTextColor(context: Context): Int {
        return if (scheduleType == 3
            || scheduleType == 4
        ) {
            context.getColor(R.color.magic_color_text_secondary)
        } else if (scheduleType == 5) {
            context.getColor(R.color.color_text_white)
        } else {
            context.getColor(R.color.color_text_black)
        }
    }

    fun getTitleColor(context: Context): Int {
        return if (scheduleType == 3
            || scheduleType == 4
        ) {
            context.getColor(R.color.color_my_schedule_title)
        } else if (scheduleType == 5) {
            context.getColor(R.color.color_text_white)
        } else {
            context.getColor(R.color.color_text_black)
        }
    }

    fun getIcon(context: Context): Drawable? {
        // Only the first item decides the icon. An empty list, or a drawable that cannot be
        // loaded, falls back to the important-day icon.
        val itemData = scheduleList.getOrNull(0) ?: return ContextCompat.getDrawable(context, R.drawable.schedule_icon_remind_important_default)
        val drawable = when {
            itemData.scheduleType == 3 -> {
                // 重要日
                ContextCompat.getDrawable(context, R.drawable.schedule_icon_remind_important_default)
            }

            itemData.scheduleType == 4 -> {
                ContextCompat.getDrawable(context, R.drawable.schedule_icon_remind_birthday_default)
            }

            // The solar-term check is reached only for items that are neither type 3 nor type 4.
            itemData.isSolarTerm == true -> {
                getSolarTermIcon(context)
            }

            else -> {
                ContextCompat.getDrawable(context, R.drawable.schedule_icon_remind_festival_default)
            }
        }
        return drawable ?: ContextCompat.getDrawable(context, R.drawable.schedule_icon_remind_important_default)
    }

    fun getSolarTermIcon(context: Context): Drawable? {
        // Right-to-left layouts get the mirrored solar-term icon.
        return if (isRTL()) {
            ContextCompat.getDrawable(context, R.drawable.schedule_icon_remind_solar_term_mirror_default)
        } else {
            ContextCompat.getDrawable(context, R.drawable.schedule_icon_remind_solar_term_default)
        }
    }

    fun getIconBackground(context: Context): Drawable? {
        // Birthdays share the important-day background. The empty-list and missing-drawable
        // fallbacks match getIcon.
        val itemData = scheduleList.getOrNull(0) ?: return ContextCompat.getDrawable(context, R.drawable.schedule_icon_remind_important_default_bg)
        val drawable = when {
            itemData.scheduleType == 3 || itemData.scheduleType == 4 -> {
                // 重要日和生日
                ContextCompat.getDrawable(context, R.drawable.schedule_icon_remind_important_default_bg)
            }
            itemData.isSolarTerm == true -> {
                ContextCompat.getDrawable(context, R.drawable.schedule_icon_remind_solar_term_default_bg)
            }
            else -> {
                ContextCompat.getDrawable(context, R.drawable.schedule_icon_remind_festival_default_bg)
            }
        }
        return drawable ?: ContextCompat.getDrawable(context, R.drawable.schedule_icon_remind_important_default_bg)
    }

    fun reportScheduleCardClick(view: View, dayNumber: Int) {
        // Taps that DoubleClickUtils flags as repeated return here, so no jump or tracking event
        // happens.
        if (DoubleClickUtils.isDoubleClick(view)) return
        val context = view.context
        // The jump result is passed to the click event as given, and the event is labelled as a
        // schedule card.
        val jumpToCalendar = CalendarJumpHelper.jumpToCalendar(context)
        ScheduleTrackHelper.secondExposureAndClickEvent(true, dayNumber, "日程卡片", jumpToCalendar, 0L)
    }

    fun reportScheduleCardAction(view: View, dayNumber: Int) {
        // The body is the same as reportScheduleCardClick, so both record the same schedule-card
        // event.
        if (DoubleClickUtils.isDoubleClick(view)) return
        val context = view.context
        val jumpToCalendar = CalendarJumpHelper.jumpToCalendar(context)
        ScheduleTrackHelper.secondExposureAndClickEvent(true, dayNumber, "日程卡片", jumpToCalendar, 0L)
    }

    fun reportRemindCardClick(view: View, dayNumber: Int) {
        if (DoubleClickUtils.isDoubleClick(view)) return
        // More than three items opens the main calendar. Otherwise the first item picks the
        // target, and an empty list falls through to the run block, which also opens the main
        // calendar.
        val jumpToCalendarEvent: Boolean = if (scheduleList.size > 3) {
            Logger.i("ScheduleModule", "skipRemindDayMore has multiple items")
            CalendarJumpHelper.jumpToCalendar(view.context)
        } else {
            (scheduleList.getOrNull(0)?.let { item ->
                Logger.i("ScheduleModule", "skipRemindDayMore eventId is null" + item.eventId)
                // Type 5 jumps to the event at its start time in its own time zone. The shared
                // ScheduleRefreshHelper.forceRefresh flag is set only when that jump succeeded.
                if (item.scheduleType == 5) {
                    val jumpSuccess = CalendarJumpHelper.jumpToCalendarEvent(view.context, item.startTime, item.eventTimeZone)
                    if (jumpSuccess) {
                        ScheduleRefreshHelper.forceRefresh = true
                    }
                    jumpSuccess
                } else {
                    // Other types open the event detail by eventId and start time, and the
                    // returned flag is used as the jump result.
                    CalendarJumpHelper.jumpToCalendarEventDetail(
                        view.context,
                        item.eventId,
                        item.startTime
                    )
                }
            }) ?: run {
                Logger.i("ScheduleModule", "skipRemindDayMore item is null")
                CalendarJumpHelper.jumpToCalendar(view.context)
            }
        }
        // Whichever branch ran, its boolean is recorded under the remind-card label.
        ScheduleTrackHelper.secondExposureAndClickEvent(true, dayNumber, "提醒卡片", jumpToCalendarEvent, 0L)
    }

    fun reportTodoCardClick(view: View, dayNumber: Int) {
        if (DoubleClickUtils.isDoubleClick(view)) return
        val jumpToCalendarTasks = CalendarJumpHelper.jumpToCalendarTasks(view.context)
        ScheduleTrackHelper.secondExposureAndClickEvent(true, dayNumber, "待办卡片", jumpToCalendarTasks, 0L)
    }

    override fun equals(other: Any?): Boolean {
        // A same reference is equal and a different class is not. After that, scheduleType and
        // scheduleList must both match.
        if (this===other){
            Logger.d(TAG, "ScheduleModule equals true:same info")
            return true
        }
        if (other?.javaClass != javaClass) {
            Logger.i(TAG, "ScheduleModule equals false:diff info")
            return false
        } else {
            other as SecondPageScheduleData
            if (scheduleType != other.scheduleType) {
                Logger.i(TAG, "ScheduleModule  equals false:diff scheduleType")
                return false
            }
            if (scheduleList != other.scheduleList) {
                Logger.i(TAG, "ScheduleModule  equals false:diff scheduleList")
                return false
            }
            // currentToday is compared only when the list is empty. Two empty cards from different
            // days are therefore unequal, while non-empty cards ignore the day.
            if (scheduleList.isEmpty() && currentToday != other.currentToday) {
                Logger.i(TAG, "ScheduleModule  equals false:scheduleList is empty and diff currentToday")
                return false
            }
            return true
        }
    }

    companion object {
        /**
         * The suffix is the companion object's hashCode, not a fixed value.
         */
        private val TAG = "MyScheduleData_" + hashCode().toString()
    }
}
