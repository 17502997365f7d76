/*
 * Base RecyclerView holder that keeps the data-binding object for its row and leaves full binds,
 * payload binds and cleanup to subclasses, with a click callback attached later.
 */
package unnamed

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BindingViewHolder2<T : ViewDataBinding>(val binding: T) :
    RecyclerView.ViewHolder(binding.root) {

    var appClickListener: HomeAdapterCallback? = null

    init {
        // Flushes any pending binding expressions right away rather than waiting for the next
        // frame.
        binding.executePendingBindings()
    }

    // 静态绑定：无增量时调用
    abstract fun bindData(position: Int, item: BaseCard<*>)

    // 动态绑定：有payload（增量）时调用
    abstract fun bindWithPayloads(position: Int, payloads: List<Any?>)

    abstract fun clear()


    fun setOnClickListener(onClickListener: HomeAdapterCallback?) {
        appClickListener = onClickListener
    }
}
