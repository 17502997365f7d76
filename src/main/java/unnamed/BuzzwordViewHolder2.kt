/*
 * Styles one hot-list row for its position. It sets the icon from iconResIds, shows the badge at
 * positions 0, 1, 4 and 5, applies an end margin taken from marginEndDimens, and pads even and odd
 * rows differently.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.hihonor.hiboard.R
import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel

class BuzzwordViewHolder2(private val itemBinding: ItemHotListCardMiddleDefaultBinding) :
    BuzzwordsViewHolder(itemBinding.root){

    companion object

    /**
     * Indexed by position. For positions past 7, bind leaves the current end margin unchanged.
     */
    private val marginEndDimens = arrayListOf(
        R.dimen.ui_32_dip,
        R.dimen.ui_24_dip,
        R.dimen.ui_20_dip,
        R.dimen.ui_14_dip,
        R.dimen.ui_51_dip,
        R.dimen.ui_2_dip,
        R.dimen.ui_20_dip,
        R.dimen.ui_40_dip
    )

    override fun bind(currentIndex: Int,model:BuzzwordsModel?) {
        // With no icon for this index, the recycled view keeps its previous background.
        iconResIds.getOrNull(currentIndex)?.let { resId ->
            itemBinding.iconView.setBackgroundResource(resId)
        }

        // Throws ClassCastException if the content view's params are not MarginLayoutParams.
        val params =
                itemBinding.contentView.layoutParams as ViewGroup.MarginLayoutParams
        // Visibility is set in both branches so a recycled holder never keeps a stale badge.
        if (currentIndex == 0 || currentIndex == 1 || currentIndex == 4 || currentIndex == 5) {
            itemBinding.badgeView.visibility = View.VISIBLE
        } else {
            itemBinding.badgeView.visibility = View.GONE
        }

        marginEndDimens.getOrNull(currentIndex)?.let { dimenId ->
            params.marginEnd = AppContext.getGlobalContext().resources.getDimensionPixelSize(dimenId)
        }

        itemBinding.root.layoutParams.height = this.currentIndex / 4

        // Even positions get start and end padding; odd positions get end padding only.
        if (currentIndex % 2 == 0) {
            itemBinding.root.setPadding(AppContext.getGlobalContext().resources.getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_middle_2), 0, AppContext.getGlobalContext().resources.getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_small), 0)
        } else {
            itemBinding.root.setPadding( 0, 0, AppContext.getGlobalContext().resources.getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_middle_2), 0)
        }
    }
}
