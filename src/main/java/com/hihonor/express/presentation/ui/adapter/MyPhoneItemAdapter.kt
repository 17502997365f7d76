/*
 * Binds phone-number rows on the phone management page. Each row gets its PhoneInfo through data
 * binding, a card shape and height from its position, a masked number and a SIM badge chosen by
 * phoneType. In add mode, the row's add button opens a bind screen: the quick-bind or full-bind
 * activity, depending on phoneType, and only while myPhoneListSize is below 5. Otherwise, tapping
 * the row opens the unbind screen. Both navigations report a click event carrying the sp id and
 * name given earlier through setSpInfo.
 */
package com.hihonor.express.presentation.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.hihonor.express.R
import com.hihonor.express.presentation.model.PhoneInfo
import com.hihonor.express.presentation.ui.activity.BindPhoneActivity
import com.hihonor.express.presentation.ui.activity.QuickBindPhoneActivity
import com.hihonor.express.presentation.ui.activity.UnbindPhoneActivity
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import unnamed.AppCodes
import unnamed.AppLogger
import unnamed.BindingVariableIds
import unnamed.ExposureClickListener
import unnamed.ExpressUtils
import unnamed.IntentNavigator
import unnamed.ServiceConfig
import unnamed.TrackParams
import java.util.LinkedHashMap

