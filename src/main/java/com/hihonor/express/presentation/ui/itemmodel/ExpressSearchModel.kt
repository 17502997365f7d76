/*
 * Wraps one card-list entry as a bindable search-result row, deriving display strings, icon,
 * sender badge and link flags from it on every property read. Nothing here is cached. The only
 * mutable field is the search key, which search() stores and announces so the highlighted title
 * can be redrawn. Text is resolved through the global app context. toSearchModel builds the
 * wrapper from an entry.
 */
package com.hihonor.express.presentation.ui.itemmodel

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString

import com.hihonor.express.R
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.data.network.model.CpLinkBean
import com.hihonor.express.presentation.utils.toSearchResult
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.uikit.hwresources.R as HwR

import unnamed.AppContextHolder
import unnamed.BindingVariableIds as BR
import unnamed.BaseAdapterItem
import unnamed.ExpressUtils
import unnamed.ResourcesLoader
import unnamed.TextDrawable

/**
 * @Description: 快递查询列表展示Model
 */
data class ExpressSearchModel(val model: CardListBeanItem) :
    BaseAdapterItem<CardListBeanItem>(model) {

    /**
     * Null until search() is called, and passed as is to the highlighter.
     */
    private var searchKey: String? = null

    /**
     * 高亮返回结果
     */
    private fun getSearchResult(result: String): SpannableString {
        // Marks matches of searchKey in the given text with the functional blue color.
        return result.toSearchResult(
            AppContextHolder.globalContext,
            searchKey,
            HwR.color.magic_functional_blue
        )
    }

    /**
     * get 运单号和标题（vendor_name和tracking_no组成）
     */
    private val expressTitle: String
        get() = "${data?.vendorName} ${data?.trackingNo}"

    /**
     * get 运单状态
     */
    val expressState: String
        get() = ExpressUtils.getStatusText(data?.state)

    /**
     * 取件码，无取件码时为运单状态
     */
    val expressCodeOrState: String?
        get() = if (data == null) {
            // Null data gives null, so hasExpressCode is false.
            null
        } else {
            // With no pickup code, this falls back to the status text, so hasExpressCode stays
            // true whenever that text is non-empty.
            if (AndroidUtil.isNullOrEmpty(data?.getcode)) {
                expressState
            } else {
                AppContextHolder.globalContext.getString(
                    R.string.str_f_express_take_code,
                    data?.getcode
                )
            }
        }

    /**
     * 描述
     */
    val expressDesc: String
        get() {
            // Exactly one bound phone shows only the source name, or empty text. Any other count,
            // including null, also uses the phone tail number. For example, cpName and tail both
            // set give the tail-number format, tail only gives the phone-tail format, and neither
            // gives empty text.
            return if (data?.bindPhoneCount == 1) {
                if (AndroidUtil.isNotNullOrEmpty(data?.cpName)) {
                    AppContextHolder.globalContext.getString(
                        R.string.str_f_express_from, data?.cpName
                    )
                } else {
                    ""
                }
            } else {
                if (AndroidUtil.isNotNullOrEmpty(data?.cpName)) {
                    //有cp_name
                    if (AndroidUtil.isNotNullOrEmpty(data?.getTailNumber())) {
                        AppContextHolder.globalContext.getString(
                            R.string.str_f_express_phone_tail_number,
                            data?.cpName,
                            data?.getTailNumber()
                        )
                    } else {
                        AppContextHolder.globalContext.getString(
                            R.string.str_f_express_from, data?.cpName
                        )
                    }

                } else {
                    //无cp_name
                    if (AndroidUtil.isNotNullOrEmpty(data?.getTailNumber())) {
                        AppContextHolder.globalContext.getString(
                            R.string.str_f_express_phone_tail,
                            data?.getTailNumber()
                        )
                    } else {
                        ""
                    }

                }
            }
        }

    /**
     * 高亮标题
     */
    val searchExpressTitle: SpannableString get() = getSearchResult(expressTitle)


    val expressTime: String?
        get() =
            data?.operateTime.let {
                // let (not ?.let) runs even for a null time, so the emptiness check alone decides;
                // null or empty yields null and hides the time.
                if (!AndroidUtil.isNullOrEmpty(it)) {
                    ExpressUtils.formatUtcToLocal(it)
                } else {
                    null
                }
            }


    val expressInfo: String get() = data?.operateMessage ?: ""
    /**
     * Small vendor image URL, or null if any step in the chain is missing.
     */
    val expressIcon: String? get() = data?.vendorImageUrl?.small?.url
    override val viewLayout: Int get() = R.layout.item_f_express_search
    fun hasExpressCode(): Boolean = !expressCodeOrState.isNullOrEmpty()
    fun canShowMenu(): Boolean = data?.canShowMenu == true
    /**
     * Only null counts as absent; an empty list still returns true.
     */
    fun hasExpressDetailLink(): Boolean = expressDetailLink != null
    fun hasTakeDeepLink(): Boolean {
        // Only an explicit false hides the link; a null flag falls through to the next checks.
        if (data?.isShowCabinetLink == false) {
            return false
        }
        //快递已签收
        if (isHasSigned()) {
            return false
        }
        // Past both checks, any non-null cabinet link list, even an empty one, enables the action.
        return expressTakeLink != null
    }

    fun hasExpressTime(): Boolean {
        return !expressTime.isNullOrEmpty()
    }

    fun isAgent(): Boolean {
        // These two compare the constructor model's raw state rather than data.
        return model.state == "AGENT"
    }

    fun isPutIn(): Boolean {
        return model.state == "PUTIN"
    }

    /**
     * 寄件标签图标
     */
    val senderIcon: Drawable?
        get() {
            // The badge is built anew on each read, and only for send-type entries; all others get
            // null.
            return if (model.isSendExpress == true) {
                val context = AppContextHolder.globalContext
                TextDrawable.builder().beginConfig()
                    .paddingLeft(getResource(context).getDimensionPixelSize(R.dimen.ui_14_dip))
                    .paddingRight(context.resources.getDimensionPixelSize(R.dimen.ui_14_dip))
                    .paddingTop(getResource(context).getDimensionPixelSize(R.dimen.ui_30_dip))
                    .paddingBottom(context.resources.getDimensionPixelSize(HwR.dimen.padding_xs))
                    .textColor(context.getColor(HwR.color.magic_primary_inverse))
                    .fontSize(context.resources.getDimensionPixelSize(HwR.dimen.magic_text_size_caption))
                    .typeface(
                        Typeface.create(
                            context.getString(HwR.string.magic_text_font_family_regular),
                            Typeface.NORMAL
                        )
                    )
                    .endConfig()
                    .buildText(
                        context.getText(R.string.express_send).toString(),
                        context.getColor(HwR.color.magic_color_tertiary),
                        context.resources.getDimensionPixelSize(HwR.dimen.padding_xs)
                    )
            } else {
                null
            }
        }


    fun search(searchKey: String?) {
        this.searchKey = searchKey
        // Notifies the searchKey binding id so observers of it refresh.
        notifyPropertyChanged(BR.searchKey)
    }

    private fun isHasSigned(): Boolean {
        // A state key of 768 makes hasTakeDeepLink drop the take link.
        return ExpressUtils.getStateKey(model.state) == 768
    }

    private fun getResource(context: Context): Resources {
        return ResourcesLoader.getResources(context)
    }

    /**
     * 是否会员
     */
    fun canFcBoxMember(): Boolean {
        // Needs both the FCBOX cabinet value and a non-empty rights link list.
        return data?.cabinet == "FCBOX" && !rightsLink.isNullOrEmpty()
    }

    /**
     * 是否支持物流轨迹能力
     */
    fun canExpressTrack(): Boolean {
        // Null data or a null canTrack both count as unsupported.
        return data?.canTrack ?: false
    }

    /**
     * 解析运单跳转链接
     */
    val expressDetailLink: List<CpLinkBean>?
        get() {
            return data?.cpLink
        }

    /**
     * 解析自提柜跳转链接
     */
    val expressTakeLink: List<CpLinkBean>?
        get() {
            return data?.cabinetLink
        }

    /**
     * 解析会员权益跳转链接
     */
    val rightsLink: List<CpLinkBean>?
        get() {
            // Null when the additional info or its rights info is missing.
            return data?.additionalInfoObj?.rightsInfo?.rightsLink
        }

}

fun CardListBeanItem.toSearchModel(): ExpressSearchModel {
    // Each call creates a new wrapper around this entry.
    return ExpressSearchModel(this)
}
