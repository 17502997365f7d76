package com.hihonor.intelligent.feature.memory.view.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtoggle.widget.HwToggleButton

/**
 * Adapter that binds feedback words to the MemoryFlowLayout tags
 *
 * @property context Current context
 * @property feedbackWords Full data source
 * @constructor Instantiate a data adapter
 *
 */
class MemoryFeedBackAdapter(
    private var context: Context,
    private val feedbackWords: List<FeedBackOptionCheck>
) : MemoryFlowLayout.Adapter<MemoryFeedBackAdapter.FeedBackViewHolder>() {
    /**
     * The layout keeps references to these same objects in its selection set, so check state lives
     * on the items in this list.
     */
    override fun getItems(): List<FeedBackOptionCheck> = feedbackWords

    /**
     * Bind the data
     *
     * @param holder MemoryFlowLayout.ViewHolder
     * @param position data position
     */
    override fun bindViewHolder(holder: FeedBackViewHolder, position: Int) {
        Logger.d(TAG, "onBindViewHolder, pos: $position")
        // getOrNull leaves the holder unbound when the position is out of range.
        val data: FeedBackOptionCheck? = getItems().getOrNull(position)
        data?.let {
            // An empty description keeps the text from the inflated layout.
            if (it.wordDesc.isNotEmpty()) {
                // Setting both texts keeps the label the same whether the tag is on or off.
                holder.getToggleButton().textOn = it.wordDesc
                holder.getToggleButton().textOff = it.wordDesc
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup?): FeedBackViewHolder {
        Logger.d("AiSoFeedBackAdapter", "onCreateViewHolder")
        return FeedBackViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_memory_feedback_info, parent, false
            )
        )
    }

    /**
     * Inner class for populating the MemoryFlowLayout collection.
     *
     * @property itemView inflated feedback item view
     */
    class FeedBackViewHolder(itemView: View) : MemoryFlowLayout.ViewHolder(itemView) {
        private var toggleButton: HwToggleButton =
            itemView.findViewById(R.id.tv_feedback_item)

        /**
         * Return the toggle button of this item
         *
         * @return HwToggleButton
         */
        override fun getToggleButton(): HwToggleButton {
            return toggleButton
        }
    }

    /**
     * Selectable feedback word
     *
     * @property wordCode
     * @property wordDesc
     * @constructor Create a feedback option from its code and description
     */
    data class FeedBackOptionCheck(var wordCode: String, var wordDesc: String) :
        MemoryFlowLayout.SelectableItem {
        private var checked = false
        override val isChecked: Boolean
            get() = checked

        override fun setChecked(checked: Boolean) {
            this.checked = checked
        }
    }

    companion object {
        private const val TAG = "AiSoFeedBackAdapter"
    }
}
