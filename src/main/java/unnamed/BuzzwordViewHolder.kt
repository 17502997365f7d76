/*
 * Shows one hot-list picture-and-text row. bind pushes the model and position into the data
 * binding and loads the tag icon and main image with Glide. A debounced root click opens the
 * hot-list page for the bound item and reports the click.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hihonor.android.support.utils.NoDoubleClickListener
import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel

class BuzzwordViewHolder(
    val binding: ItemHotListPictureTextBinding,
    private val boardName: String,
    private val position: Int
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Reads binding.buzzwords at click time, so it acts on whatever bind last set.
     */
    private val clickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(view: View?) {
            HotListJumpUtil.jumpToHotListPage(binding.buzzwords)
            reportClick()
        }
    }

    init {
        binding.root.setOnClickListener(clickListener)
    }

    fun bind(data: BuzzwordsModel?, position: Int) {
        binding.apply {
            buzzwords = data
            setPosition(position)
            val hotStatusIconUrl: String? = data?.tagUrl
            (if (hotStatusIconUrl != null && data!= null) {
                Glide.with(root.context).load(hotStatusIconUrl).into(image)
                image.makeVisible()
            } else null) ?: image.setGoneOrInvisible()
            data?.displayImageUrl?.let { url ->
                Glide.with(root.context).load(url).into(roundImage)
            }
            executePendingBindings()
        }
    }

    private fun reportClick() {
        with(linkedMapOf<String, String>()) {
            put("tp_id", "A19")
            put("tab_name", boardName)
            // Uses the constructor position rather than bind's, and reports it 1-based, so index 0
            // becomes 1.
            put("position", (position + 1).toString())
            put("event_type", "1")
            put("click_area", "1")

            EventTracker.trackEvent(0, "880503010048", this)
        }
        binding.buzzwords?.clickUrl?.forEach {
            CardTracker.report(it)
        }
    }
}
