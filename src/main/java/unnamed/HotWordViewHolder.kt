/*
 * Binds one hot-word row. bind sets the data-binding model and position, and it shows the tag icon
 * only when the item has a tag URL. A click opens the hot-list page for the bound model, then
 * reports the click event and each of the model's click URLs.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hihonor.android.support.utils.NoDoubleClickListener
import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel

class HotWordViewHolder(
    private val binding: ItemHotListTextBinding,
    /**
     * 热榜类型？
     */
    private val boardName: String,
    private val position: Int,
) : RecyclerView.ViewHolder(binding.root) {
    private val clickListener: NoDoubleClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(view: View?) {
            HotListJumpUtil.jumpToHotListPage(binding.model)
            trackItemClick()
        }
    }

    init {
        binding.root.setOnClickListener(clickListener)
    }

    fun bind(item: BuzzwordsModel?, position: Int) {
        binding.model = item
        binding.position = position
        val highLightIcon = item?.tagUrl
        if (item != null && highLightIcon != null) {
            Glide.with(binding.root.context)
                .load(highLightIcon)
                .into(binding.hotIcon)
            binding.hotIcon.makeVisible()
        } else {
            binding.hotIcon.setGoneOrInvisible()
        }
        binding.executePendingBindings()
    }

    private fun trackItemClick() {
        val map = linkedMapOf<String, String>()
        map["tp_id"] = "A19"
        map["tab_name"] = boardName
        // Uses the position given at construction, not the one passed to bind, and reports it
        // one-based: 0 becomes "1".
        map["position"] = (position + 1).toString()
        map["event_type"] = "1"
        map["click_area"] = "1"
        EventTracker.trackEvent(0, "880503010048", map)
        // Each click URL is reported separately; a null model or a null list reports none.
        binding.model?.clickUrl?.forEach {
            CardTracker.report(it)
        }
    }
}
