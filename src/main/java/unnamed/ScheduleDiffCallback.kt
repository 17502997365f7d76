package unnamed

import androidx.recyclerview.widget.DiffUtil

import com.hihonor.contentcard.myschedule.domain.model.SecondPageScheduleData

/**
 * 日程数据比较
 */
class ScheduleDiffCallback : DiffUtil.ItemCallback<SecondPageScheduleData>() {

    /**
     * 判断两个日程数据对象是否代表同一项。
     * 此方法主要用于确定数据项的唯一性，通过比较日程类型来判断。
     *
     * @param oldItem 需要比较的日程数据对象之一。
     * @param newItem 需要比较的日程数据对象之二。
     * @return 如果两个日程数据对象具有相同的日程类型，则返回true，否则返回false。
     */
    override fun areItemsTheSame(oldItem: SecondPageScheduleData, newItem: SecondPageScheduleData): Boolean {
        // Identity is the schedule type alone, so two entries with the same type are matched as
        // one item by DiffUtil.
        return oldItem.scheduleType == newItem.scheduleType
    }

    /**
     * 判断两个日程数据对象的内容是否相同。
     * 此方法通过比较两个对象的equals方法判定它们的内容是否相同。
     *
     * @param oldItem 旧的日程数据对象。
     * @param newItem 新的日程数据对象。
     * @return 如果两个对象的内容相同，则返回true；否则返回false。
     */
    override fun areContentsTheSame(oldItem: SecondPageScheduleData, newItem: SecondPageScheduleData): Boolean {
        // Any difference that equals detects makes DiffUtil rebind the item.
        return oldItem == newItem
    }
}
