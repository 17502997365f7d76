/*
 * Backs a ListView-style dialog list of phone numbers, one row per PhoneInfo. getView inflates a
 * row and caches its views in a ViewHolder on the view's tag, or reuses a recycled row. It then
 * fills in the masked number, a SIM badge chosen by phoneType, and the radio state. The one
 * mutable state, choiceItemTitle, is set through setChoiceItem and read on every getView, so the
 * checked row follows whichever number was stored last.
 */
package com.hihonor.express.presentation.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.hihonor.express.R
import com.hihonor.express.presentation.model.PhoneInfo
import com.hihonor.express.presentation.utils.dp2px
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hwradiobutton.widget.HwRadioButton
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

class DialogBindPhoneAdapter(val context: Context, val list: List<PhoneInfo>) : BaseAdapter() {
    private var choiceItemTitle: String = ""
    /**
     * Computed once from 24dp and reused as the number's start padding on every inflated row.
     */
    private val startPadding = dp2px(context, 24f)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View
        // The views are looked up and padded only when a row is first inflated, and recycled rows
        // reuse the holder stored in their tag.
        if (convertView == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.phone_select_adapter, parent, false)
            holder.phoneNum = view.findViewById(R.id.tv_dialog_item_my_phone)
            holder.sim1 = view.findViewById(R.id.iv_dialog_sim1_logo)
            holder.sim2 = view.findViewById(R.id.iv_dialog_sim2_logo)
            holder.radioButton = view.findViewById(R.id.rb)
            view.tag = holder
            // Puts the padding on the right in right-to-left layouts so it stays on the start
            // side.
            if (isRTL()) {
                holder.phoneNum?.setPadding(0, 0, startPadding, 0)
            } else {
                holder.phoneNum?.setPadding(startPadding, 0, 0, 0)
            }
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        val item = list[position]

        holder.phoneNum?.text = item.hidePhone
        // Type 0 hides both badges, types 1 and 3 show the first SIM badge, and types 2 and 4 show
        // the second. Any other value leaves the visibility a recycled row already had.
        if (item.phoneType == 0) {
            holder.sim1?.visibility = View.GONE
            holder.sim2?.visibility = View.GONE
        }
        if (item.phoneType == 1 || item.phoneType == 3) {
            holder.sim1?.visibility = View.VISIBLE
            holder.sim2?.visibility = View.GONE
        } else if (item.phoneType == 2 || item.phoneType == 4) {
            holder.sim1?.visibility = View.GONE
            holder.sim2?.visibility = View.VISIBLE
        }
        // Compares the full phoneNumber, not the displayed hidePhone, with the stored choice, so
        // the row whose number equals the stored choice is checked.
        holder.radioButton?.isChecked = item.phoneNumber == choiceItemTitle
        return view
    }

    override fun getItem(position: Int): PhoneInfo {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * Only stores the value; rows show the new choice the next time they are drawn through
     * getView.
     */
    fun setChoiceItem(title: String) {
        choiceItemTitle = title
    }

    inner class ViewHolder {
        var phoneNum: HwTextView? = null
        var sim1: HwImageView? = null
        var sim2: HwImageView? = null
        var radioButton: HwRadioButton? = null
    }
}
