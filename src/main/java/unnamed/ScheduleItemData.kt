/*
 * Holds one calendar event or to-do item for the schedule card and drives its row: date labels,
 * the completion checkbox with strikethrough and colors, and click handling. Completion lives both
 * in the string complete and in completeObservable. clickCheckout keeps the two in step and
 * persists the change through ScheduleManager off the calling thread. equals and hashCode compare
 * content fields, and scheduleType decides which date fields count.
 */
package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableField
import com.hihonor.contentcard.myschedule.R
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScheduleItemData(
    val scheduleType: Int? = null,
    val isSolarTerm: Boolean? = null,
    val eventId: String = "",
    val eventCalendarType: String = "",
    val title: String = "",
    var complete: String = "",
    val description: String = "",
    val bodyTruncated: String = "",
    val startTime: Long = 0,
    val endTime: Long = 0,
    val eventTimeZone: String = TimeZone.getDefault().id,
    val eventLocation: String = "",
    val dueData: Long = 0,
    val eventType: String = "",
    val daysToCurrentDay: Int? = null,
    val isOverDue: Boolean = false,
    val isCrossDayEvent: String = "",   //是否为跨天日程，0=非跨天，1=起始天，2=中间天，3=结束天
    //是否为全天日程
    val isFullDayEvent: Boolean = false
) {

    /**
     * Not used by equals, hashCode or toString, so reassigning it never changes equality.
     */
    var sortKey: Long = 0

    /**
     * Seeded once from complete, matching "1" without regard to case. Changing complete alone
     * later does not reach this field; clickCheckout updates both.
     */
    val completeObservable: ObservableField<Boolean> =
        ObservableField("1".equals(complete, true))

    /**
     * Keyed by the view's tag as text, so each tagged view keeps one SpannableString that is
     * reused across toggles.
     */
    private val spanCache = ConcurrentHashMap<String, SpannableString>()

    fun applyStrikethrough(view: TextView, isStrike: Boolean) {
        val key = view.tag.toString()
        if (isStrike) {
            // The first strike copies the view's current text into the cache; later strikes reuse
            // that cached copy.
            val spannable = spanCache[key] ?: SpannableString(view.text).also {
                spanCache[key] = it
            }
            // Each strike adds another span; the unstrike branch removes all of them at once.
            spannable.setSpan(StrikethroughSpan(), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = spannable
        } else {
            // If nothing is cached for this tag, the view is left as it is.
            spanCache[key]?.let { span ->
                span.getSpans(0, span.length, StrikethroughSpan::class.java).forEach { strikeSpan ->
                    span.removeSpan(strikeSpan)
                }
                view.text = span
            }
        }
    }

    fun clickCheckout(view: View, complete: Boolean) {
        val recordId = eventId
        // A request for the state already shown does nothing: no redraw and no write.
        if (complete != completeObservable.get()) {
            // Title and due-date views are found by tag in the clicked view's parent. If the
            // parent is not a ViewGroup, only the state change and the write below happen.
            completeObservable.set(complete)
            (view.parent as? ViewGroup)?.let { container ->
                applyStrikethrough(container.findViewWithTag(TAG_TASK_TITLE), complete)
                applyStrikethrough(container.findViewWithTag(TAG_TASK_DUE_DATA), complete)
                // Completed items get dimmer colors, secondary for the title and tertiary for the
                // due date. Unchecked items return to primary and secondary.
                if (complete) {
                    container.findViewWithTag<TextView>(TAG_TASK_TITLE)?.setTextColor(
                        ContextCompat.getColor(view.context, R.color.magic_color_text_secondary)
                    )
                    container.findViewWithTag<TextView>(TAG_TASK_DUE_DATA)?.setTextColor(
                        ContextCompat.getColor(view.context, R.color.magic_color_text_tertiary)
                    )
                } else {
                    container.findViewWithTag<TextView>(TAG_TASK_TITLE)?.setTextColor(
                        ContextCompat.getColor(view.context, R.color.magic_color_text_primary)
                    )
                    container.findViewWithTag<TextView>(TAG_TASK_DUE_DATA)?.setTextColor(
                        ContextCompat.getColor(view.context, R.color.magic_color_text_secondary)
                    )
                }
            }
            // Stored as "1" or "0", the same form completeObservable was seeded from.
            val stateStr = if (complete) "1" else "0"
            this.complete = stateStr
            // The write runs in a new Default-dispatcher scope that no lifecycle cancels. recordId
            // was captured before launch.
            CoroutineScope(Dispatchers.Default).launch {
                ScheduleManager.getInstance().updateCompleteRecord(recordId, stateStr)
            }
        }
    }

    /**
     * 是否是全天事件
     */
    fun isAllDayEvent(): Boolean = isFullDayEvent || isCrossDayEvent == "2"

    /**
     * A due timestamp of 0 means the item has no due date.
     */
    fun hasDueDate(): Boolean = dueData != 0L

    /**
     * Formats a time in mode 1. On the first day of a cross-day event ("1"), the fixed start-day
     * string replaces that text entirely.
     */
    fun getStartDateText(context: Context): String {
        var formattedDate = TimeUtils.toFormattedChineseTime(context, endTime, 1)
        if (isCrossDayEvent == "1") {//起始天
            formattedDate =
                context.getString(R.string.schedule_calender_cross_day_start)
        }
        Logger.d("ScheduleModule", TAG + " getDtStartFor24 formattedDate " + formattedDate)
        return formattedDate
    }

    fun getEndDateText(context: Context): String {
        var formattedDate = TimeUtils.toFormattedChineseTime(
            context,
            startTime,
            1
        )
        // Code "3" is checked first, so an item that is both full-day and on its last day shows
        // the end-day text. Code "2" or the full-day flag gives the all-day text.
        if (isCrossDayEvent == "3") {//结束天
            formattedDate =
                context.getString(R.string.schedule_calender_cross_day_end)
        } else if (isCrossDayEvent == "2" || isFullDayEvent) {//中间天或者全天日程
            formattedDate =
                context.getString(R.string.schedule_calender_cross_day_all_day)
        }
        Logger.d("ScheduleModule", TAG + " getDtStartFor24 formattedDate " + formattedDate)
        return formattedDate
    }


    /**
     * Formats dueData in mode 24 and prefixes today, tomorrow or the day after for
     * daysToCurrentDay 0, 1 or 2. For example, 1 gives the tomorrow string, a space, then the
     * time. Any other value, including null, returns the bare time.
     */
    fun getDueDateText(context: Context): String {
        var formattedDate =
            TimeUtils.toFormattedChineseTime(context, dueData, 24)
        when (daysToCurrentDay) {
            0 ->
                formattedDate =
                    context.getString(R.string.schedule_today) + " " + formattedDate

            1 ->
                formattedDate =
                    context.getString(R.string.schedule_tomorrow) + " " + formattedDate

            2 ->
                formattedDate =
                    context.getString(R.string.schedule_the_day_after_tomorrow) + " " + formattedDate
        }
        return formattedDate
    }

    /**
     * isSolarTerm, bodyTruncated, isCrossDayEvent, isFullDayEvent and sortKey do not affect
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ScheduleItemData
        if (this.scheduleType != other.scheduleType) {
            Logger.i(TAG, "ScheduleModule  equals false:diff scheduleType")
            return false
        }
        if (this.eventId != other.eventId) return false
        if (this.eventCalendarType != other.eventCalendarType) return false
        if (this.title != other.title) return false
        if (this.description != other.description) return false
        if (this.startTime != other.startTime) return false
        if (this.endTime != other.endTime) return false
        if (this.eventTimeZone != other.eventTimeZone) return false
        if (this.eventLocation != other.eventLocation) return false
        if (this.eventType != other.eventType) return false
        if (this.isOverDue != other.isOverDue) return false
        // Items with scheduleType 2 compare completion and due date; all other items compare
        // daysToCurrentDay. Testing only this object's type is enough, because a different type
        // already returned false above.
        if (scheduleType != 2) {
            if (this.daysToCurrentDay != other.daysToCurrentDay) return false
        } else {
            if (this.complete != other.complete) return false
            if (this.dueData != other.dueData) return false
        }
        return true
    }

    /**
     * Hashes the same fields and branch as equals, except scheduleType. Equal objects share a
     * type, so they still hash alike.
     */
    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + eventCalendarType.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + eventTimeZone.hashCode()
        result = 31 * result + eventLocation.hashCode()
        result = 31 * result + eventType.hashCode()
        result = 31 * result + isOverDue.hashCode()
        if (scheduleType != 2) {
            result = 31 * result + (daysToCurrentDay?.hashCode() ?: 0)
        } else {
            result = 31 * result + complete.hashCode()
            result = 31 * result + dueData.hashCode()
        }

        return result
    }

    override fun toString(): String {
        // The anonymised form leaves out eventId, description, location, time zone and
        // bodyTruncated, and shortens the title to its first character and a mask.
        return if (BuildConfigEx.isAnonLog()) {
            "ScheduleItemData(scheduleType = $scheduleType, eventCalendarType = $eventCalendarType, title = ${title.take(1)}***, " +
                    "startTime = $startTime, endTime = $endTime, dueData = $dueData, daysToCurrentDay = $daysToCurrentDay, " +
                    "isOverDue = $isOverDue, isCrossDayEvent = $isCrossDayEvent" + ", isFullDayEvent = $isFullDayEvent)"
        } else {
            "ScheduleItemData(scheduleType = $scheduleType, isSolarTerm = $isSolarTerm, eventId = $eventId, eventCalendarType = $eventCalendarType, " +
                    "title = $title" + ", complete = $complete" + ", description = $description, bodyTruncated = $bodyTruncated, " +
                    "startTime = $startTime, endTime = $endTime, eventTimeZone = $eventTimeZone, " +
                    "eventLocation = $eventLocation, dueData = $dueData, eventType = $eventType, daysToCurrentDay = $daysToCurrentDay, " +
                    "isOverDue = $isOverDue, isCrossDayEvent = $isCrossDayEvent" + ", isFullDayEvent = $isFullDayEvent)"
        }
    }

    fun onCalendarClick(view: View, position: Int) {
        // Repeat taps caught by DoubleClickUtils are dropped before any navigation or tracking.
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        // jumpToCalendar is evaluated as an argument, so the navigation happens before the
        // tracking call and its result becomes the fourth argument.
        ScheduleTrackHelper.secondExposureAndClickEvent(
            true,
            position, "\u65e5\u7a0b\u5361\u7247",
            CalendarJumpHelper.jumpToCalendar(view.context),
            0
        )
    }

    fun onTodoClick(view: View, position: Int) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        // Same order as onCalendarClick: the to-do jump runs first and its result goes to the
        // tracker.
        ScheduleTrackHelper.secondExposureAndClickEvent(
            true,
            position, "\u5f85\u529e\u5361\u7247",
            CalendarJumpHelper.jumpToCalendarTasks(view.context),
            0
        )
    }


    companion object {
        /**
         * Appends the companion object's hash code, so the tag text can differ between process
         * runs.
         */
        private val TAG = "ScheduleItemData" + hashCode()
        private const val TAG_TASK_TITLE = "TAG_TASK_TITLE"
        private const val TAG_TASK_DUE_DATA = "TAG_TASK_DUE_DATA"
    }
}
