/*
 * Turns one parcel card bean into the texts, links, flags and icon an express list row shows. Each
 * derived property is computed again on every read, so changes to the bean show up at once, and a
 * null bean gives empty strings, null or false for most of them. Status text, state keys and time
 * formatting come from ExpressUtils, while strings, colors and dimensions come from the global app
 * context. The has-methods decide which parts of the row appear, and the one setter writes back
 * into the bean.
 */
package com.hihonor.express.presentation.ui.itemmodel

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.hihonor.express.R
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.data.network.model.CpLinkBean
import com.hihonor.express.utils.AndroidUtil
import unnamed.AppContextHolder2
import unnamed.ExpressUtils
import unnamed.ResourcesLoader
import unnamed.TextDrawable2

data class ExpressListModel(val item: CardListBeanItem) :
    ExpressBaseListModel(item) {
    /**
     * View type -1 sets these parcel rows apart from the banner item, which uses 0.
     */
    override val itemViewType: Int
        get() = -1

    override val viewLayout: Int
        get() = R.layout.item_f_express_list

    var needShowState = true

    /**
     * Joins vendor name and tracking number with a space, with missing parts turned into empty
     * strings: vendor A and number 123 give "A 123", and a bean without either gives a single
     * space.
     */
    val expressTitle: String
        get() {
            val sb = StringBuilder()
            sb.append(data?.vendorName ?: "")
                .append(' ')
                .append(data?.trackingNo ?: "")
            return sb.toString()
        }
    /**
     * Shows the pickup-code string when a code exists and falls back to the status text otherwise,
     * so it is null only when the bean is null.
     */
    val expressCodeOrState: String?
        get() = data?.let {
            if (AndroidUtil.isNullOrEmpty(it.getcode)) {
                expressState
            } else {
                AppContextHolder2.getGlobalContext()
                    .getString(R.string.str_f_express_take_code, it.getcode)
                    ?: ""
            }
        }

    val expressState: String
        get() {
            return ExpressUtils.getStatusText(data?.state)
        }

    val expressIcon: String?
        get() = data?.vendorImageUrl?.small?.url

    val expressInfo: String
        get() = data?.operateMessage ?: ""

    val expressCpName: String
        get() = data?.cpName ?: ""

    val expressDetailLink: List<CpLinkBean>?
        get() = data?.cpLink

    val expressTakeLink: List<CpLinkBean>?
        get() = data?.cabinetLink

    /**
     * A null or empty operate time gives null, which makes hasExpressTime false.
     */
    val expressTime: String?
        get() = data?.operateTime?.let {
            if (!AndroidUtil.isNullOrEmpty(it)) {
                ExpressUtils.formatUtcToLocal(it)
            } else {
                null
            }
        }

    val rightsLink: List<CpLinkBean>?
        get() = data?.additionalInfoObj?.rightsInfo?.rightsLink

    /**
     * Reads only the first order entry; an empty or missing order list gives null.
     */
    val hasPredictTime: String?
        get() = data?.additionalInfoObj?.orderInfo?.firstOrNull()?.hasPredictTime

    val majorExpressState: String
        get() = ExpressUtils.getStateText(data?.state)

    /**
     * With exactly one bound phone only the sender name is used. Otherwise name plus phone tail is
     * preferred, then the tail alone, then the name alone, and the result stays empty when neither
     * exists. For example, a count of 2 with a name but no tail takes the last branch.
     */
    val expressDesc: String
        get() {
            val context = AppContextHolder2.getGlobalContext()
            var result = ""
            if (data?.bindPhoneCount == 1) {
                if (AndroidUtil.isNotNullOrEmpty(data?.cpName)) {
                    result = context.getString(R.string.str_f_express_from, data?.cpName)
                }
            } else {
                if (AndroidUtil.isNotNullOrEmpty(data?.cpName) && AndroidUtil.isNotNullOrEmpty(data?.getTailNumber())) {
                    result = context.getString(
                        R.string.str_f_express_phone_tail_number,
                        data?.cpName,
                        data?.getTailNumber()
                    )
                } else if (AndroidUtil.isNotNullOrEmpty(data?.getTailNumber())) {
                    result = context.getString(
                        R.string.str_f_express_phone_tail,
                        data?.getTailNumber()
                    )
                } else if (AndroidUtil.isNotNullOrEmpty(data?.cpName)) {
                    result = context.getString(R.string.str_f_express_from, data?.cpName)
                }
            }

            return result
        }

    /**
     * True only for FCBOX cabinets that also carry a rights link.
     */
    fun hasFcBoxDeeplink(): Boolean {
        return isHasRightsLabel && rightsLink != null
    }

    private val isHasRightsLabel
        get() = data?.cabinet == "FCBOX"

    /**
     * Built only for sent parcels: a text badge with the send label in the tertiary color, 14 dip
     * high and wide and at most 30 dip wide. It stays null otherwise, or when ResourcesLoader
     * returns null resources.
     */
    val senderIcon: Drawable?
        get() {
            var KSenderIcon: Drawable? = null
            if (model?.isSendExpress == true) {
                val resources = ResourcesLoader.getResources(AppContextHolder2.getGlobalContext())
                if (resources != null) {
                    val maxWidthResources = ResourcesLoader.getResources(AppContextHolder2.getGlobalContext())
                    if (maxWidthResources != null) {
                        val textDrawable = TextDrawable2.newBuilder().options()
                            .height(
                                resources.getDimensionPixelSize(R.dimen.ui_14_dip)
                            )
                            .width(
                                AppContextHolder2.getGlobalContext()
                                    .getResources()
                                    .getDimensionPixelSize(R.dimen.ui_14_dip)
                            )
                            .maxWidth(
                                maxWidthResources.getDimensionPixelSize(R.dimen.ui_30_dip)
                            )
                            .padding(
                                AppContextHolder2.getGlobalContext().getResources()
                                    .getDimensionPixelSize(com.hihonor.uikit.hwresources.R.dimen.padding_xs)
                            )
                            .borderColor(
                                AppContextHolder2.getGlobalContext()
                                    .getColor(com.hihonor.uikit.hwresources.R.color.magic_primary_inverse)
                            )
                            .fontSize(
                                AppContextHolder2.getGlobalContext().getResources().getDimensionPixelSize(
                                    com.hihonor.uikit.hwresources.R.dimen.magic_text_size_caption
                                )
                            ).font(
                                Typeface.create(
                                    AppContextHolder2.getGlobalContext()
                                        .getString(com.hihonor.uikit.hwresources.R.string.magic_text_font_family_regular),
                                    Typeface.NORMAL
                                )
                            )
                            .done()
                        KSenderIcon = textDrawable.build(
                            AppContextHolder2.getGlobalContext().getText(R.string.express_send).toString(),
                            AppContextHolder2.getGlobalContext()
                                .getColor(com.hihonor.uikit.hwresources.R.color.magic_color_tertiary),
                            AppContextHolder2.getGlobalContext().getResources()
                                .getDimensionPixelSize(com.hihonor.uikit.hwresources.R.dimen.padding_xs)
                        )
                    }
                }
            }
            return KSenderIcon
        }

    val expressVendorName: String
        get() = data?.cpName ?: ""

    /**
     * Writes into the bean from data, not into this model.
     */
    var magicTextFlag: Boolean?
        get() = data?.isShowMagicTextFlag
        set(value) {
            data?.isShowMagicTextFlag = value
        }

    val originExpressState: String?
        get() = data?.state

    /**
     * Exact, case-sensitive match on the raw state string.
     */
    val isPutIn: Boolean
        get() = model?.state == "PUTIN"

    val isAgent: Boolean
        get() = model?.state == "AGENT"

    /**
     * Checks run in order: an explicit hide flag wins, then a signed parcel never offers pickup,
     * and only after that does the presence of a cabinet link decide. A null flag does not hide
     * the link.
     */
    fun hasTakeDeepLink(): Boolean {
        if (data?.isShowCabinetLink == false) {
            return false
        }
        if (isHasSigned) {
            return false
        }
        return expressTakeLink != null
    }

    // 768 is the state key of a signed parcel
    private val isHasSigned: Boolean
        get() {
            return ExpressUtils.getStateKey(model?.state) == 768
        }

    /**
     * Because expressCodeOrState falls back to the status text, this is also true without a pickup
     * code whenever that text is non-empty.
     */
    fun hasExpressCode(): Boolean {
        return !expressCodeOrState.isNullOrEmpty()
    }

    /**
     * A non-null but empty link list still counts as present.
     */
    fun hasExpressDetailLink(): Boolean {
        return expressDetailLink != null
    }

    fun hasExpressTime(): Boolean {
        return !expressTime.isNullOrEmpty()
    }
}

/**
 * Extension shortcut for wrapping a card bean in its list model.
 */
fun CardListBeanItem.toListModel(): ExpressListModel {
    return ExpressListModel(this)
}
