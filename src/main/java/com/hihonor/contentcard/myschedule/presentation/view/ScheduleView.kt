/*
 * Shows today's schedule card. At construction and on every refresh it pulls card data from the
 * base class's getData, then switches the bound layout between an empty state and a summary of
 * today's schedules. showNoSchedule and showTodaySchedule write the same group of views: count,
 * unit, headline, description, current-item block and add area. Each one therefore sets the
 * visibility of every view it uses, rather than relying on what the other left behind. The summary
 * shows the count, the latest end time when there are two or more schedules, and the first
 * schedule not flagged overdue. Taps on the card and on the add area open calendar screens and
 * record a click event.
 */
package com.hihonor.contentcard.myschedule.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.hihonor.contentcard.myschedule.R
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import unnamed.CalendarJumpHelper
import unnamed.ScheduleCardData
import unnamed.ScheduleItemData
import unnamed.ScheduleTrackHelper
import unnamed.ScheduleViewBinding
import unnamed.Pair2
import unnamed.TimeUtils

/**
 *
 * 今日日程视图
 *
 */
@NBSInstrumented
class ScheduleView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ScheduleBaseView(context, attributeSet, defStyleAttr) {

    /**
     * Snapshot taken by the last refresh; showTodaySchedule reads it, so refresh must assign it
     * before calling that method.
     */
    private var scheduleData: ScheduleCardData? = null
    lateinit var binding: ScheduleViewBinding

    init {
        // Inflated without a parent, so the root gets no layout params from one; they are set
        // explicitly before the root is added.
        binding = ScheduleViewBinding.inflate(LayoutInflater.from(context))
        binding.root.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        addView(binding.root)
        binding.scheduleCardLayout.setOnClickListener {
            onCalendarClick(context, it)
        }
        binding.addScheduleLayout.setOnClickListener {
            onAddScheduleClick(context, it)
        }
        // Runs last so the binding and listeners exist before either display method touches the
        // views, and the first frame already reflects the current data.
        refresh()
    }

    override fun refresh() {
        Logger.d(TAG, "ScheduleView update->")
        scheduleData = getData()
        // A null card, a null bean, a null list and an empty list all lead to the empty state.
        if (scheduleData?.scheduleBean?.scheduleList.isNullOrEmpty()) {
            showNoSchedule()
        } else {
            showTodaySchedule()
        }
    }

    companion object {
        private const val TAG = "ScheduleView"

        /**
         * Opens the calendar through the helper and logs the click together with the intent the
         * helper returns; the view argument is not read.
         */
        private fun onCalendarClick(context: Context, view: View) {
            val intent = CalendarJumpHelper.jumpToCalendar(context)
            ScheduleTrackHelper.trackClickEvent("1", intent)
        }

        /**
         * Same pattern as onCalendarClick, but the helper opens event creation; the logged event
         * code is the same "1".
         */
        private fun onAddScheduleClick(context: Context, view: View) {
            val intent = CalendarJumpHelper.jumpToCalendarEventCreation(context)
            ScheduleTrackHelper.trackClickEvent("1", intent)
        }
    }

    fun showNoSchedule() {
        Logger.d(TAG, "setNoScheduleView")
        // The count and unit stay visible in the empty state, with the count fixed to "0".
        binding.tvScheduleNumber.text = "0"
        binding.tvScheduleNumber.visibility = View.VISIBLE
        binding.tvScheduleUnit.text = String.format(context.getString(R.string.schedule_number_unit), "")
        binding.tvScheduleUnit.visibility = View.VISIBLE
        binding.tvTodaySchedule.text = context.getString(R.string.no_schedule)
        binding.tvTodaySchedule.visibility = View.VISIBLE
        binding.tvScheduleDescription.text = context.getString(R.string.schedule_description)
        binding.tvScheduleDescription.visibility = View.VISIBLE
        binding.addScheduleLayout.visibility = View.VISIBLE

        // Hides the block that showTodaySchedule may have made visible on an earlier refresh.
        binding.currentScheduleLayout.visibility = View.GONE
        binding.tvScheduleTitle.visibility = View.GONE
        binding.tvScheduleTime.visibility = View.GONE
    }

