/*
 * Shows express banner items and sends a click on any banner to the send view model. Each bind
 * lets the parent adapter bind the item first and then loads the item's imageUrl into the banner
 * with 16dp rounded corners. A default banner drawable is shown while it loads and if it fails.
 * Clicks go through the PopCallback method, which passes the clicked view and item model to
 * startOtherBannerPage.
 */
package com.hihonor.express.presentation.ui.adapter

import android.view.View
import com.hihonor.express.R
import com.hihonor.express.databinding.ItemFExpressBannerBinding
import com.hihonor.express.presentation.ui.itemmodel.ExpressBannerModel
import com.hihonor.express.presentation.viewmodel.ExpressSendViewModel
import com.hihonor.servicecore.utils.extension.dp2px
import unnamed.AppContextHolder
import unnamed.AppLogger
import unnamed.BindingListAdapter2
import unnamed.BindingViewHolder
import unnamed.PopCallback
import unnamed.loadWithOptions

class ExpressBannerAdapter(viewModel: ExpressSendViewModel) : BindingListAdapter2<ExpressSendViewModel, ExpressBannerModel, ItemFExpressBannerBinding>(
    null,
    viewModel
), PopCallback<View, ItemFExpressBannerBinding> {

    override fun onBindViewHolder(
        holder: BindingViewHolder<ExpressSendViewModel, ItemFExpressBannerBinding>,
        position: Int
    ) {
        // Runs before the image load and click wiring, both of which read
        // holder.binding.itemModel.
        super.onBindViewHolder(holder, position)
        holder.binding.rivBannerImage.loadWithOptions(
            load = holder.binding.itemModel?.imageUrl,
            placeHolderResId = R.drawable.image_f_express_default_banner,
            errorResId = R.drawable.image_f_express_default_banner,
            isRoundedCorners = true,
            roundRadius = AppContextHolder.getContext().dp2px(16f),
            transformation = arrayOf()
        )
        // The listener reads the binding when clicked, so it acts on whatever item model the
        // holder holds at that moment.
        holder.binding.llRoot.setOnClickListener {
            AppLogger.log("on bind view holder->onclick")
            onCallbackResult(it, holder.binding)
        }
    }

    override fun onCallbackResult(view: View, data: ItemFExpressBannerBinding) {
        // A binding with no item model is ignored, and nothing happens if the view model is null.
        data.itemModel?.let { viewModel?.startOtherBannerPage(view, it) }
    }
}
