/*
 * Shows one reminder, either a birthday or an important day, taken from the first entries of two
 * lists in the card data. refresh chooses whichever first entry starts earlier, treating a start
 * time of 0 as absent. It passes that entry to setImportantDay to fill the title, the
 * day-plus-time text and the icon, then rebinds the root click listener to open that event's
 * detail. getDayText turns a day count into the relative-day wording, and getGradientColor
 * supplies the pair of colors used for this card.
 */
package com.hihonor.contentcard.myschedule.presentation.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.hihonor.contentcard.myschedule.R
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import unnamed.CalendarJumpHelper
import unnamed.ImportantDayBindingBase
import unnamed.ScheduleCardData
import unnamed.ScheduleItemData
import unnamed.ScheduleTrackHelper
import unnamed.TimeUtils

@NBSInstrumented
class ImportantDayView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScheduleBaseView(context, attrs, defStyleAttr) {
    private val binding = ImportantDayBindingBase.inflate(LayoutInflater.from(context))
    /**
     * Read once at construction, so the icon alpha follows the night mode in effect when the view
     * was created.
     */
    private val uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    private var data: ScheduleCardData? = null

    init {
        binding.root.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        addView(binding.root)
        refresh()
    }

    override fun refresh() {
        data = getData()
        val birthdayEventList = data?.birthdayBean?.scheduleList
        val importantDayEventList = data?.importantDayBean?.scheduleList
        Logger.d(TAG, "update-> birthdayList:$birthdayEventList importantDayList:$importantDayEventList")
        // Both lists null or empty: returns before anything is written, leaving the previous texts
        // and click listener in place.
        if ((birthdayEventList?.size?:0) == 0 && (importantDayEventList?.size?:0) == 0) return
        val item = birthdayEventList?.getOrNull(0)
        val item2 = importantDayEventList?.getOrNull(0)
        val birthDayEventId = item?.eventId
        // A missing start time becomes 0, which the comparison below reads as no event.
        val birthDayEventTimeMills = item?.startTime?:0L
        val importantDayEventId = item2?.eventId
        val importantDayEventTimeMills = item2?.startTime?:0L
        // Shared by both listeners and overwritten on each click; it is read only for tracking.
        var jumpResult = false

        // Ties go to the birthday because of <=. For example, birthday 1000 and important day 2000
        // picks the birthday; 3000 against 2000 picks the important day. An empty birthday list
        // gives 0, which always leads to the else branch.
        if (birthDayEventTimeMills != 0L && (birthDayEventTimeMills <= importantDayEventTimeMills || importantDayEventTimeMills == 0L)) {
            Logger.d(TAG, "setOnClickEvent->birthDay setOnClickEvent")
            // A null birthday title falls back to the unknown-contact string; the important-day
            // branch uses the no-title string instead.
            val importantDayName = item?.title ?: context.getString(R.string.schedule_unknown_contract)
            val daysToCurrentDay = item?.daysToCurrentDay?:0
            setImportantDay(importantDayName, daysToCurrentDay, true, item, item2)
            // Replaces any earlier listener, so only the target from the latest refresh is opened;
            // the id and time are captured now, not at click time.
            binding.rootLayout.setOnClickListener {
                NBSActionInstrumentation.onClickEventEnter(it)
                jumpResult = CalendarJumpHelper.jumpToCalendarEventDetail(context, birthDayEventId, birthDayEventTimeMills)
                Logger.d(TAG, "setOnClickEvent: OnClickListener, birthDayEventId:%s", birthDayEventId)
                ScheduleTrackHelper.trackClickEvent("8", jumpResult)
                NBSActionInstrumentation.onClickEventExit()
            }
        } else {
            Logger.d(TAG, "setOnClickEvent->importantDay setOnClickEvent")
            val importantDayName = item2?.title ?: context.getString(R.string.schedule_no_title)
            val daysToCurrentDay = item2?.daysToCurrentDay?:0
            setImportantDay(importantDayName, daysToCurrentDay, false, item, item2)
            binding.rootLayout.setOnClickListener {
                NBSActionInstrumentation.onClickEventEnter(it)
                jumpResult = CalendarJumpHelper.jumpToCalendarEventDetail(context, importantDayEventId, importantDayEventTimeMills)
                Logger.d(TAG, "setOnClickEvent: OnClickListener, importantDayEventId:%s", importantDayEventId)
                ScheduleTrackHelper.trackClickEvent("8", jumpResult)
                NBSActionInstrumentation.onClickEventExit()
            }
        }
    }

