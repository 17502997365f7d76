/*
 * Builds a task summary card: last month's task total with a unit, a plural description naming
 * that month, and up to two labelled bars built from the first two summary beans. refresh pulls
 * card data through getData, then setTaskSummaryView extracts the numbers and passes them to
 * setTaskSummaryBars, which decides how many rows to show. Tapping the summary layout opens the
 * calendar task list and tracks the click with id "5". The base view's gradient is given a fixed
 * color pair and a two-thirds height.
 */
package com.hihonor.contentcard.myschedule.presentation.view

import android.content.Context
import android.text.format.DateUtils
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
import unnamed.MonthTaskViewBinding
import unnamed.ScheduleCardData
import unnamed.ScheduleTrackHelper
import unnamed.TaskSummaryBean
import unnamed.TimeUtils

@NBSInstrumented
class MonthTaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScheduleBaseView(context, attrs, defStyleAttr) {

    private val binding: MonthTaskViewBinding = MonthTaskViewBinding.inflate(LayoutInflater.from(context))

    private var scheduleData: ScheduleCardData? = null

    init {
        binding.root.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        addView(binding.root)
        binding.layoutTaskSummary.setOnClickListener {
            onClickReport(context, it)
        }
        refresh()
    }

    /**
     * The gradient runs from the task background color to the card background color with alpha 0,
     * and getGradientHeight below returns 2/3, about 0.667.
     */
    override fun getGradientColor(): Pair<Int, Int> = Pair(
            ContextCompat.getColor(context, R.color.task_background_begin_color),
            ContextCompat.getColor(context, R.color.my_schedule_color_card_bg2_alpha_0)
        )

    override fun getGradientHeight(): Float = 2.0f / 3.0f

    override fun refresh() {
        Logger.d(TAG, "update->")
        scheduleData = getData()
        setTaskSummaryView()
    }

    /**
     * Maps a bean type from 1 to 5 to a localized string, which setTaskSummaryView then uses as
     * the format pattern for that bean's number; any other type yields "", which leaves its label
     * empty.
     */
    fun getStatusText(type: Int): String {
        return when (type) {
            1 -> context.getString(R.string.close_task)
            2 -> context.getString(R.string.finished_task)
            3 -> context.getString(R.string.out_date_task)
            4 -> context.getString(R.string.future_task)
            5 -> context.getString(R.string.no_date_task)
            else -> ""
        }
    }

    /**
     * Rows are chosen from number1 first. If both counts are non-zero, two rows are shown. If only
     * number1 is non-zero, its label and count move into the second row and the first row is
     * hidden. If number1 is 0, every row is hidden, whatever number2 holds. A null count compares
     * unequal to 0, so a missing second bean still takes the two-row path with a null label.
     * Example: max 10 with counts 6 and 4 fills the two bars with 6 and 4 against 10.
     */
    fun setTaskSummaryBars(
        maxNumber: Int?,
        number1: Int?,
        number2: Int?,
        format1: String?,
        format2: String?
    ) {
        Logger.d(TAG, "setTaskSummaryBarChart: num1:%s, num2:%s", number1, number2)
        if (number1 != 0 && number2 != 0) {
            binding.tvFirstLabel.text = if (format1 != null) String.format(format1, number1) else null
            binding.tvFirstLabel.visibility = View.VISIBLE
            // A null count or max leaves the bar's earlier value in place, so a bar can keep
            // numbers from a previous refresh.
            if (number1 != null) {
                binding.barFirst.typeNumber = number1
            }
            if (maxNumber != null) {
                binding.barFirst.maxTypeNumber = maxNumber
            }

            binding.barFirst.visibility = View.VISIBLE
            binding.barFirst.invalidate()

            binding.tvSecondLabel.text = if (format2 != null) String.format(format2, number2) else null
            binding.tvSecondLabel.visibility = View.VISIBLE
            if (number2 != null) {
                binding.barSecond.typeNumber = number2
            }
            if (maxNumber != null) {
                binding.barSecond.maxTypeNumber = maxNumber
            }

            binding.barSecond.visibility = View.VISIBLE
            binding.barSecond.invalidate()
        } else if (number1 != 0) {
            // Only the first entry has tasks: show it in the second row
            binding.tvFirstLabel.visibility = View.GONE
            binding.barFirst.visibility = View.GONE

            binding.tvSecondLabel.text = if (format1 != null) String.format(format1, number1) else null
            binding.tvSecondLabel.visibility = View.VISIBLE
            if (number1 != null) {
                binding.barSecond.typeNumber = number1
            }
            if (maxNumber != null) {
                binding.barSecond.maxTypeNumber = maxNumber
            }

            binding.barSecond.visibility = View.VISIBLE
            binding.barSecond.invalidate()
        } else {
            binding.tvFirstLabel.visibility = View.GONE
            binding.barFirst.visibility = View.GONE
            binding.tvSecondLabel.visibility = View.GONE
            binding.barSecond.visibility = View.GONE
        }
    }

