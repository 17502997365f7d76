/*
 * Feeds recommend-dialog items to a RecyclerView and picks a view type from each item's size. "M"
 * maps to type 2, while "S" and any other size map to type 1. Every holder is inflated from the
 * same list item layout, and type 2 holders span all columns in a staggered grid. Binding gives
 * each item binding the view model as its presenter and the item as its dialog. setData replaces
 * the items through the base adapter.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.hihonor.hiboard.feature_card.R
import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogPermanent
import com.hihonor.servicecore.utils.Logger

/**
 * 推荐弹窗服务数据适配器
 */
class RecommendDialogAdapter(context: Context, private val recommendDialogViewModel: RecommendDialogViewModel) : FloorAdapter<IRecommendDialogPermanent, RecommendItemBindingBase>(context) {
    private var logTag = "RecommendDialog"
    override fun getItemViewType(position: Int) = when (getItem(position).size()) {
        "S" -> VIEW_TYPE_1.toIntOrNull() ?: 1
        "M" -> VIEW_TYPE_2.toIntOrNull() ?: 2
        else -> VIEW_TYPE_1.toIntOrNull() ?: 1
    }

    companion object {
        // 单列
        private const val VIEW_TYPE_1 = "1"
        // 双列
        private const val VIEW_TYPE_2 = "2"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.d("RecommendDialogAdapter", "RecommendDialog onCreateViewHolder viewType:$viewType")
        val isFullSpan = viewType == (VIEW_TYPE_2.toIntOrNull() ?: 2)
        val holder = super.onCreateViewHolder(parent, R.layout.adapter_recommend_dialog_permanent_list_item)
        // Checking the params type first keeps the cast from failing when the layout manager is
        // not a staggered grid.
        if (holder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams && isFullSpan) {
            Logger.d("RecommendDialogAdapter", "onCreateViewHolder isFullSpan")
            (holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
        }
        return holder
    }

    override fun bindItem(binding: RecommendItemBindingBase, item: IRecommendDialogPermanent, holder: RecyclerView.ViewHolder) {
        binding.setPresenter(recommendDialogViewModel)
        binding.setDialog(item)
    }

    override fun getFloorName() = logTag

    fun setData(data: List<IRecommendDialogPermanent>) {
        super.setItems(data)
    }
}
