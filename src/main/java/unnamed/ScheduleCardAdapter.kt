/*
 * Shows schedule entries in an HwRecyclerView and picks the calendar, task or remind card layout
 * from scheduleType. It tracks the item views bound since the last submitSchedules so that
 * releaseHolders can release their holders. Binding adds a view, recycling removes it, and
 * submitSchedules clears the list before posting the new data through the view.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.contentcard.myschedule.R
import com.hihonor.contentcard.myschedule.domain.model.SecondPageScheduleData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView

class ScheduleCardAdapter(
    private val context: Context,
    private val rv: HwRecyclerView
) :
    ListAdapter<SecondPageScheduleData, RecyclerView.ViewHolder>(ScheduleDiffCallback()) {
    /**
     * Views bound since the last submitSchedules. Each view is held once and is dropped
     * when its holder is recycled.
     */
    private val visibleItemViews = mutableListOf<View>()

    fun bindHolder(holder: ScheduleViewHolder<*>, position: Int) {
        val item = currentList.getOrNull(position)
        item?.let {
            holder.bindData(position, it)
            // The contains check keeps a rebound view from being listed twice.
            if (!visibleItemViews.contains(holder.itemView)) {
                visibleItemViews.add(holder.itemView)
            }
        } ?: run {
            Logger.i("ScheduleModule", "ScheduleCardBaseAdapter onBindViewHolder item data is null")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // 1 为日历卡片，2 为任务卡片，其余为提醒卡片
        return when (getItem(position)?.scheduleType) {
            1 ->
                R.layout.schedule_layout_calender_card_item

            2 ->
                R.layout.schedule_layout_task_card_item

            else -> R.layout.schedule_layout_remind_card_item
        }
    }

    // 公共入口
    fun submitSchedules(newList: List<SecondPageScheduleData>) {
        // Cleared right away, while submitList runs only on the posted turn.
        visibleItemViews.clear()
        class ScheduleRefreshRunnable : Runnable {
            override fun run() {
                submitList(newList)
            }
        }
        rv.post(ScheduleRefreshRunnable())
    }

    /**
     * Only views whose holder is a ScheduleViewHolder are released. The views stay in the list.
     */
    fun releaseHolders() {
        visibleItemViews.forEach {
            (rv.getChildViewHolder(it) as? ScheduleViewHolder<*>)?.release()
        }
    }

    /**
     * Returns the live list itself, so it reflects later binds and recycles.
     */
    fun getVisibleItemViews(): List<View> = visibleItemViews

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder<*> {
        return ScheduleViewHolderFactory.createViewHolder(
            context, viewType, parent
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as ScheduleViewHolder<*>, position)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        visibleItemViews.remove(holder.itemView)
    }
}
