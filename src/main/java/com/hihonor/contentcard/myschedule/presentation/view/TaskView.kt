/*
 * Shows the task card. refresh reads card data from the base class and keeps only tasks that are
 * neither overdue nor marked complete. It then shows either an empty state or the task count with
 * up to two task rows. setCommonTaskView fills the count and plural label, then hands off to
 * showSingleTask or showTwoTasks depending on list size. Both write the same top and bottom row
 * views and set the visibility of each one they use. A tap anywhere on the card opens the
 * calendar's task screen and records a click event.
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
import unnamed.Pair2
import unnamed.ScheduleCardData
import unnamed.ScheduleItemData
import unnamed.ScheduleTrackHelper
import unnamed.TaskViewBinding
import unnamed.TimeUtils

/**
 *
 * 今日日程/任务-任务状态
 *
 */
@NBSInstrumented
class TaskView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ScheduleBaseView(context, attributeSet, defStyleAttr) {
    /**
     * Kept from the last refresh; only refresh reads it.
     */
    private var scheduleData: ScheduleCardData? = null
    lateinit var binding: TaskViewBinding

    init {
        binding = TaskViewBinding.inflate(LayoutInflater.from(context))
        binding.root.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        addView(binding.root)
        binding.taskCardLayout.setOnClickListener {
            onAddTaskClick(context, it)
        }
        // Called after the binding and the listener are in place, so the first layout shows
        // current data.
        refresh()
    }

    companion object {
        private const val TAG = "TaskView"

        /**
         * Opens the task screen through the helper and logs the click with the intent the helper
         * returns; the view argument is not read.
         */
        private fun onAddTaskClick(context: Context, view: View) {
            val intent = CalendarJumpHelper.jumpToCalendarTasks(context)
            ScheduleTrackHelper.trackClickEvent("4", intent)
        }
    }

    private fun setCommonTaskView(taskCommonList: List<ScheduleItemData>) {
        Logger.d(TAG, "setCommonTaskView->")

        // The count is written only for a non-empty list, and refresh never passes an empty one.
        if (taskCommonList.isNotEmpty()) binding.tvTaskNumber.text = taskCommonList.size.toString()
        binding.tvTaskNumber.visibility = View.VISIBLE
        binding.tvTaskUnit.text = String.format(context.getString(R.string.schedule_number_unit), "")
        binding.tvTaskUnit.visibility = View.VISIBLE
        // The plural label follows the full list size.
        binding.tvTaskText.text =
            context.resources.getQuantityString(R.plurals.task_text, taskCommonList.size)

        binding.tvTaskText.visibility = View.VISIBLE

        // Lists longer than two still show only their first two items, while the count above
        // reflects the whole list.
        when {
            taskCommonList.isNotEmpty() && taskCommonList.size > 1 -> {
                showTwoTasks(taskCommonList)
            }

            taskCommonList.isNotEmpty() && taskCommonList.size == 1 -> {
                showSingleTask(taskCommonList = taskCommonList)
            }
        }
    }

    override fun refresh() {
        Logger.d(TAG, "update->")
        scheduleData = getData()
        // Keeps items that are not overdue and whose complete field is not "1". For example, three
        // tasks with one overdue and one marked "1" leave one, which is shown as a single task. A
        // missing card, bean or list yields an empty list.
        val taskList = scheduleData?.taskBean?.scheduleList?.filter {
            !it.isOverDue && (it.complete != "1")
        } ?: emptyList()
        if (taskList.isNotEmpty()) {
            setCommonTaskView(taskList)
        } else {
            showNoTask()
        }
    }

    /**
     * Sets the count to "0" and hides both task rows at once by hiding their shared container.
     */
    fun showNoTask() {
        Logger.d(TAG, "showNoCommonTask")
        binding.tvTaskNumber.text = "0"
        binding.taskListLayout.visibility = View.GONE
    }

