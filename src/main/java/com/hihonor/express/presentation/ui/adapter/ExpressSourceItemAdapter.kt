/*
 * Lists express data sources. In paged mode the list is capped at pageShowMax rows, and the last
 * row becomes a "more" entry. Clicking that entry opens a dialog holding a second, non-paged
 * instance of this adapter over the same full list, laid out in a wrapping flexbox. The view type
 * returned for each position is itself a layout resource id, which onCreateViewHolder inflates
 * through DataBindingUtil. So the "more" row and normal rows use different layouts without any
 * extra mapping. The activity is only needed to show the dialog.
 */
package com.hihonor.express.presentation.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.hihonor.express.R
import com.hihonor.express.presentation.model.ExpressSourceInfo
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import unnamed.AppLogger

class ExpressSourceItemAdapter(
    private val activity: Activity?,
    private val mContext: Context,
    @SuppressLint("unused") private val layoutId: Int,
    var expressSourceList: List<ExpressSourceInfo>,
    private val isPage: Boolean,
    var pageShowMax: Int
) : RecyclerView.Adapter<ExpressSourceItemAdapter.BaseViewHolder>() {
    /**
     * Holds a generic ViewDataBinding, because rows are inflated from either of two layouts.
     */
    class BaseViewHolder(var dataBinding: ViewDataBinding) : RecyclerView.ViewHolder(dataBinding.root)


    override fun getItemCount(): Int {
        /**
         * Example: with 10 sources and pageShowMax 6 in paged mode, 6 rows are shown. Without
         * paging, every source gets a row.
         */
        return if (isPage && expressSourceList.size > pageShowMax)
            pageShowMax
        else
            expressSourceList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The returned value doubles as the layout to inflate. In paged mode, position pageShowMax
        // - 1 uses the "more" layout and all other positions use layoutId.
        return if (isPage && position == pageShowMax - 1)
            R.layout.item_f_express_source_pagemorestr
        else
            layoutId
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Returns early for positions at or past the paged cap.
        if (isPage && position >= pageShowMax) {
            return
        }

        if (isPage && position == pageShowMax - 1) {
            // 最后一项显示“更多”，点击弹出全部数据来源
            AppLogger.info("ExpressSource=====pageShowMax:" + pageShowMax + ",expressSourceList:" + expressSourceList.size)
            val expressServiceNameView = holder.itemView.findViewById<HwTextView>(R.id.expressServiceName)
            // Counts the sources not shown as normal rows. With 10 sources and pageShowMax 6, rows
            // 0 to 4 show sources, and 10 - 6 + 1 = 5 are folded into "more".
            val moreInt = (expressSourceList.size - pageShowMax + 1)
            val moretxt = expressServiceNameView.resources
                .getString(R.string.express_data_source_moretxt, moreInt)
            expressServiceNameView.text = moretxt
            expressServiceNameView.setTextColor(
                mContext.getColor(com.hihonor.uikit.hwresources.R.color.magic_functional_blue)
            )
            expressServiceNameView.background = mContext.resources.getDrawable(R.drawable.selector_express_phone_more)
            expressServiceNameView.setOnClickListener {
                showDialog()
            }
        } else {
            try {
                // Centers the row when there are fewer rows than half of pageShowMax, using
                // integer division. With pageShowMax 6 and 2 rows, 2 < 3 centers the row. A
                // failure here is logged and binding continues.
                if (itemCount < (pageShowMax / 2)) {
                    val rlItem = holder.itemView.findViewById<LinearLayout>(R.id.rl_my_phone_item)
                    rlItem.gravity = Gravity.CENTER
                }
            } catch (e: Exception) {
                AppLogger.error("ExpressSource=====ExpressSourceItemAdapter:getItemCount() < (pageShowMax / 2) error")
            }
            val expressServiceNameView = holder.itemView.findViewById<HwTextView>(R.id.expressServiceName)
            val expressItemIcon = holder.itemView.findViewById<HwImageView>(R.id.express_item_icon)
            try {
                // Image loading is skipped for a destroyed or finishing Activity, and any
                // exception from Glide is logged instead of thrown. The service name below is set
                // either way.
                if (checkContext(expressItemIcon.context)) {
                    Glide.with(expressItemIcon)
                        .load(expressSourceList[position].iconUrl)
                        .centerCrop()
                        .into(expressItemIcon)
                }
            } catch (e: Exception) {
                AppLogger.error("Activity is isDestroyed, not need load image")
            }
            expressServiceNameView.text = expressSourceList[position].serviceName
        }
    }

    /**
     * Only Activity contexts are checked. Any other context type is reported usable.
     */
    private fun checkContext(context: Context): Boolean {
        if (context is Activity) {
            if (context.isDestroyed || context.isFinishing) {
                AppLogger.warn("Activity is isDestroyed, loadImage failed")
                return false
            }
        }
        return true
    }

    /**
     * viewType is the layout resource id from getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(mContext)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, viewType, parent, false)
        return BaseViewHolder(binding)
    }

    @SuppressLint("ResourceType")
    private fun showDialog() {
        val view = View.inflate(mContext, R.layout.express_source_dialog, null)
        val dialogRv = view.findViewById<HwRecyclerView>(R.id.express_source_dialog)
        dialogRv.enablePhysicalFling(false)
        dialogRv.enableOverScroll(false)
        // Wrapping row flexbox, so source chips flow onto as many lines as needed.
        val layoutManager = FlexboxLayoutManager(mContext)
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        dialogRv.layoutManager = layoutManager
        val adapter = ExpressSourceItemAdapter(
            null,
            mContext,
            R.layout.item_f_express_source_dialog,
            expressSourceList,
            false,
            pageShowMax
        )
        dialogRv.adapter = adapter
        var dialog : AlertDialog? = null
        // The dialog is only created when an activity was supplied. Otherwise dialog stays null
        // and is passed to showDialog as null.
        activity?.let {
            dialog = DialogUtils.showConfirmDialog(
                it,
                mContext.resources.getString(R.string.express_data_source),
                view, R.string.express_data_source_dialog_ok, null
            )
        }

        dialog?.apply {
            setOnDismissListener {
              dismiss()
            }
        }

        DialogUtils.showDialog(dialog)
    }
}
