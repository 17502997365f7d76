/*
 * Binds each send-express row and gives it a card shape from its place in the view model's express
 * list, so that adjacent rows read as one grouped card. Single, first and last rows use the top
 * container. Every other row uses the middle container. The icon is loaded into the image view of
 * whichever container is visible. The diff callback and the view model passed to the base adapter
 * both come from the ExpressSendViewModel.
 */
package com.hihonor.express.presentation.ui.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.hihonor.express.R
import com.hihonor.express.databinding.ItemFExpressSendBinding
import com.hihonor.express.presentation.ui.itemmodel.ExpressSendModel
import com.hihonor.express.presentation.viewmodel.ExpressSendViewModel
import unnamed.BindingListAdapter2
import unnamed.BindingViewHolder

class ExpressSendAdapter(viewModel: ExpressSendViewModel) :
    BindingListAdapter2<ExpressSendViewModel, ExpressSendModel, ItemFExpressSendBinding>(
        viewModel.diffCallback, viewModel
    ) {
    /**
     * Style is chosen from position against the current list size. For a list of 3, positions 0, 1
     * and 2 get card types 1, 2 and 3.
     */
    override fun onBindViewHolder(holder: BindingViewHolder<ExpressSendViewModel, ItemFExpressSendBinding>, position: Int) {
        super.onBindViewHolder(holder, position)

        // 卡片样式：0 单独一项，1 首项，2 中间项，3 末项
        val binding = holder.binding
        // Null when the view model or its list value is missing. Then only the position == 0
        // branch can match, and every other row takes the middle style.
        val expressListSize = viewModel?.expressList?.value?.size
        // Checked before position == 0 so a single item gets style 0 instead of 1.
        if (expressListSize == 1) {
            binding.rlMyPhoneItemTop.visibility = View.VISIBLE
            binding.rlMyPhoneItemMiddle.visibility = View.GONE
            binding.rlMyPhoneItemTop.cardType = 0
            loadIcon(binding, binding.rivSendImageTop)
        } else if (position == 0) {
            binding.rlMyPhoneItemTop.visibility = View.VISIBLE
            binding.rlMyPhoneItemMiddle.visibility = View.GONE
            binding.rlMyPhoneItemTop.cardType = 1
            loadIcon(binding, binding.rivSendImageTop)
        } else if (expressListSize != null && position == expressListSize - 1) {
            binding.rlMyPhoneItemTop.visibility = View.VISIBLE
            binding.rlMyPhoneItemMiddle.visibility = View.GONE
            binding.rlMyPhoneItemTop.cardType = 3
            loadIcon(binding, binding.rivSendImageTop)
        } else {
            binding.rlMyPhoneItemTop.visibility = View.GONE
            binding.rlMyPhoneItemMiddle.visibility = View.VISIBLE
            binding.rlMyPhoneItemMiddle.cardType = 2
            loadIcon(binding, binding.rivSendImageMid)
        }
    }

    /**
     * Loads the item model's sendIcon into the given view, using the same default drawable while
     * loading and on error. A null model or icon is passed straight to Glide.
     */
    private fun loadIcon(binding: ItemFExpressSendBinding, view: ImageView) {
        Glide.with(view)
            .load(binding.itemModel?.sendIcon)
            .centerCrop()
            .error(R.drawable.ic_f_express_background_default)
            .placeholder(R.drawable.ic_f_express_background_default)
            .into(view)
    }
}
