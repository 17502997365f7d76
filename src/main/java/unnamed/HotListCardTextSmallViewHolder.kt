/*
 * Binds one buzzword entry into a small text row: its name, an optional tag icon, a divider and a
 * row height taken from currentIndex.
 */
package unnamed

import android.view.View

import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel
import com.hihonor.servicecore.utils.Logger

class HotListCardTextSmallViewHolder(
    private val itemBinding: ItemHotListCardTextSmallBinding
) : BuzzwordsViewHolder(itemBinding.root) {

    override fun bind(position: Int, rankInfo: BuzzwordsModel?) {
        Logger.d(TAG, "bindItemView: position = $position, name = ${rankInfo?.name}")
        // Both branches set visibility because holders are recycled, so a reused row never keeps a
        // divider hidden for position 2.
        if (position == 2) {
            itemBinding.divider.visibility = View.GONE
        } else {
            itemBinding.divider.visibility = View.VISIBLE
        }
        itemBinding.tvBuzzwordsName.text = rankInfo?.name
        // A null model or null tagUrl hides the icon, so a recycled row shows no stale icon.
        rankInfo?.tagUrl?.let { iconUrl ->
            itemBinding.ivBuzzwordsIcon.loadImageWithPlaceholder(iconUrl)
            itemBinding.ivBuzzwordsIcon.visibility = View.VISIBLE
        } ?: run { itemBinding.ivBuzzwordsIcon.visibility = View.GONE }

        // Integer division in pixels: currentIndex 301 gives a row height of 100.
        val itemHeight = currentIndex / 3
        itemBinding.root.layoutParams.height = itemHeight
    }

    companion object {
        private const val TAG = "HotListCardTextSmallViewHolder"
    }

}
