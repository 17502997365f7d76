/*
 * Shows eight placeholder rows inflated through data binding, independent of any submitted list.
 * The item count is fixed and onBindViewHolder binds nothing. The diff callback reports every pair
 * of items as different, so each diff treats all old items as removed and all new ones as
 * inserted.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.magiclibrary.sdk.R

/**
 * 建议预览列表适配器，固定展示 8 个预览项
 */
class SuggestPreviewAdapter : ListAdapter<Int, SuggestPreviewAdapter.PreviewViewHolder>(
    PreviewDiffCallback()
) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PreviewViewHolder {
        val binding = DataBindingUtil.inflate<ItemSuggestPreviewBinding>(
            LayoutInflater.from(parent.context),
            R.layout.magic_library_layout_item_suggest_preview,
            parent,
            false
        )
        return PreviewViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        // 预览项不绑定数据
    }

    /**
     * Ignores currentList, so submitList never changes how many rows appear.
     */
    override fun getItemCount(): Int = 8 // 固定展示 8 项

    /**
     * 预览项 ViewHolder
     */
    inner class PreviewViewHolder(
        val binding: ItemSuggestPreviewBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * 用于列表差分的回调
     */
    class PreviewDiffCallback : DiffUtil.ItemCallback<Int>() {
        /**
         * Returning false here and below means no item is ever matched or reused across diffs.
         */
        override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean {
            return false
        }
    }
}
