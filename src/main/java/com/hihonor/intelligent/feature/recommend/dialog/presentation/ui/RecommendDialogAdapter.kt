/*
 * Feeds recommend-dialog items into a staggered grid through FloorAdapter. getItemViewType turns
 * each item's size code into a view type, and onCreateViewHolder inflates one shared item layout,
 * widening type 2 to the full row. onBindItem then hands the view model and the item to the data
 * binding.
 */
package com.hihonor.intelligent.feature.recommend.dialog.presentation.ui

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hihonor.hiboard.feature_recommend_dialog.R
import com.hihonor.intelligent.app.adapter.FloorAdapter
import com.hihonor.intelligent.contract.recommenddialog.IRecommendDialogPermanent
import com.hihonor.servicecore.utils.LogUtils
import unnamed.AdapterRecommendDialogPermanentListItemBinding
import unnamed.RecommendDialogViewModel

/**
 * 推荐弹窗列表的 adapter
 */
class RecommendDialogAdapter(
    context: Context,
    private val recommendDialogViewModel: RecommendDialogViewModel
) : FloorAdapter<IRecommendDialogPermanent, AdapterRecommendDialogPermanentListItemBinding>(context) {
    override var floorId: String =
        "RecommendDialog"

    /**
     * Size "M" maps to 2, while "S" or any other code maps to 1; the string parsing always yields
     * those same numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).size()) {
            "S" -> "1".toIntOrNull() ?: 1
            "M" -> "2".toIntOrNull() ?: 2
            else -> "1".toIntOrNull() ?: 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        LogUtils.d("RecommendDialog onCreateViewHolder viewType:$viewType")
        val isFullSpan = viewType == ("2".toIntOrNull() ?: 2)

        val baseHolder =
        super.onCreateViewHolder(
            parent,
            R.layout.adapter_recommend_dialog_permanent_list_item
        )
        val layoutParams = baseHolder.itemView.layoutParams
        // Full span applies only under a StaggeredGridLayoutManager; with any other layout manager
        // an "M" item is laid out like an "S" one.
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams && isFullSpan) {
            LogUtils.d("onCreateViewHolder isFullSpan")
            layoutParams.isFullSpan = true
        }

        return baseHolder

    }

    override fun onBindItem(
        binding: AdapterRecommendDialogPermanentListItemBinding,
        item: IRecommendDialogPermanent,
        holder: RecyclerView.ViewHolder,
    ) {
        binding.setRecommendDialogViewModel(recommendDialogViewModel)
        binding.setItem(item)
    }

    /**
     * This is the adapter's only entry point for new data; the list goes straight to
     * FloorAdapter.setResource.
     */
    fun setData(data: List<IRecommendDialogPermanent>) {
        super.setResource(data)
    }

}
