/*
 * Shows express search results and sends row interactions to the search view model. Each bind lets
 * the parent bind the item model, then sets the pickup-code label, the info text and the vendor
 * icon loaded with Glide. Four clickable views share one listener path into onCallbackResult,
 * which picks a view model action by the clicked view's id. An Activity set through setActivity is
 * handed only to the tick action and is dropped by onDestroyActivity.
 */
package com.hihonor.express.presentation.ui.adapter

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.hihonor.express.R
import com.hihonor.express.databinding.ItemFExpressSearchBinding
import com.hihonor.express.presentation.ui.itemmodel.ExpressSearchModel
import com.hihonor.express.presentation.viewmodel.ExpressSearchViewModel
import com.hihonor.uikit.hwbutton.widget.HwButton
import unnamed.AppLogger
import unnamed.BindingListAdapter2
import unnamed.BindingViewHolder
import unnamed.PhoneTipsPopper
import unnamed.PopCallback

class ExpressSearchAdapter(searchViewModel: ExpressSearchViewModel) : BindingListAdapter2<ExpressSearchViewModel, ExpressSearchModel, ItemFExpressSearchBinding>(
    null,
    searchViewModel
), PopCallback<View, ItemFExpressSearchBinding> {

    /**
     * Held only to pass to toTickExpress, and it stays null until setActivity is called.
     */
    private var activity:Activity? = null

    override fun onBindViewHolder(
        holder: BindingViewHolder<ExpressSearchViewModel, ItemFExpressSearchBinding>,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)

        // The label shows only when the item reports an express code, and the same view then
        // carries the code-or-state text.
        holder.binding.rvExpressCode.isVisible = holder.binding.itemModel?.hasExpressCode() == true

        holder.binding.rvExpressCode.text = holder.binding.itemModel?.expressCodeOrState

        // The selected state is on for agent or put-in items, so the label can look different for
        // them.
        holder.binding.rvExpressCode.isSelected =
            holder.binding.itemModel?.isAgent() == true || holder.binding.itemModel?.isPutIn() == true

        val senderIcon = holder.binding.itemModel?.senderIcon
        PhoneTipsPopper.setStartDrawable(holder.binding.rvExpressCode, senderIcon)

        holder.binding.tvExpressInfo.text = holder.binding.itemModel?.expressInfo

        // The menu, tick button, card root and member button all route to onCallbackResult, which
        // decides what to do from the view id.
        holder.binding.ivExpressMenu.setOnClickListener {
            AppLogger.log( "on bind view holder->onclick")
            onCallbackResult(it, holder.binding)
        }

        holder.binding.hwbtnExpressTick.setOnClickListener {
            onCallbackResult(it, holder.binding)
        }

        holder.binding.cvShareRoot.setOnClickListener {
            AppLogger.log( "on bind view holder->onclick")
            onCallbackResult(it, holder.binding)
        }


        holder.binding.btnFcBoxMember.setOnClickListener {
            AppLogger.log( "on bind view holder->onclick")
            onCallbackResult(it, holder.binding)
        }

        // The default vendor logo covers both the loading time and a failed or null icon URL.
        Glide.with(holder.binding.ivExpressState)
            .load(holder.binding.itemModel?.expressIcon)
            .centerCrop()
            .error(R.drawable.ic_default_redius_vendor_logo)
            .placeholder(R.drawable.ic_default_redius_vendor_logo)
            .into(holder.binding.ivExpressState)


        // A new listener is added on every bind, and each one removes itself after its first
        // layout, so listeners do not pile up on a recycled button.
        holder.binding.hwbtnExpressTick.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // After the first layout, keep the button at least as wide as it was measured
            override fun onGlobalLayout() {
                holder.binding.hwbtnExpressTick.viewTreeObserver.removeOnGlobalLayoutListener(this)
                holder.binding.hwbtnExpressTick.minWidth = holder.binding.hwbtnExpressTick.width
            }
        })
    }

    /**
     * A binding with no item model makes every branch do nothing, and any other view id is
     * ignored.
     */
    override fun onCallbackResult(view: View, binding: ItemFExpressSearchBinding) {
        when (view.id) {
            R.id.iv_express_menu -> {
                binding.itemModel?.let {
                    viewModel?.showSharePopWindow(view, binding.cvShareRoot,  it)
                }
            }
            R.id.cv_share_root -> {
                binding.itemModel?.let {
                    viewModel?.startExpressDetail(view, it)
                }
            }
            R.id.hwbtn_express_tick -> {
                binding.itemModel?.let {
                    // Passes the stored activity, which is null if setActivity was never called or
                    // onDestroyActivity has already run.
                    viewModel?.toTickExpress(view as HwButton,  it, activity)
                }
            }
            R.id.btn_fc_box_member ->{
                binding.itemModel?.let {
                    viewModel?.startExpressRightsLink(view as HwButton, it)
                }
            }
        }
    }

    /**
     * Drops the activity reference so a destroyed activity is not kept by the adapter.
     */
    fun onDestroyActivity(){
        activity = null
    }

    fun setActivity(activity: Activity){
        this.activity = activity
    }

}
