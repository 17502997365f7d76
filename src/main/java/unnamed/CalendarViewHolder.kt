/*
 * Fills a schedule card from SecondPageScheduleData. The container view gets the data and position
 * for exposure reporting, and the binding gets them as layout variables. Each schedule item is
 * inflated as its own row under calenderItemContainer. Both bindData and release empty that
 * container, so a recycled holder never shows another binding's rows.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.hihonor.contentcard.myschedule.domain.model.SecondPageScheduleData
import com.hihonor.contentcard.myschedule.presentation.ui.widget.ScheduleCardContainerLinearLayout

/**
 * 二楼日程卡片：每条日程一行，显示标题与起止时间，点击进入日历
 */
class CalendarViewHolder(
    context: Context,
    binding: ScheduleCardBindingBase,
    position: Int,
    root: ViewGroup
) : ScheduleViewHolder<ScheduleCardBindingBase>(context, binding, position, root) {

    override fun bindData(position: Int, data: SecondPageScheduleData) {
        (binding.root as? ScheduleCardContainerLinearLayout)?.apply {
            exposureBindData = data
            this.position = position
        }
        binding.setPosition(position)
        binding.setScheduleData(data)
        // Clearing first keeps a reused holder from stacking the previous data's rows under the
        // new ones. An empty scheduleList leaves the container empty.
        binding.calenderItemContainer.removeAllViews()
        data.scheduleList.forEach { item ->
            val row = ScheduleAdapterCalenderItemNormalBinding.inflate(
                LayoutInflater.from(context), binding.calenderItemContainer, false
            )
            row.titleText.text = item.title
            row.timeText.text = "${item.getStartDateText(context)} - ${item.getEndDateText(context)}"
            // The listener captures the position passed to this bind, not the adapter's current
            // one.
            row.root.setOnClickListener { view -> item.onCalendarClick(view, position) }
            binding.calenderItemContainer.addView(row.root)
        }
        // Applies the variables set above right away rather than on the next frame, so the card is
        // complete when bindData returns.
        binding.executePendingBindings()
    }

    override fun release() {
        binding.calenderItemContainer.removeAllViews()
    }
}
