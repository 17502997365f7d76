/*
 * Shows how many schedule items have a daysToCurrentDay of 0 or 1, plus the titles and times of up
 * to two of them, and hides its container when there are none. init inflates and attaches the
 * binding, wires the close button, then calls refresh. refresh pulls the card data through
 * getData, stores it in taskData, filters the list and chooses either setCloseTaskView or
 * showNoCloseTasks. getGradientColor and getGradientHeight override ScheduleBaseView to supply the
 * background gradient values.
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
import unnamed.CalendarJumpHelper
import unnamed.TaskCloseViewBinding
import unnamed.ScheduleCardData
import unnamed.ScheduleItemData
import unnamed.ScheduleTrackHelper
import unnamed.TimeUtils

/**
 * 近期待办即将到期提示框
 */
class CloseTaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScheduleBaseView(context, attrs, defStyleAttr) {
    private var taskData: ScheduleCardData? = null
    /**
     * Must stay above the init block: initializers run in declaration order, and init calls
     * refresh, which uses binding.
     */
    private val binding = TaskCloseViewBinding.inflate(LayoutInflater.from(context))

    init {
        // The root is inflated without a parent, so it has no layout params; MATCH_PARENT makes it
        // fill this view.
        binding.root.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        addView(binding.root)
        // Opens the calendar task screen through CalendarJumpHelper and records the click with the
        // returned intent.
        binding.closeButton.setOnClickListener {
            val intent = CalendarJumpHelper.jumpToCalendarTasks(context)
            ScheduleTrackHelper.trackClickEvent("3", intent)
        }
        // Runs at construction so the view shows current data as soon as it is created.
        refresh()
    }

    /**
     * refresh calls this only with a non-empty list, so the count text and rows are always filled
     * here.
     */
    private fun setCloseTaskView(taskCloseList: List<ScheduleItemData>) {
        Logger.d(TAG, "setCloseTaskView->")
        Logger.i(TAG, "setCloseTaskView taskCloseList:%s", taskCloseList)
        binding.container.visibility = View.VISIBLE
        if (taskCloseList.isNotEmpty()) {
            binding.countText.text = taskCloseList.size.toString()
        }
        binding.countText.visibility = View.VISIBLE
        binding.unitText.text =
            String.format(context.getString(R.string.schedule_number_unit), "")
        binding.closeButton.visibility = View.VISIBLE
        // The plural form is chosen from the list size, e.g. one item and two items can get
        // different wording.
        binding.hintText.text =
            context.resources.getQuantityString(R.plurals.close_task_text, taskCloseList.size)
        binding.hintText.visibility = View.VISIBLE

        if (taskCloseList.isNotEmpty()) {
            Logger.d(TAG, "setCloseTaskView-> taskCloseList.size:%d", taskCloseList.size)
            // 动态设置层级可见
            if (taskCloseList.size > 1) {
                // With two or more items only indices 0 and 1 are shown, e.g. three items give a
                // count of 3 but two rows.
                binding.firstDivider.visibility = View.VISIBLE
                binding.firstTitle.text = taskCloseList[0].title
                binding.firstTitle.visibility = View.VISIBLE
                // A daysToCurrentDay of 0 shows the "today" string; otherwise dueData is formatted
                // by TimeUtils with TIME_SPAN.
                binding.firstTime.text = if (taskCloseList[0].daysToCurrentDay == 0) {
                    context.getString(R.string.schedule_today)
                } else {
                    TimeUtils.toFormattedChineseTime(
                        context,
                        taskCloseList[0].dueData,
                        TIME_SPAN
                    )
                }
                binding.firstTime.visibility = View.VISIBLE
                binding.secondDivider.visibility = View.VISIBLE
                binding.secondTitle.text = taskCloseList[1].title
                binding.secondTitle.visibility = View.VISIBLE
                binding.secondTime.text = if (taskCloseList[1].daysToCurrentDay == 0) {
                    context.getString(R.string.schedule_today)
                } else {
                    TimeUtils.toFormattedChineseTime(
                        context,
                        taskCloseList[1].dueData,
                        TIME_SPAN
                    )
                }
                binding.secondTime.visibility = View.VISIBLE
            } else if (taskCloseList.size == 1) {
                Logger.d(TAG, "taskCloseList[0]:" + taskCloseList[0])
                // A single item hides the first row and goes into the second row, the same slot
                // the last of two items uses.
                binding.firstDivider.visibility = View.GONE
                binding.firstTitle.visibility = View.GONE
                binding.firstTime.visibility = View.GONE
                binding.secondDivider.visibility = View.VISIBLE
                binding.secondTitle.text = taskCloseList[0].title
                binding.secondTime.text = if (taskCloseList[0].daysToCurrentDay == 0) {
                    context.getString(R.string.schedule_today)
                } else {
                    TimeUtils.toFormattedChineseTime(
                        context,
                        taskCloseList[0].dueData,
                        TIME_SPAN
                    )
                }
            }
        }
    }

    override fun refresh() {
        Logger.d(TAG, "update->")
        // apply stores the fetched data in taskData as a side effect and still yields it for the
        // lines below.
        val scheduleCardData = getData().apply {
            this@CloseTaskView.taskData = this
        }
        val scheduleData = scheduleCardData?.scheduleBean
        // A null card, bean or list gives an empty list through orEmpty, which leads to
        // showNoCloseTasks.
        val closeTaskList = scheduleData?.scheduleList?.filter {
            // 即将到期的近期任务
            it.daysToCurrentDay in 0..1
        }.orEmpty()
        if (closeTaskList.isNotEmpty()) {
            setCloseTaskView(closeTaskList)
        } else {
            showNoCloseTasks()
        }
    }

    fun showNoCloseTasks() {
        Logger.d(TAG, "setNoCloseTaskView")
        // Resets the count while hiding the container, so no stale number stays in the text.
        binding.countText.text = "0"
        binding.container.visibility = View.GONE
    }

    /**
     * Returns the close-task begin colour as the first value and the card background colour as the
     * second.
     */
    override fun getGradientColor(): Pair<Int, Int> {
        val startColor = ContextCompat.getColor(
            context,
            R.color.close_task_background_begin_color
        )
        val endColor = ContextCompat.getColor(context, R.color.my_schedule_color_card_bg2_alpha_0)
        return Pair(startColor, endColor)
    }

    override fun getGradientHeight(): Float {
        return GRADIENT_HEIGHT
    }

    companion object {
        private const val TAG = "TaskView"
        private const val TIME_SPAN = 24
        private const val GRADIENT_HEIGHT = 0.6666667f
    }
}
