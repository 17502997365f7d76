/*
 * Tracking parameters with the fixed page id H00 and page name main_page.
 */
package com.hihonor.intelligent.feature.floor.domain.model

import com.hihonor.intelligent.contract.tracker.bean.BaseTrackParams

class FloorTrackParams : BaseTrackParams {
    override var tpId: String = "H00"
    override var tpName: String = "main_page"
}
