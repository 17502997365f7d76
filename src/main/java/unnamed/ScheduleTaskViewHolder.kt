/*
 * Binds SecondPageScheduleData to a task card. The card lists at most three schedule items, each
 * inflated into taskContainer, or it logs when there are none.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.hihonor.contentcard.myschedule.R
import com.hihonor.contentcard.myschedule.domain.model.SecondPageScheduleData
import com.hihonor.contentcard.myschedule.presentation.ui.widget.ScheduleCardContainerLinearLayout
import com.hihonor.servicecore.utils.Logger

class ScheduleTaskViewHolder(
    context: Context,
    binding: ScheduleLayoutTaskCardItemBinding,
    position: Int,
    root: ViewGroup
) : ScheduleViewHolder<ScheduleLayoutTaskCardItemBinding>(context, binding, position, root) {

    override fun bindData(position: Int, data: SecondPageScheduleData) {
        (binding.root as? ScheduleCardContainerLinearLayout)?.apply {
            exposureBindData = data
            this.position = position
        }
        binding.position = position
        binding.item = data
        // Clearing the container first stops rows from earlier binds from piling up when the
        // holder is reused.
        binding.taskContainer.removeAllViews()
        // take(3) caps the rows. takeIf turns an empty list into null, which sends control to the
        // logging branch.
        val taskList = data.scheduleList
            .take(3)
            .takeIf { it.isNotEmpty() }
        taskList?.forEachIndexed { index, scheduleItemData ->
            DataBindingUtil.inflate<ItemCheckBoxBinding>(
                LayoutInflater.from(binding.root.context),
                R.layout.schedule_adapter_task_item,
                binding.taskContainer,
                false
            ).apply {
                setPosition(position)
                // Title and subtitle both get a strike-through when complete equals "1".
                scheduleItemData.applyStrikethrough(
                    subtitleText,
                    "1".equals(scheduleItemData.complete, true)
                )
                scheduleItemData.applyStrikethrough(
                    titleText,
                    "1".equals(scheduleItemData.complete, true)
                )
                setItem(scheduleItemData)
                // With 3 items, the dividers show on indices 0 and 1 and are hidden on the last
                // row.
                divider.isVisible = index != (taskList.size - 1)
                // Here root is the inflated item's root. It is inflated without attaching, so it
                // is added to the container explicitly.
                binding.taskContainer.addView(root)
            }
        } ?: 
        // 情况2：taskList == null（即列表为空）
        run { Logger.i("ScheduleModule","TaskViewHolder bindFolderHolder data is empty or null") }
        // Applies position and item to the card binding right away, not on a later frame.
        binding.executePendingBindings()
    }

    /**
     * Frees nothing; it only logs.
     */
    override fun release() {
        Logger.d("ScheduleModule", "TaskViewHolder update")
    }
}
