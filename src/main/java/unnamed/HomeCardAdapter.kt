/*
 * Feeds a RecyclerView of InfoStream items through BaseListAdapter. The DiffUtil callback decides
 * item identity, getContentViewType turns infoClass and coverWidth into a view type,
 * onCreateContentViewHolder inflates a data-bound layout and holder for it, and
 * onBindContentViewHolder sets position flags before binding. The banner view is handed to banner
 * holders only when they are created, so setBanner has to run before the first daily item is laid
 * out.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.widget.BannerView
import com.hihonor.hiboard.feature_info_card.R

internal class HomeCardAdapter :
    BaseListAdapter<InfoStream>(AppSettings.getAdapterConfig(), object : DiffUtil.ItemCallback<InfoStream>() {
        override fun areItemsTheSame(oldItem: InfoStream, newItem: InfoStream): Boolean {
            // Daily items match on equal infos payloads rather than uniqueId, so two daily entries
            // with equal infos count as the same row even if their ids differ.
            return oldItem.infoClass == newItem.infoClass && if (oldItem.infoClass == "daily") {
                oldItem.bodyJson?.infos == newItem.bodyJson?.infos
            } else {
                oldItem.uniqueId == newItem.uniqueId
            }
        }

        override fun areContentsTheSame(oldItem: InfoStream, newItem: InfoStream): Boolean {
            return oldItem == newItem
        }
    }) {

    private var banner: BannerView? = null

    override fun getContentViewType(from: Int): Int {
        // getOrNull keeps a position outside currentList from throwing; the null item then falls
        // through to -1.
        val item = currentList.getOrNull(toContentPosition(from))

        // For example, infoClass "102" with coverWidth 2 yields 1012, VIEWTYPE_THREE_COVER;
        // "daily" yields 200 whatever its coverWidth; any other class or cover value yields -1.
        return when (item?.infoClass) {
            "daily" -> VIEWTYPE_BANNER
            "101", "102", "103" -> {
                // the cover style of a news item picks its layout
                when (item?.coverWidth) {
                    0 -> VIEWTYPE_RIGHT_COVER
                    1 -> VIEWTYPE_BIG_COVER
                    2 -> VIEWTYPE_THREE_COVER
                    3 -> VIEWTYPE_MOUL_RIGHT_COVER
                    else -> -1
                }
            }

            else -> -1
        }
    }

    override fun onCreateContentViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        // Type -1 and any other unmatched type get an EmptyCardViewHolder around a bare View,
        // which onBindContentViewHolder skips because it is not a NormalViewHolder.
        return when (viewType) {
            // The banner field is read here, so a holder created before setBanner gets null, and
            // later setBanner calls do not reach existing holders.
            VIEWTYPE_BANNER -> BannerFeedHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.info_card_banner_view_layout,
                    parent,
                    false
                ),
                banner
            )

            VIEWTYPE_BIG_COVER -> HiBoardFeedInfoCard(
                DataBindingUtil.inflate<ItemBigCoverBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_big_cover,
                    parent,
                    false
                ),
                listener,
                true
            )

            VIEWTYPE_THREE_COVER -> FeedInfoCardHolder(
                DataBindingUtil.inflate<ThreeCoverBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_three_cover,
                    parent,
                    false
                ),
                listener,
                true
            )

            // Both right-cover types share the item_right_cover layout and holder; only the view
            // type number differs.
            VIEWTYPE_RIGHT_COVER, VIEWTYPE_MOUL_RIGHT_COVER -> FeedInfoCardHolder2(
                DataBindingUtil.inflate<ItemRightCoverBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_right_cover,
                    parent,
                    false
                ),
                listener, true
            )

            else -> EmptyCardViewHolder(View(inflater.context))
        }
    }

    override fun onBindFooterHolder(binding: FooterBinding) {
        // The state text is hidden and the footer height is fixed to ui_12_dip, leaving a fixed
        // gap at the end of the list.
        binding.tvState.visibility = View.GONE
        val layoutParams = binding.footerLayout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.height =
            AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.ui_12_dip)
        binding.footerLayout.layoutParams = layoutParams
    }

    private class EmptyCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun updateCardPosition(holder: NormalViewHolder<*>, position: Int) {
        /**
         * isChannelPage is true only at position 1, and isFromHiBoard only at the last index of
         * currentList; with five items that is position 4.
         */
        holder.isChannelPage = position == 1
        holder.isFromHiBoard = position == currentList.size - 1
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: InfoStream) {
        if (holder is NormalViewHolder<*>) {
            updateCardPosition(holder, position)
            holder.bindStreamItem(position, item)
        }
    }

    fun setBanner(banner: BannerView) {
        this.banner = banner
    }

    companion object {
        const val VIEWTYPE_RIGHT_COVER = 1010
        const val VIEWTYPE_BIG_COVER = 1011
        const val VIEWTYPE_THREE_COVER = 1012
        const val VIEWTYPE_MOUL_RIGHT_COVER = 1013

        const val VIEWTYPE_BANNER = 200
    }
}