class MyPhoneItemAdapter(
    private val mContext: Context,
    @SuppressLint("unused") private val layoutId: Int,
    private val isAddType: Boolean,
    private val mCount: Int,
    private val list: MutableList<PhoneInfo>,
    private val myPhoneListSize: Int,
    private val showAddPhoneListSize: Int = 0,
    private val isAccountBind: Boolean
) : BaseDataBindingRecyclerViewAdapter<PhoneInfo>(mContext, layoutId, mCount), ExposureClickListener {

    /**
     * Empty until setSpInfo is called. Sent as sp_name and sp_id with every tracked click.
     */
    private var spName: String = ""
    private var spId: String = ""

    override fun bindRecyclerViewHolder(holder: BaseDataBindingRecyclerViewAdapter.BaseViewHolder, position: Int) {
        AppLogger.info(list.size.toString())
        try {
            // A binding failure is only logged, so the manual view setup below still runs for the
            // row.
            holder.dataBinding.setVariable(BindingVariableIds.phoneInfo, list[position])
            holder.dataBinding.executePendingBindings()
        } catch (e: Exception) {
            AppLogger.info("bindRecyclerViewHolder error$e")
        }
        val rlUnbind = holder.itemView.findViewById<HnListCardLayout>(R.id.rl_my_phone_item)
        val rlRoot = holder.itemView.findViewById<LinearLayout>(R.id.rl_my_phone_item_root)

        // 卡片样式：0 单独一项，1 首项，2 中间项，3 末项
        if (list.size == 1) {
            // A lone phone row is 56dp tall. Rows in a group of two or more are 48dp.
            rlUnbind.cardType = 0
            //设置view的高度为56dp
            val layoutParams = rlRoot.layoutParams
            layoutParams.height = mContext.dp2px(56F)
            rlRoot.layoutParams = layoutParams
        } else {
            val layoutParams = rlRoot.layoutParams
            layoutParams.height = mContext.dp2px(48F)
            rlRoot.layoutParams = layoutParams
            // Position 0 is matched before list.size - 1. For a list of 2, position 0 gets type 1
            // and position 1 gets type 3.
            when (position) {
                0 -> {
                    rlUnbind.cardType = 1
                }
                list.size - 1 -> {
                    rlUnbind.cardType = 3
                }
                else -> {
                    rlUnbind.cardType = 2
                }
            }
        }

        val tvMyPhone = holder.itemView.findViewById<HwTextView>(R.id.tv_item_my_phone)
        // Shows the masked number. Numbers of 7 or fewer characters after removing spaces come
        // back as an empty string.
        val phoneNum = hidePhone(list[position].phoneNumber)
        tvMyPhone.text = phoneNum
        val ivSim1 = holder.itemView.findViewById<HwImageView>(R.id.iv_sim1_logo)
        val ivSim2 = holder.itemView.findViewById<HwImageView>(R.id.iv_sim2_logo)
        // Both badges are hidden first because views are recycled. Then phoneType 1 or 3 shows SIM
        // 1, 2 or 4 shows SIM 2, and any other value shows neither.
        ivSim1.visibility = View.GONE
        ivSim2.visibility = View.GONE
        if (list[position].phoneType == 1 || list[position].phoneType == 3) {
            ivSim1.visibility = View.VISIBLE
        } else if (list[position].phoneType == 2 || list[position].phoneType == 4) {
            ivSim2.visibility = View.VISIBLE
        }
        // In add mode the delete icon is hidden and the add button handles clicks. Otherwise the
        // whole card opens the unbind screen.
        if (isAddType) {
            val ivDelete = holder.itemView.findViewById<HwImageView>(R.id.iv_my_phone_delete)
            ivDelete.visibility = View.GONE
            val tvAddMyPhone = holder.itemView.findViewById<HwTextView>(R.id.tv_add_my_phone)
            tvAddMyPhone.visibility = View.VISIBLE

            // The listener captures position at bind time, so list[position] is read when the click happens.
            tvAddMyPhone.setOnClickListener {
                try {
                    AppLogger.info("tvAddMyPhone click start")
                    jumpToBind(list[position].phoneNumber, list[position].phoneType, mContext)
                } catch (e: Exception) {
                    AppLogger.info("tvAddMyPhone click error")
                    AppLogger.info("bindRecyclerViewHolder error:$e")
                }
            }
        } else {
            // Click failures are logged and swallowed, so a bad position or failed launch does not
            // propagate out of the listener.
            rlUnbind.setOnClickListener {
                try {
                    AppLogger.info("rlUnbind click start")
                    jumpToUnbind(mContext, list[position].phoneNumber)
                } catch (e: Exception) {
                    AppLogger.info("rlUnbind click error$e")
                }
            }
        }
    }

    /**
     * Always tags the event with the phone management page ids and the stored sp info. click_area
     * is added only when no TrackParams are given, with a null s sent as an empty string.
     */
    override fun exposureExpressViewClick(s: String?, gz: TrackParams?) {
        val params: LinkedHashMap<String, String> = ExpressUtils.buildTrackParams(true, gz)
        params["tp_id"] = "SC0"
        params["tp_name"] = "express_phone_mgr_page"
        params["sp_id"] = spId
        params["sp_name"] = spName
        if (gz == null) {
            params["click_area"] = s ?: ""
        }
        ServiceConfig.trackerManager?.trackEvent(0, AppCodes.codeC, params)
    }
    private fun jumpToBind(phoneNumber: String, phoneType: Int, mContext: Context) {
        // Binding is only offered while fewer than 5 phones are in the user's list. At 5 or more,
        // a toast is shown and nothing is launched or tracked.
        if (myPhoneListSize < 5) {
            // phoneType 0, 3 or 4 goes to quick bind without a number. Any other type goes to full
            // bind with the number passed as an extra.
            if (phoneType == 0 || phoneType == 3 || phoneType == 4) {
                AppLogger.info("jump to QuickBindPhoneActivity")
                val intent = Intent(mContext, QuickBindPhoneActivity::class.java)
                intent.putExtra("isAccountBind", isAccountBind)
                IntentNavigator.startActivityWithPageIds(mContext, intent, "SC0", "express_phone_mgr_page")
            } else {
                AppLogger.info("jump to BindPhoneActivity")
                val intent = Intent(mContext, BindPhoneActivity::class.java)
                intent.putExtra("phoneNumber", phoneNumber)
                intent.putExtra("isAccountBind", isAccountBind)
                IntentNavigator.startActivityWithPageIds(mContext, intent, "SC0", "express_phone_mgr_page")
            }
            exposureExpressViewClick("3")
        } else {
            Toast.makeText(
                mContext, mContext.getString(R.string.express_toast_unbind_phone_content),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Passes the number to unbind and reports the click with area "1". jumpToBind reports area
     * "3".
     */
    private fun jumpToUnbind(mContext: Context, phoneNumber: String) {
        AppLogger.info("jump to UnbindPhoneActivity")
        val intent = Intent(mContext, UnbindPhoneActivity::class.java)
        intent.putExtra("phoneNumber", phoneNumber)
        intent.putExtra("isAccountBind", isAccountBind)
        IntentNavigator.startActivityWithPageIds(mContext, intent, "SC0", "express_phone_mgr_page")
        exposureExpressViewClick("1")
    }

    /**
     * 手机号码脱敏
     */
    fun hidePhone(phone: String): String {
        var phoneReturn = ""
        val phoneNum = phone.replace(" ", "")
        // Keeps the first 3 and the characters from index 7 onward, masking indices 3 to 6. For
        // example, "138 1234 5678" becomes "13812345678", which becomes "138 **** 5678".
        if (phoneNum.length > 7) {
            val phoneHead = phoneNum.substring(0, 3)
            val phoneFoot = phoneNum.substring(7, phoneNum.length)
            phoneReturn = "$phoneHead **** $phoneFoot"
        }
        return phoneReturn
    }

    /**
     * Stores the sp info read by exposureExpressViewClick, so it is to be called before clicks are
     * tracked.
     */
    fun setSpInfo(spId: String, name: String) {
        this.spId = spId
        this.spName = name
    }
}
