/*
 * Creates schedule list view holders by mapping a layout resource id to the matching data-binding
 * type and holder class. createViewHolder is the single entry point. Each private helper inflates
 * the layout without attaching it to parent, then wraps the binding with the context, layout id
 * and parent. bindingCache is a shared LRU map that holds at most three string-keyed pairs of
 * optional item data and a binding.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.collection.LruCache
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.hihonor.contentcard.myschedule.R
import com.hihonor.servicecore.utils.Logger

object ScheduleViewHolderFactory {

    /**
     * When a fourth key is put, the least recently used pair is evicted.
     */
    val bindingCache: LruCache<String, Pair<ScheduleItemData?, ViewDataBinding>> =
        LruCache(3)

    private fun createCalendarViewHolder(
        context: Context,
        layoutId: Int,
        parent: ViewGroup
    ): ScheduleViewHolder<*> {
        // attachToRoot is false, so parent only supplies layout params to the inflated root view.
        val binding: ScheduleCardBindingBase =
            DataBindingUtil.inflate<ScheduleCardBindingBase>(
                LayoutInflater.from(
                    context
                ), layoutId, parent, false
            )
        // The layout must generate a ScheduleCardBindingBase binding, or assigning inflate's
        // result fails with a cast error.
        return CalendarViewHolder(context, binding, layoutId, parent)
    }

    private fun createReminderViewHolder(
        context: Context,
        layoutId: Int,
        parent: ViewGroup
    ): ScheduleViewHolder<*> {
        val binding: ScheduleLayoutRemindCardItemBinding =
            DataBindingUtil.inflate<ScheduleLayoutRemindCardItemBinding>(
                LayoutInflater.from(
                    context
                ), layoutId, parent, false
            )
        return RemindViewHolder(context, binding, layoutId, parent)
    }

    private fun createTaskViewHolder(
        context: Context,
        layoutId: Int,
        parent: ViewGroup
    ): ScheduleViewHolder<*> {
        val binding: ScheduleLayoutTaskCardItemBinding =
            DataBindingUtil.inflate<ScheduleLayoutTaskCardItemBinding>(
                LayoutInflater.from(
                    context
                ), layoutId, parent, false
            )
        return ScheduleTaskViewHolder(context, binding, layoutId, parent)
    }

    fun createViewHolder(
        context: Context,
        @LayoutRes layoutId: Int,
        parent: ViewGroup
    ): ScheduleViewHolder<*> {
        // Matching uses the exact resource id; for example,
        // R.layout.schedule_layout_task_card_item yields a ScheduleTaskViewHolder.
        return when (layoutId) {
            R.layout.schedule_layout_calender_card_item -> {
                createCalendarViewHolder(context, layoutId, parent)
            }
            R.layout.schedule_layout_task_card_item -> {
                createTaskViewHolder(context, layoutId, parent)
            }
            R.layout.schedule_layout_remind_card_item -> {
                createReminderViewHolder(context, layoutId, parent)
            }
            else -> {
                // Unknown layout IDs fall back to the reminder holder, inflating the given layout
                // as ScheduleLayoutRemindCardItemBinding.
                Logger.i("ScheduleModule", "createViewHolder with viewType=$layoutId not founded")
                createReminderViewHolder(context, layoutId, parent)
            }
        }
    }
}
