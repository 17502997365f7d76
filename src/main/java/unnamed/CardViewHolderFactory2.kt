/*
 * Builds view holders for the AG card list, using the layout resource id as the view type.
 * createAgCardViewHolder matches the id against four layouts: a big card, a small card, and a
 * skeleton version of each. Each private builder inflates that same id through DataBindingUtil
 * into its binding type and wraps it in the matching holder. The parent is used for layout params
 * only, without attaching, so RecyclerView can attach the row itself. An id outside the four
 * throws.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import com.hihonor.hiboard.feature_ag_card.R

object CardViewHolderFactory2 {
    fun createAgCardViewHolder(
        context: Context,
        @LayoutRes viewType: Int,
        root: ViewGroup
    ): BindingViewHolder4<*> {
        // Because the matched id is passed on as the layout to inflate, each branch inflates
        // exactly the layout it matched; any other id throws IllegalArgumentException.
        return when (viewType) {
            R.layout.item_ag_card_big_card -> createBigCardHolder(context, viewType, root)
            R.layout.item_ag_card_small_card -> createSmallCardHolder(context, viewType, root)
            R.layout.item_ag_card_big_card_skeleton -> createBigCardSkeletonHolder(context, viewType, root)
            R.layout.item_ag_card_small_card_skeleton -> createSmallCardSkeletonHolder(context, viewType, root)
            else -> throw IllegalArgumentException("createAgCardViewHolder with viewType=$viewType not founded")
        }
    }

    private fun createBigCardSkeletonHolder(
        context: Context,
        @LayoutRes viewType: Int,
        parent: ViewGroup
    ): BindingViewHolder4<*> {
        // The big skeleton row is wrapped in ScheduleItemViewHolder over its skeleton binding.
        return ScheduleItemViewHolder(
            DataBindingUtil.inflate<ItemBigCardSkeletonBinding>(
                LayoutInflater.from(
                    context
                ), viewType, parent, false
            )
        )
    }

    private fun createBigCardHolder(context: Context, @LayoutRes viewType: Int, parent: ViewGroup): BigAgCardViewHolder {
        return BigAgCardViewHolder(
            DataBindingUtil.inflate<AgCardBinding>(
                LayoutInflater.from(
                    context
                ), viewType, parent, false
            )
        )
    }

    private fun createSmallCardSkeletonHolder(
        context: Context,
        @LayoutRes viewType: Int,
        parent: ViewGroup
    ): BindingViewHolder4<*> {
        // The small skeleton row is wrapped in a skeleton-only holder, so it carries no card data.
        return SmallCardSkeletonViewHolder(
            DataBindingUtil.inflate<ItemSmallCardSkeletonBinding>(
                LayoutInflater.from(
                    context
                ), viewType, parent, false
            )
        )
    }

    private fun createSmallCardHolder(
        context: Context,
        @LayoutRes viewType: Int,
        parent: ViewGroup
    ): SmallAgCardViewHolder {
        return SmallAgCardViewHolder(
            DataBindingUtil.inflate<ItemSmallCardBinding>(
                LayoutInflater.from(
                    context
                ), viewType, parent, false
            )
        )
    }
}
