/*
 * Lists interest tags as a header row, section titles and toggle buttons. Rows are typed by
 * position and the isTitle flag; toggling a tag writes isSelected back into its InterestTag and
 * then runs onChangeCallback. The diff callback treats equal tags as the same item and compares
 * only isSelected as content, and no footer is shown.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.data.bean.InterestTag
import com.hihonor.servicecore.utils.Logger

class UserInterestTagsAdapter(owner: LifecycleOwner? = null) :
    BaseListAdapter<InterestTag>(
        owner,
        object : DiffUtil.ItemCallback<InterestTag>() {
            override fun areItemsTheSame(oldItem: InterestTag, newItem: InterestTag): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: InterestTag, newItem: InterestTag): Boolean {
                return oldItem.isSelected == newItem.isSelected
            }
        }
    ) {
    // Read when a tag holder is created, so assigning it afterwards does not reach holders that
    // already exist.
    var onChangeCallback: (() -> Unit)? = null
    override fun isFooterVisible(): Boolean = false

    override fun getContentViewType(position: Int): Int {
        val item = currentList.getOrNull(toContentPosition(position))
        return when {
            // Position 0 is always the header, whatever item maps there; a missing item falls
            // through to a tag row.
            position == 0 -> {
                VIEW_HEAD
            }
            item?.isTitle == true -> {
                VIEW_TITLE
            }
            else -> {
                VIEW_TAG
            }
        }
    }

    override fun onCreateContentViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TITLE -> {
                TitleViewHolder(
                    DataBindingUtil.inflate(
                        inflater,
                        R.layout.item_interest_tags_title,
                        parent,
                        false
                    )
                )
            }
            VIEW_HEAD -> {
                HeaderViewHolder(
                    DataBindingUtil.inflate(
                        inflater,
                        R.layout.item_interest_tags_header,
                        parent,
                        false
                    )
                )
            }
            else -> {
                TagViewHolder(
                    DataBindingUtil.inflate(
                        inflater,
                        R.layout.item_interest_tags,
                        parent,
                        false
                    ),
                    onChangeCallback
                )
            }
        }
    }

    override fun onBindContentViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: InterestTag
    ) {
        // Header holders and any other type fall into the empty branch and get no binding.
        when (holder) {
            is TagViewHolder -> holder.bindTag(item) {
                item.isSelected = it
            }
            is TitleViewHolder -> holder.bindTitle(item)
            else -> {
            }
        }
    }

    class TitleViewHolder(var binding: TitleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindTitle(item: InterestTag) {
            binding.titleView.text = item.typeTitle
        }
    }

    class TagViewHolder(
        var binding: ToggleItemBaseBinding,
        private val onCheckedChanged: (() -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindTag(item: InterestTag, updateAction: (isChecked: Boolean) -> Unit) {
            val tag = binding.toggleButton
            // Labels longer than four characters are cut, e.g. abcdefg shows as abcd; a null value
            // shows as empty.
            val name = if ((item.tagValue?.length ?: 0) > 4) {
                item.tagValue?.substring(0, 4)
            } else {
                item.tagValue
            }.orEmpty()
            // Setting text, textOn and textOff alike keeps the label fixed whatever the toggle's
            // state.
            tag.text = name
            tag.textOn = name
            tag.textOff = name

            tag.setOnCheckedChangeListener { _, isChecked ->
                Logger.d(
                    "UserInterestTagsAdapter",
                    "setOnCheckedChangeListener name:${item.tagValue} isChecked:$isChecked"
                )
                updateAction(isChecked)
                onCheckedChanged?.invoke()
            }
            // The listener is attached first, so if a reused toggle's state differs from the item,
            // this assignment fires it once: the item gets its own value back and onCheckedChanged
            // runs.
            tag.isChecked = item.isSelected
        }
    }

    class HeaderViewHolder(dataBinding: BaseViewBinding) :
        RecyclerView.ViewHolder(dataBinding.root)
    // Distinct ids for the three view types that getContentViewType returns.
    companion object {
        private const val VIEW_TITLE = 10000

        private const val VIEW_TAG = 10001

        private const val VIEW_HEAD = 10002
    }
}
