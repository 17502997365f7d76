/*
 * Holds one tag view's list and shows each row with the tag's name and the add or remove icon
 * chosen once from operate. setTags, addTag, clearTags and updateTag each change the backing list
 * and then send the matching RecyclerView notification, so the rows stay in step with the list. A
 * tap looks up the row's adapter position at click time and hands the tag at that position to the
 * listener from setOnclickListener.
 */
package com.hihonor.hm.content.tag.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hm.content.tag.R
import com.hihonor.hm.content.tag.bean.TagItemBean
import com.hihonor.hm.content.tag.databinding.LayoutRecyclerItemBinding
import unnamed.ExposureOperation

/**
 * The tags of one TagFlexboxLayout. Each shows the icon of the view's [operate] (add or remove),
 * and a tap hands the tag and its position to the view's listener.
 */
class TagAdapter(private val operate: ExposureOperation) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

    /**
     * Backing list for every row. getTags returns this same list, so a caller that changes it must
     * also notify the adapter.
     */
    private val tags = ArrayList<TagItemBean>()
    /**
     * Null until setOnclickListener is called; taps before then do nothing.
     */
    private var onclickListener: ((tagBean: TagItemBean, position: Int) -> Unit)? = null

    class TagViewHolder(val binding: LayoutRecyclerItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnclickListener(onclickListener: (tagBean: TagItemBean, position: Int) -> Unit) {
        this.onclickListener = onclickListener
    }

    /**
     * Replacing the whole list gives no per-item change information, so every row is rebound.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setTags(tagList: List<TagItemBean>) {
        tags.clear()
        tags.addAll(tagList)
        notifyDataSetChanged()
    }

    fun addTag(tag: TagItemBean) {
        tags.add(tag)
        // The new tag is last, so its index is size - 1 after the add; e.g. 3 tags become 4 and
        // row 3 is inserted.
        notifyItemInserted(tags.size - 1)
    }

    fun clearTags() {
        // The count is taken before clear, since afterwards size is 0 and the removed range would
        // be empty.
        val count = tags.size
        tags.clear()
        notifyItemRangeRemoved(0, count)
    }

    /** The tag at [position] leaves this list (it moved to the other tag view). */
    fun updateTag(tag: TagItemBean, position: Int) {
        // Ignores a stale call: the position must be in range and still hold this very tag,
        // compared by identity rather than equality.
        if (position !in tags.indices || tags[position] !== tag) {
            return
        }
        tags.removeAt(position)
        notifyItemRemoved(position)
        // The rows after the removed one shift down by one; with 5 tags and position 1, 4 remain,
        // and 4 - 1 = 3 rows from 1 to 3 are rebound.
        notifyItemRangeChanged(position, tags.size - position)
    }

    fun getTags(): List<TagItemBean> = tags

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder =
        TagViewHolder(LayoutRecyclerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.binding.setItemBean(tags[position])
        holder.binding.setResId(if (operate == ExposureOperation.ADD) R.drawable.ic_add_svg else R.drawable.ic_remove_svg)
        holder.itemView.setOnClickListener {
            // Read at tap time rather than captured at bind, because later inserts and removals
            // move rows without rebinding this one; NO_POSITION means the tap is dropped.
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) {
                onclickListener?.invoke(tags[current], current)
            }
        }
    }

    override fun getItemCount(): Int = tags.size
}
