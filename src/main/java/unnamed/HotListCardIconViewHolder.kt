/*
 * Binds one BuzzwordsModel into a hot-list icon row: a title, a subtitle and a rounded image. The
 * title's start margin depends on the card size, and a divider shows only on the first row.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.hihonor.hiboard.R
import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel
import com.hihonor.servicecore.utils.Logger

class HotListCardIconViewHolder(
    val itemBinding: ItemBindingBase2,
    val cardSize: String
) : BuzzwordsViewHolder(itemBinding.root) {
    override fun bind(position: Int, model: BuzzwordsModel?) {
        Logger.d(TAG, "bindItemView: position = $position, name = ${model?.name}")
        with(itemBinding) {
            val layoutParams = tvHotListCardIconTitle.layoutParams as ViewGroup.MarginLayoutParams
            // Only the size "S" gets the middle spacing. Any other value, including an empty
            // string, gets the _2 variant.
            val marginStart = if(cardSize == "S"){
                AppContext.globalContext.resources.getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_middle)
            } else {
                AppContext.globalContext.resources
                    .getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_middle_2)
            }
            // Both branches set the visibility, so a holder that was once bound at position 0 does
            // not keep its divider when it is bound to another position.
            if(position == 0){
                divider.visibility = View.VISIBLE
            } else {
                divider.visibility = View.GONE
            }
            layoutParams.marginStart = marginStart
            tvHotListCardIconTitle.text = model?.name
            subtitle.text = model?.subTitle
            // The same default drawable serves as both the placeholder and the error image.
            // Corners are rounded by the ui_8_dip pixel size, and no extra transformations are
            // passed.
            ivHotListCardIcon.loadWithOptions(
                model?.displayImageUrl,
                errorResId = com.hihonor.hiboard.feature_hot_list_card.R.drawable.bg_card_icon_image_default,
                placeHolderResId = com.hihonor.hiboard.feature_hot_list_card.R.drawable.bg_card_icon_image_default,
                isRoundedCorners = true,
                roundRadius = AppContext.globalContext.resources
                    .getDimensionPixelSize(R.dimen.ui_8_dip),
                transformation = arrayOf()
            )
            root.layoutParams.height = currentIndex / 2
        }
    }

    companion object {
        private const val TAG = "HotListCardIconViewHolder"
    }
}