    fun showTodaySchedule() {
        Logger.d(TAG, "setTodayScheduleView")
        val scheduleList = scheduleData?.scheduleBean?.scheduleList
        // Falls back to 0L when the bean is absent; the value is only formatted when the list
        // holds more than one schedule.
        val todayLatestTimeStamp = scheduleData?.scheduleBean?.todayLatestEndTimeStamp ?: 0L

        var currentOrNextSchedule: ScheduleItemData? = null
        // Takes the first item not flagged overdue, in list order; the result is null when every
        // item is overdue or the list is null.
        currentOrNextSchedule = scheduleList?.firstOrNull { !it.isOverDue }
        Logger.i(
            TAG, "setTodayScheduleView"
                    + " todayLatestTimeStamp:" + todayLatestTimeStamp
                    + ", currentOrNextSchedule:" + currentOrNextSchedule
                    + ", toDayScheduleList:" + scheduleList
        )
        scheduleList?.let {
            binding.tvScheduleNumber.text = scheduleList.size.toString()
        }

        binding.tvScheduleNumber.visibility = View.VISIBLE
        binding.tvScheduleUnit.text = String.format(context.getString(R.string.schedule_number_unit), "")
        binding.tvScheduleUnit.visibility = View.VISIBLE
        // The plural form is chosen from the list size, with 0 used when the list is null.
        binding.tvTodaySchedule.text =
            context.resources.getQuantityString(R.plurals.today_schedule, scheduleList?.size ?: 0)
        binding.tvTodaySchedule.visibility = View.VISIBLE
        // Hidden by default and shown again in two cases: when there are two or more schedules, or
        // when no schedule remains upcoming.
        binding.tvScheduleDescription.visibility = View.GONE
        if ((scheduleList?.size ?: 0) > 1) {
            val showTime =
                TimeUtils.toFormattedChineseTime(context, todayLatestTimeStamp, 1)
            Logger.d(TAG, "setTodayScheduleView showTime:%s", showTime)
            binding.tvScheduleDescription.text = String.format(context.getString(R.string.today_latest_schedule), showTime)
            binding.tvScheduleDescription.visibility = View.VISIBLE
        }
        if (currentOrNextSchedule != null) {
            binding.currentScheduleLayout.visibility = View.VISIBLE
            binding.tvScheduleTitle.text = currentOrNextSchedule.title
            binding.tvScheduleTitle.visibility = View.VISIBLE
            // A cross-day flag of "3" replaces the start time with the cross-day-end string; any
            // other value formats startTime.
            val startTimeStr: String = if (currentOrNextSchedule.isCrossDayEvent != "3") {
                TimeUtils.toFormattedChineseTime(
                    context,
                    currentOrNextSchedule.startTime,
                    1
                )
            } else {
                context.getString(R.string.schedule_calender_cross_day_end)
            }
            // A flag of "1" replaces the end time with the cross-day-start string, so the line
            // reads "<formatted start>-<cross-day-start text>".
            val endTimeStr: String = if (currentOrNextSchedule.isCrossDayEvent != "1") {
                TimeUtils.toFormattedChineseTime(
                    context,
                    currentOrNextSchedule.endTime,
                    1
                )
            } else {
                context.getString(R.string.schedule_calender_cross_day_start)
            }

            // Full-day events and a flag of "2" skip both strings built above and show the all-day
            // text instead.
            val showScheduleTime = if (currentOrNextSchedule.isFullDayEvent ||
                currentOrNextSchedule.isCrossDayEvent == "2"
            ) {
                context.getString(R.string.schedule_calender_cross_day_all_day)
            } else {
                "$startTimeStr-$endTimeStr"
            }

            binding.tvScheduleTime.text = showScheduleTime
            binding.tvScheduleTime.visibility = View.VISIBLE
            // The add area is hidden only while a current or next schedule is shown.
            binding.addScheduleLayout.visibility = View.GONE
        } else {
            binding.currentScheduleLayout.visibility = View.GONE
            binding.tvScheduleTitle.visibility = View.GONE
            binding.tvScheduleTime.visibility = View.GONE
            // This overwrites any latest-end-time text set above. For example, three schedules
            // that are all overdue end with the all-finished text and the add area visible.
            binding.tvScheduleDescription.text = context.getString(R.string.schedule_all_schedule_finished)
            binding.tvScheduleDescription.visibility = View.VISIBLE
            binding.addScheduleLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Overrides the base class value with two thirds.
     */
    override fun getGradientHeight(): Float {
        return 2f / 3f
    }

    /**
     * Pairs the schedule background color as the gradient's start with the shared transparent card
     * color as its end.
     */
    override fun getGradientColor(): Pair2<Int, Int> {
        val startColor = ContextCompat.getColor(context, R.color.schedule_background_begin_color)
        val endColor = ContextCompat.getColor(
            context,
            R.color.my_schedule_color_card_bg2_alpha_0
        )
        return Pair2(startColor, endColor)
    }

}
