package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.hihonor.hiboard.feature_hot_list_card.R

object HotListCardFactory {
    /**
     * Unknown card types fall back to the small default layout, same as "_S". "2_M" and "2_S"
     * share one layout and differ only in the size string passed to the holder.
     */
    fun createCardHolder(context: Context, parent: ViewGroup, cardType: String): BuzzwordsViewHolder {
        return when (cardType) {
            "1_M" -> HotListTextMiddleViewHolder(inflateBinding<ItemHotListCardTextMiddleBinding>(
                context, R.layout.item_hot_list_card_text_middle, parent
            ))
            "1_S" -> HotListCardTextSmallViewHolder(inflateBinding<ItemHotListCardTextSmallBinding>(
                context, R.layout.item_hot_list_card_text_small, parent
            ))
            "2_M" -> HotListCardIconViewHolder(inflateBinding<ItemHotListCardIconBinding>(
                context, R.layout.item_hot_list_card_icon, parent
            ), "M")
            "2_S" -> HotListCardIconViewHolder(inflateBinding<ItemHotListCardIconBinding>(
                context, R.layout.item_hot_list_card_icon, parent
            ), "S")
            "_M" -> BuzzwordViewHolder2(inflateBinding<ItemHotListCardMiddleDefaultBinding>(
                context, R.layout.item_hot_list_card_middle_default, parent
            ))
            "_S" -> BuzzwordsViewHolder2(inflateBinding<HotListCardSmallDefaultBinding>(
                context, R.layout.item_hot_list_card_small_default, parent
            ))
            else -> BuzzwordsViewHolder2(inflateBinding<HotListCardSmallDefaultBinding>(
                context, R.layout.item_hot_list_card_small_default, parent
            ))
        }
    }

    /**
     * attachToParent is false: parent only supplies layout params, and RecyclerView attaches the
     * view itself; attaching here would make it throw.
     */
    fun <T : ViewDataBinding> inflateBinding(
        context: Context,
        layoutId: Int,
        parent: ViewGroup
    ): T {
        return DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, parent, false)
    }
}
