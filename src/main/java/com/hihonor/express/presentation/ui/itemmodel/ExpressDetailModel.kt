/*
 * Adapts one tracking step for a list adapter, exposing its text with the phone number highlighted
 * and its time passed through ExpressUtils.formatUtcToLocal.
 */
package com.hihonor.express.presentation.ui.itemmodel

import android.text.SpannableString
import com.hihonor.express.R
import com.hihonor.express.data.network.model.TrackingDetailBean
import com.hihonor.express.presentation.utils.toSearchResult
import com.hihonor.express.utils.AndroidUtil
import unnamed.AppContextHolder2
import unnamed.BaseAdapterItem
import unnamed.ExpressUtils

data class   ExpressDetailModel(val model: TrackingDetailBean) :
    BaseAdapterItem<TrackingDetailBean>(model) {

    override val viewLayout: Int
        get() = R.layout.item_f_express_detail

    private val expressDesc: String?
        get() = data?.context
    val expressPhone: String?
        get() = data?.phoneNo
    /**
     * Each read rebuilds the span from the step text, marking the phone number in the functional
     * blue color.
     */
    val highlightDesc: SpannableString
        get() = expressDesc.toSearchResult(
            AppContextHolder2.getGlobalContext(), expressPhone,
            com.hihonor.uikit.hwresources.R.color.magic_functional_blue
        )
    /**
     * An empty time string gives null instead of being passed to the formatter.
     */
    val expressTime: String?
        get() = data?.time?.let { result ->
            if (!AndroidUtil.isNullOrEmpty(result)) {
                ExpressUtils.formatUtcToLocal(result)
            } else {
                null
            }
        }

}
