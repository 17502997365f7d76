/*
 * Renders a card summarising the week's schedule from ScheduleCardData: a total count, a unit
 * label, a plural label, a latest-end-time line, and a bar chart with start and end axis labels.
 * Construction inflates and attaches the layout binding. Init then calls refresh, which pulls data
 * through getData and pushes it into the views via refreshViews. Tapping the root layout opens the
 * calendar through CalendarJumpHelper and records the outcome with ScheduleTrackHelper.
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import unnamed.CalendarJumpHelper
import unnamed.Pair2
import unnamed.ScheduleCardData
import unnamed.ScheduleTrackHelper
import unnamed.WeekScheduleViewBinding

@NBSInstrumented
class WeekScheduleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScheduleBaseView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "WeekScheduleView"

        /**
         * The instrumentation enter and exit calls bracket the click. The jump result is passed to
         * tracking together with the fixed event code "2".
         */
        fun onScheduleClick(context: Context, view: View) {
            NBSActionInstrumentation.onClickEventEnter(view)
            val jumpResult = CalendarJumpHelper.jumpToCalendar(context)
            ScheduleTrackHelper.trackClickEvent("2", jumpResult)
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    /**
     * The binding is inflated without a parent, so MATCH_PARENT params are set on its root before
     * addView attaches it to this view.
     */
    private val binding = WeekScheduleViewBinding.inflate(
        LayoutInflater.from(context)
    ).apply {
        root.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        addView(root)
        rootLayout.setOnClickListener { view: View -> onScheduleClick(context, view) }
    }

    /**
     * This must stay declared above init, because property initializers and init blocks run in
     * source order. If it came after init, its null initializer would wipe out the data that
     * refresh loaded.
     */
    private var data: ScheduleCardData? = null

    init {
        refresh()
    }

    override fun refresh() {
        Logger.d(TAG, "update->")
        data = getData()
        refreshViews()
    }

    /**
     * Every lookup is null-safe, so a missing card, bean or field never throws here. The affected
     * text simply shows a fallback or a null argument.
     */
    private fun refreshViews() {
        val weekScheduleList = data?.scheduleBean?.scheduleSummary
        val weekAllScheduleNum = data?.scheduleBean?.weekScheduleSummaryNum
        Logger.d(TAG, "setWeekendScheduleView weekScheduleList:%s", weekScheduleList)
        Logger.d(TAG, "setWeekendScheduleView weekAllScheduleNum:%s", weekAllScheduleNum)
        binding.tuesdayText.also {
            // A null count falls back to 0, so a missing weekScheduleSummaryNum displays "0".
            it.text = (weekAllScheduleNum ?: 0).toString()
            it.visibility = VISIBLE
        }
        binding.mondayText.also {
            // The unit string is formatted with an empty argument, so only its fixed text remains.
            it.text = String.format(
                context.getString(R.string.schedule_number_unit), ""
            )
            it.visibility = VISIBLE
        }
        binding.saturdayText.also {
            // The same count, or 0 when null, chooses which plural form of the weekly-events label
            // is shown.
            it.text = context.resources.getQuantityString(
                R.plurals.schedule_weekly_events, weekAllScheduleNum ?: 0
            )
            it.visibility = VISIBLE
        }
        binding.wednesdayText.also {
            it.text = String.format(
                context.getString(R.string.latest_weekly_events_description),
                data?.scheduleBean?.weekLatestEndTimeWeekDay,
                data?.scheduleBean?.weekLatestEndTime
            )
            it.visibility = VISIBLE
        }

        // The chart and both axis labels are touched only when the summary list is non-null.
        // Otherwise they keep whatever visibility and content they had before.
        weekScheduleList?.let {
            binding.barChart.also { barChart ->
                barChart.setData(weekScheduleList)
                barChart.visibility = VISIBLE
            }
            binding.thursdayText.also {
                it.text = context.getString(R.string.schedule_monday)
                it.visibility = VISIBLE
            }
            binding.fridayText.also {
                it.text = context.getString(R.string.schedule_sunday)
                it.visibility = VISIBLE
            }
        }
    }

    override fun getGradientColor(): Pair2<Int, Int> {
        val startColor =
            ContextCompat.getColor(context, R.color.schedule_background_begin_color)
        val endColor =
            ContextCompat.getColor(context, R.color.my_schedule_color_card_bg2_alpha_0)
        return Pair2(startColor, endColor)
    }

    /**
     * Returns 1/1.5, about 0.667, the same value SkeletonViewFirst reports.
     */
    override fun getGradientHeight(): Float {
        return 1f / 1.5f
    }
}
