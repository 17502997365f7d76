/*
 * Tracking parameters with page id H00 and name main_page, plus fixed floor, scrollOpen and
 * sceneCardEventId values.
 */
package com.hihonor.intelligent.feature.mainpage.domain.model

import com.hihonor.intelligent.contract.tracker.bean.BaseTrackParams

class HomeMainTrackParams : BaseTrackParams {
    override var tpId: String = "H00"
    override var tpName: String = "main_page"
    val floor: String = "1"
    val scrollOpen: String = "0"
    val sceneCardEventId: String = "880501107"
}
