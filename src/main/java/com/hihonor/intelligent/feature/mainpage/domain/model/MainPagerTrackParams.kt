/*
 * Fixed tracking identifiers for the main page: page id "H00", name "main_page" and an exposure
 * event id.
 */
package com.hihonor.intelligent.feature.mainpage.domain.model

import com.hihonor.intelligent.contract.tracker.bean.BaseTrackParams

class MainPagerTrackParams : BaseTrackParams {
    override var tpId = "H00"

    override var tpName = "main_page"

    companion object {
        const val EXPOSURE_EVENT_ID = "880501100"
    }
}
