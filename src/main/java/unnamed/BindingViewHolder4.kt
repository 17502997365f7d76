/*
 * Base view holder that keeps the data binding for a RecyclerView row. Subclasses override
 * bindData to fill the binding, and the default version only flushes pending bindings.
 */
package unnamed

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo

/**
 * RecyclerView泛型基类
 *
 * @param T
 */
abstract class BindingViewHolder4<T : ViewDataBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root) {
    /**
     *
     * 绑定数据
     */
    open fun bindData(
        position: Int,
        recyclerView: RecyclerView,
        data: AgCardAppInfo,
        uiComponent: FloorItem?
    ) {
        // Applies pending binding changes right away instead of on the next frame, so the row is
        // measured with its data.
        binding.executePendingBindings()
    }
}
