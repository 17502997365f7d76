package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_ag_card.R
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo

/**
 * The AG card's app list: one item per shown app, big ("M") or small by the card's size, and grey
 * placeholders for the skeleton apps shown while the card waits for its data.
 */
class AgCardAdapter(
    private val context: Context,
    private val cardSize: String,
    private val cardInfo: CardInfo4?,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<BindingViewHolder4<*>>() {

    private var appInfos: List<AgCardAppInfo> = emptyList()

    /** The card refreshes from a background coroutine; the list changes on the main thread. */
    fun updateData(list: List<AgCardAppInfo>) {
        val copy = list.toList()
        MainThreadUtils.runOnMain {
            appInfos = copy
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = appInfos.size

    override fun getItemViewType(position: Int): Int {
        val big = "M".equals(cardSize, ignoreCase = true)
        return when {
            appInfos[position].isShowSkeleton ->
                if (big) R.layout.item_ag_card_big_card_skeleton else R.layout.item_ag_card_small_card_skeleton
            big -> R.layout.item_ag_card_big_card
            else -> R.layout.item_ag_card_small_card
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder4<*> {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(context), viewType, parent, false
        )
        return when (binding) {
            is ItemAgCardBigCardBinding -> BigAgCardViewHolder(binding)
            is ItemAgCardSmallCardBinding -> SmallAgCardViewHolder(binding)
            else -> SkeletonViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder4<*>, position: Int) {
        holder.bindData(position, recyclerView, appInfos[position], cardInfo)
    }

    private class SkeletonViewHolder(binding: ViewDataBinding) :
        BindingViewHolder4<ViewDataBinding>(binding)
}