    /**
     * 0, 1 and 2 have fixed wordings; any other value, negatives included, goes to the plural
     * form, for example 5 gives the quantity-5 form with 5 formatted in.
     */
    fun getDayText(importantDayNum: Int): String {
        Logger.d(TAG, "importantDayNum $importantDayNum")
        return if (importantDayNum == 0) {
            context.getString(R.string.schedule_today)
        } else if (importantDayNum == 1) {
            context.getString(R.string.schedule_tomorrow)
        } else if (importantDayNum == 2) {
            context.getString(R.string.schedule_the_day_after_tomorrow)
        } else {
            context.resources.getQuantityString(
                R.plurals.after_day_unit,
                importantDayNum,
                importantDayNum
            )
        }
    }

    /**
     * Both items are passed, but only the one matching isBirthday supplies the start time; an
     * empty name is replaced with a default text for that branch.
     */
    fun setImportantDay(importantDayName: String, daysToCurrentDay: Int, isBirthday: Boolean, birthDayItem: ScheduleItemData?, importantDayItem: ScheduleItemData?) {
        Logger.i(TAG, "setImportantDay: importantDayName:$importantDayName, daysToCurrentDay:$daysToCurrentDay, isBirthday:$isBirthday")
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            binding.ivImportantDayIcon.alpha = 0.8f
        } else {
            binding.ivImportantDayIcon.alpha = 1f
        }
        var importantDayNameStr = importantDayName
        if (isBirthday) {
            Log.d(TAG, "setImportantDay: birthDayNameStr: $importantDayNameStr")
            if (importantDayNameStr.isEmpty()) importantDayNameStr = context.getString(R.string.schedule_unknown_contract)
            // The birthday title resource is used as a format string with the name as its single
            // argument.
            binding.tvImportantDayTitle.text = String.format(context.getString(R.string.schedule_birthday_title), importantDayNameStr)
            // The day text and the formatted time are joined with no separator; a missing start
            // time is formatted as 0.
            binding.tvImportantDayTime.text = getDayText(daysToCurrentDay) + TimeUtils.toFormattedChineseTime(context, birthDayItem?.startTime ?: 0L, 24)
            binding.ivImportantDayIcon.setImageResource(R.drawable.schedule_icon_remind_birthday_default)
        } else {
            Logger.d(TAG, "setImportantDay:  importantDayNameStr: $importantDayNameStr")
            if (importantDayNameStr.isEmpty()) importantDayNameStr = context.getString(R.string.my_schedule_important_remind)
            binding.tvImportantDayTitle.text = importantDayNameStr
            binding.tvImportantDayTime.text = getDayText(daysToCurrentDay) + TimeUtils.toFormattedChineseTime(context, importantDayItem?.startTime ?: 0L, 24)
            binding.ivImportantDayIcon.setImageResource(R.drawable.schedule_icon_remind_important_default)
        }
    }

    /**
     * Both colors are resolved against the current context on every call.
     */
    override fun getGradientColor(): Pair<Int, Int> {
        return Pair(
            ContextCompat.getColor(context, R.color.importance_background_begin_color),
            ContextCompat.getColor(context, R.color.my_schedule_color_card_bg2_alpha_0)
        )
    }

    companion object {
        private const val TAG = "ImportantDayView2"
    }
}