    fun setTaskSummaryView() {
        // These defaults apply when the card data or its summary is missing: count 0, no month and
        // no beans.
        var lastMonthTaskNum = 0
        var lastMonth: Int? = null
        var taskSummaryBeanList: List<TaskSummaryBean>? = null

        scheduleData?.taskSummary?.let {
            lastMonthTaskNum = it.lastMonthTaskNum
            lastMonth = it.lastMonth
            // toList copies the beans, so later changes to the summary's collection do not affect
            // this pass.
            taskSummaryBeanList = it.taskSummaryBeans?.toList()
        }

        Logger.d(TAG, "setTaskSummaryView lastMonthTaskNum:%s", lastMonthTaskNum)
        Logger.d(TAG, "setTaskSummaryView taskSummaryBeanList:%s", taskSummaryBeanList)

        binding.tvTaskNumber.text = lastMonthTaskNum.toString()
        binding.tvTaskNumber.visibility = View.VISIBLE

        binding.tvTaskUnit.text = String.format(context.getString(R.string.schedule_number_unit), "")
        binding.tvTaskUnit.visibility = View.VISIBLE

        // The plural form is picked by lastMonthTaskNum, and its format argument is the month
        // label, or "" when lastMonth is null.
        binding.tvDescription.text = context.resources.getQuantityString(
            R.plurals.task_summary_description,
            lastMonthTaskNum,
            lastMonth?.let {
                TimeUtils.toFormattedChineseTime(
                    context,
                    TimeUtils.getMonthStartTimeStamp(it),
                    DateUtils.FORMAT_SHOW_DATE or
                            DateUtils.FORMAT_NO_MONTH_DAY or
                            DateUtils.FORMAT_NO_YEAR
                )
            } ?: ""
        )

        binding.tvDescription.visibility = View.VISIBLE

        val bean1 = taskSummaryBeanList?.getOrNull(0)
        val bean2 = taskSummaryBeanList?.getOrNull(1)

        val type1 = bean1?.type
        val type2 = bean2?.type

        val format1 = type1?.let { getStatusText(it) }
        val format2 = type2?.let { getStatusText(it) }

        val number1 = bean1?.number
        val number2 = bean2?.number

        // The month total is the maxNumber for both bars, so each count is set against the same
        // total; for example, 12 tasks split 7 and 5 give bars of 7 and 5 out of 12.
        setTaskSummaryBars(lastMonthTaskNum, number1, number2, format1, format2)
    }

    companion object {
        private const val TAG = "MonthTaskView"

        private fun onClickReport(context: Context, view: View) {
            // The enter and exit calls bracket both the jump and the track call, so the
            // instrumentation sees the whole click.
            NBSActionInstrumentation.onClickEventEnter(view)
            val isJumped = CalendarJumpHelper.jumpToCalendarTasks(context)
            ScheduleTrackHelper.trackClickEvent("5", isJumped)
            NBSActionInstrumentation.onClickEventExit()
        }
    }
}
