/*
 * RecyclerView adapter that lists InfoStream rows under one parent vital-news entry. bindData sets
 * the parent, labels, theme, click listener and mode, and setData replaces the rows.
 * onCreateViewHolder reads isWebNews and positionText only when a holder is made, so later
 * bindData calls do not change existing holders. A debounced listener handles row clicks: it looks
 * up the clicked row's item and forwards it, with the parent entry, to OnItemClickListener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

class VitalNewsAdapter : RecyclerView.Adapter<ExposureItemViewHolder>() {
    private val items = mutableListOf<InfoStream>()
    private var vitalNews: InfoStream? = null
    private var labelMap: Pair2<String, String>? = null
    private var clickListener: OnItemClickListener? = null
    private var theme: TopTab? = null
    private var isWebNews: Boolean = false
    private var positionText: String? = null

    fun bindData(
        vitalNews: InfoStream,
        labelMap: Pair2<String, String>?,
        theme: TopTab?,
        clickListener: OnItemClickListener?,
        isWebNews: Boolean,
        position: Int,
    ) {
        this.clickListener = clickListener
        this.vitalNews = vitalNews
        this.labelMap = labelMap
        this.theme = theme
        this.isWebNews = isWebNews
        // Stored as text because it is passed unchanged to holders and to click callbacks.
        this.positionText = position.toString()
    }

    fun interface OnItemClickListener {
        fun onItemClick(
            view: View,
            vitalNews: InfoStream,
            item: InfoStream,
            position: Int,
            positionText: String?,
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExposureItemViewHolder {
        val cacheManager = ChoicePreLoadCacheManager.getInstance()
        val binding = if (isWebNews) {
            DataBindingUtil.inflate<ItemVitalNewsBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_vital_news,
                parent,
                false
            ).apply {
                // Web mode always inflates a new binding and restyles it with its own selector and
                // DIM_8() horizontal padding, keeping the vertical padding.
                clItem.background = ResourceUtils.getDrawableSafely(
                    parent.context,
                    R.drawable.web_news_selector_item_click
                )
                clItem.setPadding(
                    DIM_8(),
                    clItem.paddingTop,
                    DIM_8(),
                    clItem.paddingBottom
                )
            }
        } else {
            // 优先复用预加载缓存中的绑定，没有时再新建
            cacheManager.vitalNewsCards.removeFirstOrNull()
                ?: DataBindingUtil.inflate<ItemVitalNewsBinding>(
                    LayoutInflater.from(serviceCoreGlobalContext),
                    R.layout.item_vital_news, parent, false
                )
        }
        val debouncedListener = object : DebouncedClickListener() {
            override fun onViewPositionClick(view: View, position: Int) {
                // The position arrives at click time; without a bound vitalNews or listener, the
                // click is silently dropped.
                vitalNews?.let { v -> clickListener?.onItemClick(view, v, items[position], position, positionText) }
            }
        }
        return ExposureItemViewHolder(binding, debouncedListener, positionText)
    }

    fun setData(newItems: List<InfoStream>) {
        items.clear()
        items.addAll(newItems)
        // Redraws every row, because no diff between the old and new lists is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ExposureItemViewHolder, position: Int) {
        // labelMap and theme are whatever bindData last stored, possibly null, and are shared by
        // all rows.
        holder.bindStreamItem(position, items[position], labelMap, theme)
    }
}
