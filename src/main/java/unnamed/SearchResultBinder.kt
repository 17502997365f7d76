/*
 * Binds a search result child row through IconAdapter, then hides the divider and switches to the
 * footer press background when the row is the adapter's last item.
 */
package unnamed

import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel

internal class SearchResultBinder : IconAdapter<UniformModel>(R.layout.search_card_child_item, 7012360) {
    override fun bind(binding: ViewDataBinding, item: UniformModel, holder: RecyclerView.ViewHolder) {
        super.bind(binding, item, holder)
        // Divider and background handling needs CardBindingBase; any other binding stops after the
        // base bind.
        if (binding !is CardBindingBase) {
            return
        }
        var isLastChild = false
        // 获取当前条目所在列表位置
        val actualPos = holder.bindingAdapterPosition
        // 获取所在列表中最后一个索引值
        val lastPos = this.itemCount - 1
        // Example: with itemCount 5, only the holder at position 4 is treated as last.
        if (lastPos == actualPos) {
            //  如果当前条目所在列表的最后一个 则设置为 最后一个子卡片"列表"条目
            isLastChild = true
        }
        // 根据条目是否为最后一个进行分割线的显示隐藏
        binding.divider.visibility = if (isLastChild) View.GONE else View.VISIBLE

        val context = getContext()
        // Without a context the background is not set, so a recycled row keeps whichever
        // background it had.
        if (context != null) {
            // 根据卡片是否为最后一个子卡片改变背景
            binding.rootLayout.background =
                if (isLastChild) ContextCompat.getDrawable(context, R.drawable.selector_search_result_list_footer_press) else
                ContextCompat.getDrawable(context, (R.drawable.selector_search_result_list_press))
        }
    }
}
