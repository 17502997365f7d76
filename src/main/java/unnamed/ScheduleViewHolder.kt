package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.contentcard.myschedule.domain.model.SecondPageScheduleData

/**
 * 我的日程基类
 * 不同样式的卡片的共性封装
 */
abstract class ScheduleViewHolder<T : ViewDataBinding>(
    val context: Context,
    val binding: T, @JvmField val position: Int,
    val root: ViewGroup
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * 绑定数据
     */
    abstract fun bindData(position: Int, data: SecondPageScheduleData)

    /**
     * 释放资源
     */
    abstract fun release()
}