    /**
     * A lone task goes into the bottom row, with the top row and its views hidden.
     */
    fun showSingleTask(taskCommonList: List<ScheduleItemData>) {
        binding.taskListLayout.visibility = View.VISIBLE
        binding.topTaskLayout.visibility = View.GONE
        binding.tvTopTaskTitle.visibility = View.GONE

        binding.tvTopTaskDate.visibility = View.GONE
        Logger.d(
            TAG,
            "setCommonTaskView taskCommonList[0].dueTime:%s",
            taskCommonList[0].dueData
        )
        binding.bottomTaskLayout.visibility = View.VISIBLE
        binding.tvBottomTaskTitle.text = taskCommonList[0].title
        // A dueData of 0 hides the date line entirely. Otherwise a due day matching today shows
        // the today string, and any other day is formatted from dueData with 24 passed as the
        // third argument.
        if (taskCommonList[0].dueData == 0L) {
            binding.tvBottomTaskDate.visibility = View.GONE
        } else {
            val date = if (taskCommonList[0].daysToCurrentDay == 0) {
                context.getString(R.string.schedule_today)
            } else {
                TimeUtils.toFormattedChineseTime(
                    context,
                    taskCommonList[0].dueData,
                    24
                )
            }
            binding.tvBottomTaskDate.text = date
            binding.tvBottomTaskDate.visibility = View.VISIBLE
        }
    }

    /**
     * The first task fills the top row and the second fills the bottom row; each uses the same
     * date rule as showSingleTask.
     */
    fun showTwoTasks(taskCommonList: List<ScheduleItemData>) {
        binding.taskListLayout.visibility = View.VISIBLE
        binding.topTaskLayout.visibility = View.VISIBLE
        binding.bottomTaskLayout.visibility = View.VISIBLE

        binding.tvTopTaskTitle.text = taskCommonList[0].title
        binding.tvTopTaskTitle.visibility = View.VISIBLE

        Logger.d(
            TAG,
            "setCommonTaskView taskCommonList[0].dueTime:%s， taskCommonList[1].dueTime:%s",
            taskCommonList[0].dueData,
            taskCommonList[1].dueData
        )
        // Same date rule as the single-task case: 0 hides the line, today shows the today string,
        // and other days are formatted.
        if (taskCommonList[0].dueData == 0L) {
            binding.tvTopTaskDate.visibility = View.GONE
        } else {
            val date = if (taskCommonList[0].daysToCurrentDay == 0) {
                context.getString(R.string.schedule_today)
            } else {
                TimeUtils.toFormattedChineseTime(
                    context,
                    taskCommonList[0].dueData,
                    24
                )
            }
            binding.tvTopTaskDate.text = date
            binding.tvTopTaskDate.visibility = View.VISIBLE
        }

        binding.tvBottomTaskTitle.text = taskCommonList[1].title
        binding.tvBottomTaskTitle.visibility = View.VISIBLE
        if (taskCommonList[1].dueData == 0L) {
            binding.tvBottomTaskDate.visibility = View.GONE
        } else {
            val date = if (taskCommonList[1].daysToCurrentDay == 0) {
                context.getString(R.string.schedule_today)
            } else {
                TimeUtils.toFormattedChineseTime(
                    context,
                    taskCommonList[1].dueData,
                    24
                )
            }
            binding.tvBottomTaskDate.text = date
            binding.tvBottomTaskDate.visibility = View.VISIBLE
        }
    }

    /**
     * Returns the same two-thirds value as ScheduleView.
     */
    override fun getGradientHeight(): Float {
        return 2f / 3f
    }

    /**
     * Pairs the task background color as the gradient's start with the shared transparent card
     * color as its end.
     */
    override fun getGradientColor(): Pair2<Int, Int> {
        val startColor = ContextCompat.getColor(context, R.color.task_background_begin_color)
        val endColor = ContextCompat.getColor(
            context,
            R.color.my_schedule_color_card_bg2_alpha_0
        )
        return Pair2(startColor, endColor)


    }
}
