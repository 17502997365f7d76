package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

/**
 * The two-column card of a feed list (info class "205", two news or videos side by side): each
 * column shows one of the card's infos; a tap on a column goes to the page's listener as a sub
 * item click (the column's index, the card's position), which opens that info.
 */
class DoubleCoverViewHolder(
    dataBinding: ItemDoubleCoverCardListBinding,
    listener: DebouncedClickListener?,
) : NormalViewHolder<ItemDoubleCoverCardListBinding>(dataBinding, listener) {

    override fun bindStreamItem(
        position: Int, item: InfoStream, eventId: Pair2<String, String>?,
        tab: TopTab?, source: FromResource?, isChangeXw: Boolean
    ) {
        val columns = item.bodyJson?.infos?.map { it.fromInfosJson() }.orEmpty()
        binding.apply {
            bindColumn(columns.getOrNull(0), 0, clItemLeft, rivCoverLeft, ivPlayIcLeft, tvTitleLeft, tvAuthorLeft)
            bindColumn(columns.getOrNull(1), 1, clItemRight, rivCoverRight, ivPlayIcRight, tvTitleRight, tvAuthorRight)
        }
    }

    private fun bindColumn(
        column: InfoStream?, index: Int, itemView: View, cover: HwImageView,
        playIcon: ImageView, title: TextView, author: TextView
    ) {
        itemView.visibility = if (column == null) View.INVISIBLE else View.VISIBLE
        column ?: return
        title.text = column.title()
        author.text = column.getAuthor()?.name
        playIcon.visibility = if (column.infoClass == "102") View.VISIBLE else View.GONE
        loadImageUrl(cover, column.getImgUrl(0))
        itemView.setOnClickListener { listener?.onSubItemClick(it, index, layoutPosition) }
    }
}

/** The two-column card's binding under the name that BaseChannelCategoryAdapter uses. */
typealias ItemBindingBase = ItemDoubleCoverCardListBinding
