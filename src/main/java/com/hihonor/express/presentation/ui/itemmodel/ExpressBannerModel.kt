/*
 * Adapts a banner bean for a list adapter, exposing its background image URL and click actions.
 */
package com.hihonor.express.presentation.ui.itemmodel

import com.hihonor.express.R
import com.hihonor.express.data.network.model.BannerListJson
import com.hihonor.express.data.network.model.toClickAction
import com.hihonor.express.utils.AndroidUtil
import unnamed.BaseAdapterItem
import unnamed.ClickAction2

data class ExpressBannerModel(val model: BannerListJson?) : BaseAdapterItem<BannerListJson>(model) {
    override val viewLayout: Int
        get() = R.layout.item_f_express_banner

    /**
     * Drops entries whose link is null or empty; a null model or link list yields an empty list.
     */
    val deepLink: ArrayList<ClickAction2>
        get() = model?.bannerLinkVos?.filter { AndroidUtil.isNotNullOrEmpty(it.link) }
            ?.map { it.toClickAction() }
            ?.let { ArrayList<ClickAction2>(it) } ?: ArrayList<ClickAction2>()

    val imageUrl: String
        get() = model?.backUrl ?: ""
}
